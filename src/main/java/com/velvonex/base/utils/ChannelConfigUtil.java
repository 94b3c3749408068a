/*
 * Reads JSON config files from the app assets under the xc_jh_sdk folder and caches selected
 * results in static fields. getConfigJson does the reading for both version getters and
 * getParamsConfig, and it needs AppManager's Context to be set.
 */
package com.velvonex.base.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class ChannelConfigUtil {
    private static final String CONFIG_FILE_DIR = "xc_jh_sdk" + File.separator;
    private static String mMiddlewareVersion = "";//中间件版本号
    private static String mChannelVersion = "";//渠道版本号
    private static JSONObject mParamsConfig;

    /**
     * 获取渠道的版本信息
     */
    public static String getChannelVersion() {
        if (TextUtils.isEmpty(mChannelVersion)) {
            String configName = CONFIG_FILE_DIR + "channel_config.json";
            JSONObject json = getConfigJson(configName);
            // A missing version key gives an empty string, which is not cached, so the file is
            // read again on the next call; getMiddlewareVersion works the same way.
            mChannelVersion = json.optString("version");
        }
        return mChannelVersion;
    }

    public static JSONObject getConfigJson(String configName) {
        try (
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        AppManager.getInstance().getContext().getAssets().open(configName)))) {
            StringBuilder builder = new StringBuilder();
            String readLine;
            // Lines are joined with no separator, which still parses, because line breaks between
            // JSON tokens are only whitespace.
            while ((readLine = reader.readLine()) != null) {
                builder.append(readLine);
            }
            return new JSONObject(builder.toString());
        } catch (Exception e) {
            Log.e("getConfigJson, JSONException. error=" + e.getMessage());
        }
        // Callers never get null: any failure, including a missing file or an unset Context,
        // returns an empty object.
        return new JSONObject();
    }

    /**
     * 获取渠道的中间件版本号
     */
    public static String getMiddlewareVersion() {
        if (TextUtils.isEmpty(mMiddlewareVersion)) {
            String configName = CONFIG_FILE_DIR + "mkt_middleware_info.json";
            JSONObject json = getConfigJson(configName);
            mMiddlewareVersion = json.optString("version");
        }
        return mMiddlewareVersion;
    }

    public static JSONObject getParamsConfig() {
        // getConfigJson never returns null, so an empty object from a failed read is cached here
        // and the file is not read again.
        if (mParamsConfig == null) {
            String configName = CONFIG_FILE_DIR + "params_config.json";
            mParamsConfig = getConfigJson(configName);
        }
        return mParamsConfig;
    }

    public static boolean isXingchenChannel() {
        return "800".equals(MetaInfo.getChannelId());
    }

}
