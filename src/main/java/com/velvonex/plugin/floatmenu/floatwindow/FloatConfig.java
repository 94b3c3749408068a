package com.velvonex.plugin.floatmenu.floatwindow;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Settings of the float icon: its sleep countdown, translucency while asleep, and the edge and
 * height it docks at by default.
 */
public class FloatConfig {

    /**
     * Length of the sleep countdown in seconds: the icon turns translucent at the halfway tick and
     * slides partly off screen when it finishes.
     */
    private static final int SLEEP_SECONDS = 6;
    private static final float SLEEP_ALPHA = 0.5f;
    /**
     * Default vertical offset as a fraction of the screen height.
     */
    private static final float DEF_OFFSET_Y_RATIO = 0.3f;

    /**
     * 1 docks at the left edge, 2 at the right; the icon starts on the left.
     */
    private int defPositionShow = 1;

    /**
     * The countdown length in seconds.
     */
    public int getSleepSeconds() {
        return SLEEP_SECONDS;
    }

    /**
     * 1 when the icon docks at the left edge, 2 at the right edge.
     */
    public int getDefPositionShow() {
        return defPositionShow;
    }

    public void setDefPositionShow(int defPositionShow) {
        this.defPositionShow = defPositionShow;
    }

    /**
     * Default distance of the icon from the top, in dp: 30% of the activity's screen height.
     */
    public int getDefOffsetY(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float density = metrics.density > 0 ? metrics.density : 1f;
        return (int) (metrics.heightPixels / density * DEF_OFFSET_Y_RATIO);
    }

    public float getSleepAlpha() {
        return SLEEP_ALPHA;
    }
}
