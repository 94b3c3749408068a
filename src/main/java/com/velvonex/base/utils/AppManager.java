/*
 * Process-wide singleton that holds the app Context and the WeChat settings, filled through
 * setters. ChannelConfigUtil opens assets through getContext, so setContext must run before any
 * config read.
 */
package com.velvonex.base.utils;

import android.content.Context;

public class AppManager {

    private Context mContext;
    private static AppManager mInstance;
    private String wechatAppId;// 微信的AppId
    private boolean wechatEnabled; //微信开关

    private AppManager() {

    }

    /**
     * Both the null check and the creation happen inside the class lock, so every caller gets the
     * same instance.
     */
    public static AppManager getInstance() {
        synchronized (AppManager.class) {
            if (mInstance == null) {
                mInstance = new AppManager();
            }
            return mInstance;
        }
    }

    public Context getContext() {
        return mContext;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public boolean isWechatEnabled() {
        return wechatEnabled;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
    }

    public void setWechatEnabled(boolean wechatEnabled) {
        this.wechatEnabled = wechatEnabled;
    }
}
