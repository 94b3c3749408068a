/*
 * Asks the player to confirm leaving the game in a two-button alert dialog, reached through one
 * lazily created shared instance.
 */
package com.velvonex.base.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {
    private static DialogUtils instance;

    private DialogUtils() {
    }

    /**
     * Synchronized, so threads racing on the first call still end up sharing one instance.
     */
    public static synchronized DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    /**
     * Confirm finishes the activity and ends the process; cancel only closes the dialog.
     */
    public void showExitDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only an Activity can be finished; any other context goes straight to
                        // ending the process.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                        // Status 0 reports a normal exit, and nothing after this line runs.
                        System.exit(0);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
