/*
 * Holds one role's details, such as ids, names, levels, balance, times and server data, as a
 * Serializable bean. Level-like and amount-like values are kept as strings. The getters for
 * balance, combat power, rebirth level, role level and VIP level return "-1" when the stored value
 * is null or empty, while the other getters return their fields as stored. Deprecated numeric
 * setters convert through String.valueOf into the same string fields. Extra parameters go in as a
 * JSONObject but are stored as JSON text and parsed again on every read.
 */
package com.velvonex.base.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Role implements Serializable {
    private String balance;
    private String combatPower;
    private String partyName;
    private String rebirthLevel;
    private long roleCreateTime;
    /**
     * Kept as JSON text, since a JSONObject field would make the role fail to serialize.
     */
    private String roleExtraParams;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private long roleUpdateTime;
    private String serverId;
    private String serverName;
    private int serverStartTime;
    /**
     * Defaults to "0", so a role built without setSpecificServerId reports "0" rather than null.
     */
    private String specificServerId = "0";
    private String vipLevel;

    public String getBalance() {
        // TextUtils.isEmpty is true for both null and "", so an unset or blank balance reads as
        // "-1". For example, setBalance("") then getBalance() gives "-1", while setBalance("0")
        // gives "0".
        return TextUtils.isEmpty(balance) ? "-1" : balance;
    }

    public String getCombatPower() {
        return TextUtils.isEmpty(combatPower) ? "-1" : combatPower;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getRebirthLevel() {
        return TextUtils.isEmpty(rebirthLevel) ? "-1" : rebirthLevel;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public JSONObject getRoleExtraParams() {
        try {
            // A new JSONObject is parsed from the stored text on each call, so edits to the
            // returned object are lost unless they are passed back through setRoleExtraParams.
            // Text that fails to parse makes this return null, the same as when nothing was set.
            return roleExtraParams == null ? null : new JSONObject(roleExtraParams);
        } catch (JSONException e) {
            return null;
        }
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return TextUtils.isEmpty(roleLevel) ? "-1" : roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public long getRoleUpdateTime() {
        return roleUpdateTime;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public int getServerStartTime() {
        return serverStartTime;
    }

    public String getSpecificServerId() {
        return specificServerId;
    }

    public String getVipLevel() {
        return TextUtils.isEmpty(vipLevel) ? "-1" : vipLevel;
    }

    /**
     * 已经废弃，请使用 {@link #setBalance(String)}
     */
    @Deprecated
    public void setBalance(int balance) {
        // Writes the decimal text of the int, so 1500 becomes "1500" and the String getter sees
        // the same value whichever setter stored it.
        this.balance = String.valueOf(balance);
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * 已经废弃，请使用 {@link #setCombatPower(String)}
     */
    @Deprecated
    public void setCombatPower(long combatPower) {
        this.combatPower = String.valueOf(combatPower);
    }

    public void setCombatPower(String combatPower) {
        this.combatPower = combatPower;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    /**
     * 已经废弃，请使用 {@link #setRebirthLevel(String)}
     */
    @Deprecated
    public void setRebirthLevel(int rebirthLevel) {
        this.rebirthLevel = String.valueOf(rebirthLevel);
    }

    public void setRebirthLevel(String rebirthLevel) {
        this.rebirthLevel = rebirthLevel;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleExtraParams(JSONObject roleExtraParams) {
        // JSONObject.toString gives compact JSON text. A null object clears the field, and the
        // getter then returns null.
        this.roleExtraParams = roleExtraParams == null ? null : roleExtraParams.toString();
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * 已经废弃，请使用 {@link #setRoleLevel(String)}
     */
    @Deprecated
    public void setRoleLevel(int roleLevel) {
        this.roleLevel = String.valueOf(roleLevel);
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleUpdateTime(long roleUpdateTime) {
        this.roleUpdateTime = roleUpdateTime;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerStartTime(int serverStartTime) {
        this.serverStartTime = serverStartTime;
    }

    public void setSpecificServerId(String specificServerId) {
        this.specificServerId = specificServerId;
    }

    /**
     * 已经废弃，请使用 {@link #setVipLevel(String)}
     */
    @Deprecated
    public void setVipLevel(int vipLevel) {
        this.vipLevel = String.valueOf(vipLevel);
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public String toString() {
        // Gson writes the fields directly, so roleExtraParams appears as a JSON string value
        // rather than a nested object, and the getters' "-1" defaults are not applied to the
        // output.
        return new Gson().toJson(this);
    }
}
