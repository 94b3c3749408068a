// Stand-in for the JJYX SDK, written for this project.
package com.jjyou.elvatix.bean;

/**
 * Init result; code 0 is success.
 */
public class InitResult {
    private final int code;
    private final String msg;

    public InitResult(int code, String msg) {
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
