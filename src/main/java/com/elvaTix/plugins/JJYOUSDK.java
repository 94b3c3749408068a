/*
 * Bridges the JJYXSDK host framework to a channel SDK that is reached through
 * MCApiFactory.getMCApi(). Init stores the activity and params, forwards some activity lifecycle
 * events to the channel, registers the login, logout and real-name callbacks, and then starts
 * channel initialization, whose finish handler reports success to JJYXSDK. Login, role upload,
 * payment, logout and exit requests become channel API calls. Each channel callback is either
 * turned into the matching JJYXSDK report (login JSON, logout, pay result) or only logged. The
 * login callback saves extra_param, which onPay copies into every order, and mActivity from Init
 * is used by login, logout and exit, so Init has to run first.
 */
package com.elvaTix.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.jjyou.elvatix.JJYXSDK;
import com.jjyou.elvatix.SDKParams;
import com.jjyou.elvatix.bean.InitResult;
import com.jjyou.elvatix.bean.PayParams;
import com.jjyou.elvatix.bean.PayResult;
import com.jjyou.elvatix.bean.RoleData;
import com.jjyou.elvatix.bean.UserExtraData;
import com.jjyou.elvatix.interfaces.IActivityCallback;
import com.jjyou.elvatix.interfaces.IRealNameCallback;
import com.jjyou.elvatix.interfaces.IRedPacketCallback;
import com.jjyou.elvatix.interfaces.IUserExtraCallback;
import com.jjyou.elvatix.interfaces.IexitCallback;
import com.mchsdk.open.AuthenticationResult;
import com.mchsdk.open.GPExitResult;
import com.mchsdk.open.GPUserResult;
import com.mchsdk.open.IGPExitObsv;
import com.mchsdk.open.IGPSDKInitObsv;
import com.mchsdk.open.IGPUserObsv;
import com.mchsdk.open.LogoutCallback;
import com.mchsdk.open.MCApiFactory;
import com.mchsdk.open.OrderInfo;
import com.mchsdk.open.PayCallback;
import com.mchsdk.open.RealNameAuthenticationCallback;
import com.mchsdk.open.RoleInfo;
import com.mchsdk.open.UploadRoleCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class JJYOUSDK {
    /**
     * Holds the CP order id of the most recent onPay call.
     */
    private String mOrderID;
    public static String TAG = "JJYX";
    /**
     * Created on the first getInstance call, after which every caller shares this one instance.
     */
    private static JJYOUSDK sdk = null;
    private Activity mActivity;
    private SDKParams mSDKParams;
    private boolean initOK = false;

    /**
     * Comes from the channel's successful login and stays null until a login succeeds; onPay sends
     * it unchanged with each order.
     */
    private String extra_param;

    private JJYOUSDK() {
    }

    public static JJYOUSDK getInstance() {
        if (sdk == null) {
            sdk = new JJYOUSDK();
        }
        return sdk;
    }

    /**
     * Registers a lifecycle listener with JJYXSDK. Only resume, pause, stop, destroy and activity
     * results reach the channel SDK, and the other hooks do nothing. Every call uses the activity
     * captured here, which is the one passed to Init.
     */
    private void initActivityCallback(final Activity activity) {

        JJYXSDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onCreate(Bundle savedInstanceState) {

            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onRestart() {
            }

            @Override
            public void onResume() {
                MCApiFactory.getMCApi().onResume(activity);
            }

            @Override
            public void onPause() {
                MCApiFactory.getMCApi().onPause(activity);
            }

            @Override
            public void onStop() {
                MCApiFactory.getMCApi().onStop(activity);
            }

            @Override
            public void onDestroy() {
                MCApiFactory.getMCApi().onDestroy();
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {

            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                MCApiFactory.getMCApi().onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onBackPressed() {
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }

            @Override
            public void onTouchEvent(MotionEvent event) {

            }

            @Override
            public void attachBaseContext(Context newBase) {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }
        });
    }

    /**
     * The three channel callbacks are set before init is called. The init finish handler ignores
     * the code it receives: it always calls agreeCollect and reports InitResult 0 to JJYXSDK.
     */
    private void sdkInit() {
        MCApiFactory.getMCApi().setLoginCallback(loginCallback);

        MCApiFactory.getMCApi().initLogoutCallback(logoutCallback);

        MCApiFactory.getMCApi().initRealNameAuthenticationCallback(authenticationCallback);

        MCApiFactory.getMCApi().init(mActivity, true, new IGPSDKInitObsv() {
            @Override
            public void onInitFinish(int code) {
                MCApiFactory.getMCApi().agreeCollect();
                JJYXSDK.getInstance().onInitResult(new InitResult(0, "初始化成功"));
            }


        });
    }

    /**
     * Stores the activity and params that later methods depend on. The app id is only logged
     * through debugMothod, and the server URL is looked up but its value is not kept.
     */
    public void Init(Activity activity, SDKParams sdkParams) {
        mActivity = activity;
        mSDKParams = sdkParams;
        initActivityCallback(activity);
        String JJYX_AppID = sdkParams.getString("JJYX_PLUGIN_APPID");
        sdkParams.getString("JJYX_PLUGIN_ServerURL");
        JJYXSDK.getInstance().debugMothod("sdk获取到AppID==" + JJYX_AppID);
        sdkInit();
    }

    /**
     * sdk登入回调
     */
    private final IGPUserObsv loginCallback = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult resultObj) {

            int errCode = resultObj.getmErrCode();
            // Error code -1 is only logged and 1 means success; any other code is ignored without
            // a log. On success the uid, token, ageStatus and birthday are packed into JSON, for
            // example {"uid":"a1","token":"t","ageStatus":2,"birthday":"b"}, and handed to
            // JJYXSDK.onLoginResult. If the JSONException path runs, only a stack trace is printed
            // and no login result is reported.
            switch (errCode) {
                case -1://登入失败
                    Log.e(TAG, "sdk登录回调：登录失败");
                    break;
                case 1://登入成功
                    String accountNo = resultObj.getAccountNo();
                    String token = resultObj.getToken();
                    int ageStatus = resultObj.getAgeStatus();
                    String birthday = resultObj.getBirthday();
                    // Overwritten on every successful login, so the next onPay uses the value from
                    // the latest login.
                    extra_param = resultObj.getExtra_param();

                    Log.w(TAG, "sdk登录成功,userid = " + accountNo + "，ageStatus = " + ageStatus + "， birthday = " + birthday);
                    try {
                        JSONObject extObj = new JSONObject();
                        extObj.put("uid", accountNo);
                        extObj.put("token", token);
                        extObj.put("ageStatus", ageStatus);
                        extObj.put("birthday", birthday);

                        JJYXSDK.getInstance().onLoginResult(extObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }

        }
    };

    /**
     * sdk注销回调
     */
    private final LogoutCallback logoutCallback = new LogoutCallback() {
        @Override
        public void logoutResult(String code) {
            // A null or empty code is ignored. Only "1" counts as success, which hides the
            // floating view and tells JJYXSDK that the user logged out; any other code is only
            // logged.
            if (TextUtils.isEmpty(code)) {
                return;
            }
            if ("1".equals(code)) {
                Log.i(TAG, "sdk注销回调：注销成功");

                MCApiFactory.getMCApi().stopFloating(mActivity);
                JJYXSDK.getInstance().sdkLogout();
            } else {
                Log.e(TAG, "sdk注销回调：注销失败");
            }
        }
    };

    /**
     * 实名认证回调
     */
    private final RealNameAuthenticationCallback authenticationCallback = new RealNameAuthenticationCallback() {
        @Override
        public void authenticationResult(AuthenticationResult authResult) {
            int ageStatus = authResult.AgeStatus;
            String userBirthday = authResult.UserBirthday;
            // Only age status 2 leads to any action, and that action is a log line; nothing is
            // forwarded to JJYXSDK.
            if (ageStatus == 2) {
                Log.i(TAG, "sdk实名认证回调：成功在sdk内进行了实名认证，且已满18周岁，现在游戏可以对该玩家解除相关防沉迷限制,该玩家生日为：" + userBirthday);
            }
        }
    };

    public void onLogin(Activity act) {
        // Starts login from mActivity, stored by Init, rather than from act; the result comes back
        // through loginCallback.
        MCApiFactory.getMCApi().startlogin(mActivity);
    }

    public void onSwitchLogin(Activity act) {
        // Account switching reuses the normal login flow, so its result arrives through
        // loginCallback as well.
        onLogin(act);
    }

    public void onSubmitExtraData(Activity act, final UserExtraData userExtraData, final IUserExtraCallback iUserExtraCallback) {
        // Stores the callback before any checks, so it is replaced even when the data type causes
        // an early return.
        this.userCallback = iUserExtraCallback;
        // Data type 1 returns without uploading anything. Every other type, including values
        // outside 2 to 4, uploads the same RoleInfo, because the branches below are empty.
        if (userExtraData.getDataType() == 1) {
            return;
        }
        if (userExtraData.getDataType() == 2) {
        } else if (userExtraData.getDataType() == 3) {
        } else if (userExtraData.getDataType() == 4) {
        }
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setServerId(userExtraData.getServerID());
        roleInfo.setServerName(userExtraData.getServerName());
        roleInfo.setRoleName(userExtraData.getRoleName());
        roleInfo.setRoleId(userExtraData.getRoleID());
        roleInfo.setRoleLevel(userExtraData.getRoleLevel());
        // Combat power is always sent as the constant "0", whatever the role data holds.
        roleInfo.setRoleCombat("0");
        /**
         * 上传角色信息
         */
        MCApiFactory.getMCApi().uploadRole(roleInfo, new UploadRoleCallBack() {
            @Override
            public void onUploadComplete(String result) {
                // The upload result is only logged and is not passed to the stored userCallback.
                Log.d(TAG, result);
            }
        });
    }

    public void onLogout() {
        // The channel reports the outcome through logoutCallback, which calls JJYXSDK.sdkLogout
        // only on code "1".
        isCpLogout = true;
        MCApiFactory.getMCApi().loginout(mActivity);
    }

    /**
     * These are set by onSubmitExtraData, onRealName and onRedPacket respectively.
     */
    IUserExtraCallback userCallback = null;
    IRealNameCallback realNameCallback = null;
    IRedPacketCallback redPacketCallback = null;

    /* 调用支付 */
    public void onPay(final Activity act, final PayParams payParams) {
        mOrderID = payParams.getCporderID();
        Log.e(TAG, "CP支付:" + new Gson().toJson(payParams));
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setProductName(payParams.getProductName());
        orderInfo.setProductDesc(payParams.getProductDesc());
        orderInfo.setAmount(payParams.getPrice());
        orderInfo.setServerName(payParams.getServerName());
        orderInfo.setGameServerId(payParams.getServerId());
        orderInfo.setRoleName(payParams.getRoleName());
        orderInfo.setRoleId(payParams.getRoleId());
        orderInfo.setRoleLevel(payParams.getRoleLevel());
        // Null if no login has succeeded since startup, because only loginCallback assigns it.
        orderInfo.setExtra_param(extra_param);
        // The payParams order id goes in the extend-info field, while success is reported with the
        // CP order id.
        orderInfo.setExtendInfo(payParams.getOrderID());
        Log.e(TAG, "支付:" + new Gson().toJson(orderInfo));
        /**
         * 游戏支付/购买商品接口
         */
        MCApiFactory.getMCApi().pay(act, orderInfo, new PayCallback() {
            @Override
            public void callback(String code) {
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                Log.w(TAG, code);

                // Only "0" is a success and is reported to JJYXSDK as PayResult code 103. Any
                // other non-empty code is only logged, and no result is reported for it.
                if ("0".equals(code)) {
                    Log.i(TAG, "sdk支付回调：支付成功");

                    // The CP order id of this call's own payment, which a later onPay does not
                    // change.
                    JJYXSDK.getInstance().onPayResult(new PayResult(103, payParams.getCporderID()));
                } else {
                    Log.e(TAG, "sdk支付回调：支付失败");
                }
            }
        });
    }

    /* 退出游戏 */
    public void onExit(final Activity act, final IexitCallback iexitCallback) {
        // 退出游戏
        MCApiFactory.getMCApi().exitDialog(act, new IGPExitObsv() {
            @Override
            public void onExitFinish(GPExitResult gpExitResult) {
                int exitResultCode = gpExitResult.mResultCode;
                // Result code 1 means the confirm button was pressed. In that case the floating
                // view is hidden, the activity stored by Init is finished and the process ends
                // with System.exit(0). Any other code leaves the game running.
                if (exitResultCode == 1) {
                    Log.i(TAG, "退出回调:点击了退出程序确认弹窗中确定按钮");
                    MCApiFactory.getMCApi().stopFloating(mActivity);

                    mActivity.finish();
                    System.exit(0);
                }
            }
        });
    }

    /**
     * Set to true by onLogout and not reset anywhere in this class.
     */
    boolean isCpLogout = false;

    /**
     * Has no body, like openService and openWelfareCentre below.
     */
    public void onRedShare(Activity act) {
    }

    public void openService(RoleData roleData) {

    }

    public void openWelfareCentre() {
    }

    public void onRealName(Activity act, final IRealNameCallback iRealNameCallback) {
        // Only stores the callback; no real-name check is started here.
        this.realNameCallback = iRealNameCallback;
    }

    public void onRedPacket(Activity act, final IRedPacketCallback iRedPacketCallback) {
        // Only stores the callback; no red-packet flow is started here.
        this.redPacketCallback = iRedPacketCallback;
    }

    public void onOpenRealName(Activity act) {
        // Only writes a debug message through JJYXSDK; this method does not call the channel SDK.
        JJYXSDK.getInstance().debugMothod("打开渠道实名认证窗口");
    }
}
