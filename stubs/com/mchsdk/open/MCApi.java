// Stand-in for the channel's login/pay SDK, written for this project.
package com.mchsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Sign-in and billing stand-in. It keeps the callbacks registered with it and answers through
 * them; billing answers unpaid unless a test has called setAnswerPaid(true).
 */
public class MCApi {
    private Application mApplication;
    private IGPUserObsv mLoginCallback;
    private LogoutCallback mLogoutCallback;
    private RealNameAuthenticationCallback mRealNameCallback;
    private boolean mCollectAgreed;
    private boolean mLoggedIn;
    private boolean mFloating;
    private boolean mAnswerPaid;
    private OrderInfo mLastOrder;
    private RoleInfo mLastRole;
    private String mLifecycleState;

    MCApi() {
    }

    public void initApplication(Application application) {
        mApplication = application;
    }

    /**
     * Test hook: the application given to initApplication.
     */
    public Application getApplication() {
        return mApplication;
    }

    public void setLoginCallback(IGPUserObsv callback) {
        mLoginCallback = callback;
    }

    public void initLogoutCallback(LogoutCallback callback) {
        mLogoutCallback = callback;
    }

    public void initRealNameAuthenticationCallback(RealNameAuthenticationCallback callback) {
        mRealNameCallback = callback;
    }

    /**
     * Starts logged out with billing answering unpaid and reports 1 (success). The flag is not used
     * by the stand-in.
     */
    public void init(Activity activity, boolean flag, IGPSDKInitObsv callback) {
        mLoggedIn = false;
        mFloating = false;
        mAnswerPaid = false;
        if (callback != null) {
            callback.onInitFinish(1);
        }
    }

    public void agreeCollect() {
        mCollectAgreed = true;
    }

    /**
     * Shows a sign-in dialog with an account field (tag "account") and an optional birthday field
     * (tag "birthday", yyyy-MM-dd). Confirming reports the result to the login callback.
     */
    public void startlogin(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
                layout.setPadding(padding, padding / 2, padding, 0);

                final EditText account = new EditText(activity);
                account.setTag("account");
                account.setHint("Account");
                account.setSingleLine(true);
                layout.addView(account);

                final EditText birthday = new EditText(activity);
                birthday.setTag("birthday");
                birthday.setHint("yyyy-MM-dd");
                birthday.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
                layout.addView(birthday);

                new AlertDialog.Builder(activity)
                        .setTitle("Sign in")
                        .setView(layout)
                        .setCancelable(false)
                        .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onLoginConfirmed(account.getText().toString().trim(),
                                        birthday.getText().toString().trim());
                            }
                        })
                        .show();
            }
        });
    }

    private void onLoginConfirmed(String account, String birthday) {
        if (TextUtils.isEmpty(account)) {
            if (mLoginCallback != null) {
                mLoginCallback.onFinish(new GPUserResult(-1, null, null, 0, null, null));
            }
            return;
        }
        int ageStatus = ageStatusOf(birthday);
        mLoggedIn = true;
        mFloating = true;
        if (mLoginCallback != null) {
            mLoginCallback.onFinish(new GPUserResult(1, account, UUID.randomUUID().toString(), ageStatus,
                    birthday, "ext_" + account));
        }
        if (!TextUtils.isEmpty(birthday) && mRealNameCallback != null) {
            AuthenticationResult result = new AuthenticationResult();
            result.AgeStatus = ageStatus;
            result.UserBirthday = birthday;
            mRealNameCallback.authenticationResult(result);
        }
    }

    /**
     * 2 for 18 or older today, 1 for younger, 0 for no birthday, one that does not parse as
     * yyyy-MM-dd, or one in the future.
     */
    private static int ageStatusOf(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(birthday, position);
        if (date == null || position.getIndex() != birthday.length()) {
            return 0;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(date);
        Calendar today = Calendar.getInstance();
        if (born.after(today)) {
            return 0;
        }
        int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        int todayMonth = today.get(Calendar.MONTH);
        int bornMonth = born.get(Calendar.MONTH);
        if (todayMonth < bornMonth
                || (todayMonth == bornMonth && today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age >= 18 ? 2 : 1;
    }

    /**
     * Reports "1" when a user was logged in (and logs out), "0" when none was.
     */
    public void loginout(Activity activity) {
        String code;
        if (mLoggedIn) {
            mLoggedIn = false;
            code = "1";
        } else {
            code = "0";
        }
        if (mLogoutCallback != null) {
            mLogoutCallback.logoutResult(code);
        }
    }

    /**
     * Test hook: whether the floating state is on (after a login, until stopFloating).
     */
    public boolean isFloating() {
        return mFloating;
    }

    public void stopFloating(Activity activity) {
        mFloating = false;
    }

    /**
     * Reports the role it was given as the result string.
     */
    public void uploadRole(RoleInfo roleInfo, UploadRoleCallBack callback) {
        mLastRole = roleInfo;
        if (callback != null) {
            callback.onUploadComplete("role uploaded: server=" + roleInfo.getServerId()
                    + " (" + roleInfo.getServerName() + "), roleId=" + roleInfo.getRoleId()
                    + ", name=" + roleInfo.getRoleName() + ", level=" + roleInfo.getRoleLevel());
        }
    }

    /**
     * Test hook: the role given to the last uploadRole, or null.
     */
    public RoleInfo getLastRole() {
        return mLastRole;
    }

    /**
     * Keeps the order and answers "-1" (unpaid), or "0" (paid) once a test has called
     * setAnswerPaid(true).
     */
    public void pay(Activity activity, OrderInfo orderInfo, PayCallback callback) {
        mLastOrder = orderInfo;
        if (callback != null) {
            callback.callback(mAnswerPaid ? "0" : "-1");
        }
    }

    /**
     * Test hook: the order given to the last pay, or null.
     */
    public OrderInfo getLastOrder() {
        return mLastOrder;
    }

    /**
     * Test hook: makes pay answer paid ("0"). Never called by main code; init resets it.
     */
    public void setAnswerPaid(boolean answerPaid) {
        mAnswerPaid = answerPaid;
    }

    /**
     * Shows an exit dialog: confirm reports result code 1, cancel 0.
     */
    public void exitDialog(final Activity activity, final IGPExitObsv callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle("Exit")
                        .setMessage("Exit the game?")
                        .setCancelable(false)
                        .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                reportExit(callback, 1);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                reportExit(callback, 0);
                            }
                        })
                        .show();
            }
        });
    }

    private static void reportExit(IGPExitObsv callback, int code) {
        if (callback != null) {
            GPExitResult result = new GPExitResult();
            result.mResultCode = code;
            callback.onExitFinish(result);
        }
    }

    public void onResume(Activity activity) {
        mLifecycleState = "resume";
    }

    public void onPause(Activity activity) {
        mLifecycleState = "pause";
    }

    public void onStop(Activity activity) {
        mLifecycleState = "stop";
    }

    public void onDestroy() {
        mLifecycleState = "destroy";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mLifecycleState = "activityResult";
    }

    /**
     * Test hook: the last lifecycle call ("resume", "pause", "stop", "destroy" or "activityResult"),
     * or null.
     */
    public String getLifecycleState() {
        return mLifecycleState;
    }
}
