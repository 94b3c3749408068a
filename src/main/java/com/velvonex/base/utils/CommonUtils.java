package com.velvonex.base.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.WindowManager;

public class CommonUtils {

    /**
     * True when the activity's window has FLAG_FULLSCREEN, so no status bar is shown over it.
     */
    public static boolean isFullScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * Status bar height in pixels from the system's status_bar_height dimen, or 0 when the
     * resource is missing.
     */
    public static int getStatusHeight() {
        try {
            Resources resources = AppManager.getInstance().getContext().getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            Log.e("getStatusHeight error=" + e.getMessage());
        }
        return 0;
    }
}
