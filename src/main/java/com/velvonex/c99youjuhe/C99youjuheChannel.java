/*
 * Connects the Channel contract to the JJYX SDK. init registers one SDK listener, and its
 * callbacks send login, payment, account-switch and logout results to the listeners that login,
 * pay and the inherited logout listener hold. Activity lifecycle calls are passed one-to-one to
 * the SDK. uploadRoleInfo stores the current role and a UserExtraData snapshot; pay reads role and
 * server fields from that role, and exit resubmits the snapshot before quitting. The SDK's uid and
 * token are kept in fields, handed to the login listener as JSON, and used as the user id in
 * payments and role reports, so pay needs login and uploadRoleInfo to have run first.
 */
package com.velvonex.c99youjuhe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jjyou.elvatix.JJYXSDK;
import com.jjyou.elvatix.bean.InitResult;
import com.jjyou.elvatix.bean.LogoutResult;
import com.jjyou.elvatix.bean.PayParams;
import com.jjyou.elvatix.bean.PayResult;
import com.jjyou.elvatix.bean.UToken;
import com.jjyou.elvatix.bean.UserExtraData;
import com.jjyou.elvatix.interfaces.DefaultJJYSDKListener;
import com.jjyou.elvatix.interfaces.IUserExtraCallback;
import com.jjyou.elvatix.interfaces.IexitCallback;
import com.jjyou.elvatix.plugin.JJYXPay;
import com.jjyou.elvatix.plugin.JJYXUser;
import com.velvonex.base.bean.LoginInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.utils.Log;
import com.velvonex.base.widget.dialog.DialogUtils;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.parse.channel.Channel;

import org.json.JSONException;
import org.json.JSONObject;

public class C99youjuheChannel extends Channel {
    /**
     * Set by login and read by the SDK's login and account-switch callbacks.
     */
    private CallBackListener<LoginInfo> mLoginListener;
    /**
     * Replaced on each pay call, so every payment result goes to the most recent listener.
     */
    private PayListener mPayListener;

    /**
     * uid from the last SDK login or account switch; reset to empty on logout and sent as the user
     * id in pay and role reports.
     */
    private String userID;
    private String token;
    private Order mOrder;
    /**
     * Set only by uploadRoleInfo; pay reads role and server fields from it.
     */
    private Role mRole;
    /**
     * Latest role snapshot, which exit resubmits; exit skips that step while it is still null.
     */
    private UserExtraData userExtraData;


