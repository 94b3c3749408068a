// Stand-in for the JJYX SDK, written for this project.
package com.jjyou.elvatix;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.elvaTix.plugins.JJYOUSDK;
import com.jjyou.elvatix.bean.InitResult;
import com.jjyou.elvatix.bean.PayResult;
import com.jjyou.elvatix.bean.UToken;
import com.jjyou.elvatix.interfaces.DefaultJJYSDKListener;
import com.jjyou.elvatix.interfaces.IActivityCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point: starts the plug-in, passes activity lifecycle events to it, and passes what it
 * reports on to the game's listener.
 */
public class JJYXSDK {
    private static final String TAG = "JJYXSDK";
    private static JJYXSDK instance = null;

    private Activity mActivity;
    private Application mApplication;
    private SDKParams mSDKParams;
    private DefaultJJYSDKListener mListener;
    private IActivityCallback mActivityCallback;
    private boolean mSwitchingAccount;

    private JJYXSDK() {
    }

    public static JJYXSDK getInstance() {
        if (instance == null) {
            instance = new JJYXSDK();
        }
        return instance;
    }

    public void setSDKListener(DefaultJJYSDKListener listener) {
        mListener = listener;
    }

    /**
     * Keeps the activity, reads the settings from the application's manifest meta-data and starts
     * the plug-in with them.
     */
    public void init(Activity activity) {
        mActivity = activity;
        Bundle metaData = null;
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "meta-data not readable: " + e.getMessage());
        }
        mSDKParams = new SDKParams(metaData);
        JJYOUSDK.getInstance().Init(activity, mSDKParams);
    }

    /**
     * The activity kept by init; null before init.
     */
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * The JJYXApplication, once its attachBaseContext has run.
     */
    public Application getApplication() {
        return mApplication;
    }

    void setApplication(Application application) {
        mApplication = application;
    }

    /**
     * Set by JJYXUser when a login (false) or an account switch (true) starts; the last one started
     * decides where the next login result goes.
     */
    public void setSwitchingAccount(boolean switchingAccount) {
        mSwitchingAccount = switchingAccount;
    }

    public void setActivityCallback(IActivityCallback callback) {
        mActivityCallback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mActivityCallback != null) {
            mActivityCallback.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        if (mActivityCallback != null) {
            mActivityCallback.onStart();
        }
    }

    public void onRestart() {
        if (mActivityCallback != null) {
            mActivityCallback.onRestart();
        }
    }

    public void onResume() {
        if (mActivityCallback != null) {
            mActivityCallback.onResume();
        }
    }

    public void onPause() {
        if (mActivityCallback != null) {
            mActivityCallback.onPause();
        }
    }

    public void onStop() {
        if (mActivityCallback != null) {
            mActivityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (mActivityCallback != null) {
            mActivityCallback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (mActivityCallback != null) {
            mActivityCallback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mActivityCallback != null) {
            mActivityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mActivityCallback != null) {
            mActivityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (mActivityCallback != null) {
            mActivityCallback.onConfigurationChanged(newConfig);
        }
    }

    public void onInitResult(InitResult initResult) {
        if (mListener != null) {
            mListener.onInitResult(initResult);
        }
    }

    /**
     * Turns the plug-in's JSON into a UToken: code 0 with "uid" and "token" when a uid is there,
     * code 1 and a message when there is none or the JSON does not parse. After an account switch
     * a code 0 goes to onSdkSwitchAccount, anything else to onLoginResult.
     */
    public void onLoginResult(String json) {
        UToken uToken;
        String channelId = mSDKParams == null ? null : mSDKParams.getString("JJYX_CHANNEL_ID");
        if (json == null) {
            uToken = new UToken(1, "login result is empty", null, null, channelId);
        } else {
            try {
                JSONObject obj = new JSONObject(json);
                String uid = obj.isNull("uid") ? null : obj.optString("uid");
                if (TextUtils.isEmpty(uid)) {
                    uToken = new UToken(1, "login result has no uid", null, null, channelId);
                } else {
                    String token = obj.isNull("token") ? null : obj.optString("token");
                    uToken = new UToken(0, "login success", uid, token, channelId);
                }
            } catch (JSONException e) {
                uToken = new UToken(1, "login result does not parse: " + e.getMessage(), null, null, channelId);
            }
        }
        if (mListener == null) {
            return;
        }
        if (mSwitchingAccount && uToken.getCode() == 0) {
            mListener.onSdkSwitchAccount(uToken);
        } else {
            mListener.onLoginResult(uToken);
        }
    }

    public void onPayResult(PayResult payResult) {
        if (mListener != null) {
            mListener.onPayResult(payResult);
        }
    }

    public void sdkLogout() {
        if (mListener != null) {
            mListener.sdkLogout();
        }
    }

    public void debugMothod(String msg) {
        Log.d(TAG, String.valueOf(msg));
        if (mListener != null) {
            mListener.debugMothod(msg);
        }
    }
}
