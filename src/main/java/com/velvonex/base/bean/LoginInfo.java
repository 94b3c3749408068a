package com.velvonex.base.bean;

import org.json.JSONObject;

/**
 * What a channel's login hands to the game: the channel's login params (uid, token).
 */
public class LoginInfo {
    private JSONObject loginParams;

    public JSONObject getLoginParams() {
        return loginParams;
    }

    public void setLoginParams(JSONObject loginParams) {
        this.loginParams = loginParams;
    }
}