    @Override
    public void init(final Context activity, final InitListener initListener) {
        // The base init runs first, before the SDK listener is installed.
        super.init(activity, initListener);
        Log.d("C99youjuheChannel init");
        // The listener is registered before the SDK init call below, so the init result has a
        // receiver.
        JJYXSDK.getInstance().setSDKListener(new DefaultJJYSDKListener() {
            @Override
            public void debugMothod(String s) {
            }

            @Override
            public void onInitResult(InitResult initResult) {
                // Code 0 is the only success; any other code and its message go unchanged to
                // initFail.
                if (initResult.getCode() == 0) {
                    Log.d("C99youjuheChannel init success");
                    initListener.initSuccess();
                } else {
                    Log.d("C99youjuheChannel init fail, msg:" + initResult.getMsg() + ", code:" + initResult.getCode());
                    initListener.initFail(initResult.getCode(),initResult.getMsg());
                }
            }

            @Override
            public void onLoginResult(UToken uToken) {
                // On success the uid and token are kept for later pay and role calls and wrapped
                // as {"uid", "token"} JSON for the listener; login must already have set
                // mLoginListener.
                if (uToken.getCode() == 0) {
                    userID = uToken.getUserID();
                    token = uToken.getToken();
                    Log.d("C99youjuheChannel login success, userId:" + userID + " ,channelId:" + uToken.getChannelid());
                    JSONObject loginParams = new JSONObject();
                    try {
                        loginParams.put("uid", userID);
                        loginParams.put("token", token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.setLoginParams(loginParams);
                    mLoginListener.onSuccess(loginInfo);
                } else {
                    Log.d("C99youjuheChannel login fail, msg:" + uToken.getMsg() + " ,code:" + uToken.getCode());
                    mLoginListener.onFail(uToken.getCode(), uToken.getMsg());
                }
            }

            @Override
            public void onNewMessageReminder(int i) {
            }

            @Override
            public void onPayResult(PayResult payResult) {
                switch (payResult.getCode()) {
                    //支付成功回调
                    case 103:
                        Log.d("C99youjuheChannel pay onSuccess:" + payResult.getOrderID());
                        // The plug-in reports the CP order id, which pay() sets to the Velvonex
                        // order id, so overlapping payments each report their own order.
                        mPayListener.paySuccess(payResult.getOrderID());
                        break;
                    case 104://支付取消回调
                        Log.d("C99youjuheChannel pay onCancel:" + payResult.getOrderID());
                        // Cancel ends in payFail just like the failure branch, so the pay listener
                        // cannot tell the two apart.
                        mPayListener.payFail();
                        break;
                    default://支付失败回调
                        Log.d("C99youjuheChannel pay onFailed, code:" + payResult.getCode() + " ,msg:" + payResult.getMsg() + " ,orderID:" + payResult.getOrderID());
                        mPayListener.payFail();
                        break;
                }
            }

            @Override
            public void onSdkSwitchAccount(UToken uToken) {
                // The old account is reported logged out first, then the new uid and token are
                // reported as a fresh login, but only if a login listener has been set.
                mLogoutListener.onLogoutSuccess();
                userID = uToken.getUserID();
                token = uToken.getToken();
                Log.d("C99youjuheChannel onSdkSwitchAccount , userId:" + userID);
                JSONObject loginParams = new JSONObject();
                try {
                    loginParams.put("uid", userID);
                    loginParams.put("token", token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setLoginParams(loginParams);
                if (mLoginListener != null) {
                    mLoginListener.onSuccess(loginInfo);
                }
            }

            @Override
            public void sdkLogout() {
                Log.d("C99youjuheChannel sdkLogout");
                // Unlike cpLogout there is no result code here: an SDK-side logout always counts
                // as success and resets uid and token to empty.
                mLogoutListener.onLogoutSuccess();
                userID = "";
                token = "";
            }

            @Override
            public void cpLogout(LogoutResult logoutResult) {
                // Only code 0 clears the session; on any other code uid and token are kept, so the
                // user stays logged in.
                if (logoutResult.getCode() == 0) {
                    userID = "";
                    token = "";
                    mLogoutListener.onLogoutSuccess();
                } else {
                    Log.d("C99youjuheChannel cpLogout onFailed, msg:" + logoutResult.getMsg() + " ,code:" + logoutResult.getCode());
                    mLogoutListener.onLogoutFail();
                }
            }
        });
        // The context is cast, so init must be given an Activity.
        JJYXSDK.getInstance().init((Activity) activity);
    }


    @Override
    public void login(CallBackListener<LoginInfo> loginListener) {
        Log.d(this + ":" + Thread.currentThread().getStackTrace()[2].getMethodName());
        mLoginListener = loginListener;
        // The result arrives later through onLoginResult, using the listener stored just above.
        JJYXUser.getInstance().login();
    }

    @Override
    public void onActivityResult(Context activity, int requestCode, int resultCode, Intent data) {
        Log.d(this + ":" + Thread.currentThread().getStackTrace()[2].getMethodName());
        JJYXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Context activity, Configuration newConfig) {
        Log.d(this + ":" + Thread.currentThread().getStackTrace()[2].getMethodName());
        JJYXSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Context activity) {
        Log.d(this + ":" + Thread.currentThread().getStackTrace()[2].getMethodName());
        // A new empty Bundle is passed, so the SDK never receives the activity's saved state.
        JJYXSDK.getInstance().onCreate(new Bundle());
    }

    @Override
    public void onDestroy(Context activity) {
        Log.d(this + ":" + Thread.currentThread().getStackTrace()[2].getMethodName());
        JJYXSDK.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Context activity, Intent intent) {
        Log.d(this + ":" + Thread.currentThread().getStackTrace()[2].getMethodName());
        JJYXSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause(Context activity) {
        Log.d(this + ":" + Thread.currentThread().getStackTrace()[2].getMethodName());
        JJYXSDK.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(Context activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(this + ":" + Thread.currentThread().getStackTrace()[2].getMethodName());
        JJYXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onRestart(Context activity) {
        Log.d(this + ":" + Thread.currentThread().getStackTrace()[2].getMethodName());
        JJYXSDK.getInstance().onRestart();
    }

    @Override
    public void onResume(Context activity) {
        Log.d(this + ":" + Thread.currentThread().getStackTrace()[2].getMethodName());
        JJYXSDK.getInstance().onResume();
    }

    @Override
    public void onStart(Context activity) {
        Log.d(this + ":" + Thread.currentThread().getStackTrace()[2].getMethodName());
        JJYXSDK.getInstance().onStart();
    }


    @Override
    public void onStop(Context activity) {
        Log.d(this + ":" + Thread.currentThread().getStackTrace()[2].getMethodName());
        JJYXSDK.getInstance().onStop();
    }

    @Override
    public void logout() {
        Log.d(this + ":" + Thread.currentThread().getStackTrace()[2].getMethodName());
        // The outcome comes back through cpLogout, which clears the session only on code 0.
        JJYXUser.getInstance().logout();
    }

    @Override
    public void pay(Order order, PayListener payListener) {
        Log.d(this + ":" + Thread.currentThread().getStackTrace()[2].getMethodName());
        // Kept so onPayResult can report through this listener.
        mPayListener = payListener;
        mOrder = order;

        PayParams params = new PayParams();
        // Product count is sent as both the buy count and the coin count.
        params.setBuyNum(order.getProductCount());
        params.setCoinNum(order.getProductCount());
        // The Velvonex order id is sent both as extension and as the CP order id.
        params.setExtension(order.getVelvonexOrderId());
        params.setIcon("http://static.99you.cn/images/99sy/800_480.png");
        params.setCporderID(order.getVelvonexOrderId());
        params.setPayNotifyUrl(order.getNotifyUrl());
        params.setPrice(order.getMoney());
        params.setProductDesc(order.getProductDescription());
        params.setProductId(order.getProductId());
        params.setProductName(order.getProductName());
        // mRole must have been set by uploadRoleInfo; the level is sent as text, e.g. 30 becomes
        // "30".
        params.setRoleId(mRole.getRoleId());
        params.setRoleLevel(String.valueOf(mRole.getRoleLevel()));
        params.setRoleName(mRole.getRoleName());
        params.setServerId(mRole.getServerId());
        params.setServerName(mRole.getServerName());
        // Timestamp in milliseconds, taken when the request is built.
        params.setTime(System.currentTimeMillis());
        params.setUserID(userID);
        // The outcome arrives asynchronously through onPayResult.
        JJYXPay.getInstance().pay(params);
    }

    @Override
    public void exit(final Context activity, final ExitListener exitListener) {
        Log.d(this + ":" + Thread.currentThread().getStackTrace()[2].getMethodName());
        //退出前同步角色数据，结果只记录日志
        if (userExtraData != null) {
            // The last snapshot is resubmitted with data type 5, and this submission does not hold
            // back the exit call below.
            userExtraData.setDataType(5);
            JJYXUser.getInstance().submitExtraData(userExtraData, new IUserExtraCallback() {
                @Override
                public void onUserExtraCallback(int i) {
                    if (i == 106) {
                        // Here this is the anonymous callback, so the log names the callback
                        // rather than the channel.
                        Log.d(this + ":" + Thread.currentThread().getStackTrace()[2].getMethodName() + " 同步数据成功");
                    } else if (i == 105) {
                        Log.d(this + ":" + Thread.currentThread().getStackTrace()[2].getMethodName() + " 同步数据失败");
                    }
                }
            });
        }
        // For 109 the dialog is shown and neither exit listener method is called here; codes
        // outside 107 to 109 are ignored.
        JJYXUser.getInstance().exit(new IexitCallback() {
            @Override
            public void onExitFinish(int i) {
                switch (i) {
                    case 108://用户需要退出该游戏
                        exitListener.exitSuccess();
                        break;
                    case 109://弹出退出弹窗
                        DialogUtils.getInstance().showExitDialog(activity);
                        break;
                    case 107://用户不需要退出该游戏
                        exitListener.exitCancel();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void uploadRoleInfo(int type, Role role) {
        // The base implementation runs before the role is stored and reported.
        super.uploadRoleInfo(type, role);
        Log.d(this + ":" + Thread.currentThread().getStackTrace()[2].getMethodName());
        mRole = role;
        // A fresh snapshot replaces the previous one on every call, and its creation time is
        // stamped with the current time.
        userExtraData = new UserExtraData();
        userExtraData.setServerID(mRole.getServerId());
        userExtraData.setServerName(mRole.getServerName());
        userExtraData.setRoleID(role.getRoleId());
        userExtraData.setRoleName(role.getRoleName());
        userExtraData.setRoleLevel(String.valueOf(role.getRoleLevel()));
        userExtraData.setRoleCreatetimer(System.currentTimeMillis());
        // Balance must parse as a whole number: "1500" gives 1500, while "12.5" or null throw and
        // store -1.
        try {
            userExtraData.setMoneyNum(Long.parseLong(mRole.getBalance()));
        } catch (Exception e) {
            e.printStackTrace();
            userExtraData.setMoneyNum(-1L);
        }
        // Types 1, 2 and 3 map to SDK data types 3, 2 and 4; for any other type this method sets
        // no data type.
        if (type == 1) {
            userExtraData.setDataType(3);
        } else if (type == 2) {
            userExtraData.setDataType(2);
        } else if (type == 3) {
            userExtraData.setDataType(4);
        }
        // userID is whatever the last login or switch left, or empty after a logout.
        userExtraData.setUserId(userID);
        JJYXUser.getInstance().submitExtraData(userExtraData, new IUserExtraCallback() {
            @Override
            public void onUserExtraCallback(int i) {
                if (i == 106) {
                    Log.d(this + ":" + Thread.currentThread().getStackTrace()[2].getMethodName() + " 同步数据成功");
                } else if (i == 105) {
                    Log.d(this + ":" + Thread.currentThread().getStackTrace()[2].getMethodName() + " 同步数据失败");
                }
            }
        });
    }
}
