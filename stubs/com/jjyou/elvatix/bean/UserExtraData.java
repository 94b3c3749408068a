// Stand-in for the JJYX SDK, written for this project.
package com.jjyou.elvatix.bean;

/**
 * Role data the game reports; dataType says which event it belongs to.
 */
public class UserExtraData {
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private long roleCreatetimer;
    private long moneyNum;
    private String userId;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleCreatetimer(long roleCreatetimer) {
        this.roleCreatetimer = roleCreatetimer;
    }

    public long getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(long moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
