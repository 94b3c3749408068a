// Stand-in for the JJYX SDK, written for this project.
package com.jjyou.elvatix.bean;

/**
 * Login result: code 0 with user id and token on success, a non-zero code and a message
 * otherwise.
 */
public class UToken {
    private final int code;
    private final String msg;
    private final String userID;
    private final String token;
    private final String channelid;

    public UToken(int code, String msg, String userID, String token, String channelid) {
        this.code = code;
        this.msg = msg;
        this.userID = userID;
        this.token = token;
        this.channelid = channelid;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    public String getChannelid() {
        return channelid;
    }
}
