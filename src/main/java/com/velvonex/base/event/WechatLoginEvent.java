/*
 * Holds a code, an int state and a class name, all set once in the constructor; it has getters
 * only and no setters.
 */
package com.velvonex.base.event;

public class WechatLoginEvent {
    private String code;
    private int wechatState;
    private String className;

    public WechatLoginEvent(String code, int wechatState, String className) {
        this.code = code;
        this.wechatState = wechatState;
        this.className = className;
    }


    public String getClassName() {
        return className;
    }

    public String getCode() {
        return code;
    }

    public int getWechatState() {
        return wechatState;
    }
}
