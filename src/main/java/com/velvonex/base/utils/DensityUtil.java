package com.velvonex.base.utils;

import android.util.DisplayMetrics;

/**
 * Sizes from the display metrics of AppManager's context.
 */
public class DensityUtil {

    /**
     * Converts dp to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(float dpValue) {
        return (int) (dpValue * getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    private static DisplayMetrics getDisplayMetrics() {
        return AppManager.getInstance().getContext().getResources().getDisplayMetrics();
    }
}
