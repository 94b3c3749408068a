// Stand-in for the JJYX SDK, written for this project.
package com.jjyou.elvatix.bean;

/**
 * Pay result: 103 success, 104 cancel, any other code failure. The message follows from the code.
 */
public class PayResult {
    private final int code;
    private final String msg;
    private final String orderID;

    public PayResult(int code, String orderID) {
        this.code = code;
        this.orderID = orderID;
        if (code == 103) {
            msg = "pay success";
        } else if (code == 104) {
            msg = "pay cancel";
        } else {
            msg = "pay fail";
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderID() {
        return orderID;
    }
}
