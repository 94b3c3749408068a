// Stand-in for the JJYX SDK, written for this project.
package com.jjyou.elvatix.bean;

/**
 * Logout result; code 0 is success.
 */
public class LogoutResult {
    private final int code;
    private final String msg;

    public LogoutResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
