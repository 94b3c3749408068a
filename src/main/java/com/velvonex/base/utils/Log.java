package com.velvonex.base.utils;

/**
 * The middleware's log: every line goes to android.util.Log under one tag.
 */
public class Log {
    public static final String TAG = "Velvonex";

    public static void d(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }
}
