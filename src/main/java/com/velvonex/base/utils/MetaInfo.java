package com.velvonex.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Settings from the application's manifest meta-data, read through AppManager's context.
 */
public class MetaInfo {
    private static final String CHANNEL_ID = "VELVONEX_CHANNEL_ID";
    private static final String BAIYOU = "VELVONEX_BAIYOU";

    /**
     * aapt stores a numeric value such as 99 as an Integer, so the value is read as an Object.
     */
    public static String getChannelId() {
        Object value = getMetaData().get(CHANNEL_ID);
        return value == null ? null : String.valueOf(value);
    }

    public static boolean isBaiYou() {
        return Boolean.parseBoolean(String.valueOf(getMetaData().get(BAIYOU)));
    }

    private static Bundle getMetaData() {
        try {
            Context context = AppManager.getInstance().getContext();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (Exception e) {
            Log.e("MetaInfo getMetaData error=" + e.getMessage());
        }
        return new Bundle();
    }
}
