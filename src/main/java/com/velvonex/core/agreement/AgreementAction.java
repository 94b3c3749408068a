package com.velvonex.core.agreement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Shows the user agreement and privacy policy and keeps the user's answer.
 */
public class AgreementAction {
    private static final String PREFS_NAME = "velvonex_agreement";
    private static final String KEY_AGREED = "agreed";
    private static AgreementAction instance;

    private AgreementAction() {
    }

    public static synchronized AgreementAction getInstance() {
        if (instance == null) {
            instance = new AgreementAction();
        }
        return instance;
    }

    /**
     * With showAlways false, a user who agreed before is not asked again and agree() comes at
     * once. Agreeing keeps the answer and calls agree(); disagreeing only closes the dialog.
     */
    public void dealAgreement(Context context, final AgreementListener listener, boolean showAlways) {
        final SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (!showAlways && preferences.getBoolean(KEY_AGREED, false)) {
            listener.agree();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读《用户协议》与《隐私政策》，同意后继续使用游戏服务。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean(KEY_AGREED, true).apply();
                        listener.agree();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
