/*
 * Turns any object into JSON text through one shared Gson instance.
 */
package com.velvonex.base.utils;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String objectToString(Object object) {
        return GSON.toJson(object);
    }
}
