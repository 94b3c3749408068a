package com.velvonex.base.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work runs on a small shared pool; results come back on the main looper.
 */
public class ThreadPoolUtil {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static Handler mainHandler;

    /**
     * Runs at once when already on the main thread, otherwise posts to the main looper.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        synchronized (ThreadPoolUtil.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
