/*
 * Base class for a distribution channel's SDK adapter. Subclasses must implement login, logout,
 * pay and exit. Every other hook has a default here: lifecycle and ad methods do nothing, and the
 * base init only stores the context. The stored context, user and logout listener are protected so
 * that subclasses can use them.
 */
package com.velvonex.core.parse.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velvonex.base.bean.LoginInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.User;
import com.velvonex.core.ad.JhAdInitListener;
import com.velvonex.core.ad.JhRewardVideoAdListener;
import com.velvonex.core.agreement.AgreementAction;
import com.velvonex.core.agreement.AgreementListener;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;

import java.util.List;

public abstract class Channel {
    protected Context mContext;
    protected User mUserInfo;
    protected LogoutListener mLogoutListener;
    /**
     * -1 means no age is known; the base class never changes it, so getAge returns -1 unless a
     * subclass sets mAge.
     */
    protected int mAge = -1;

    public int getAge() {
        return this.mAge;
    }

    /**
     * Only stores the context, which showPrivacy() needs. The listener is never called here, so a
     * subclass that overrides this must report its own result.
     */
    public void init(Context context, InitListener listener) {
        this.mContext = context;
    }

    public abstract void login(CallBackListener<LoginInfo> callBackListener);

    public abstract void logout();

    public abstract void pay(Order order, PayListener callBackListener);

    public abstract void exit(Context context, ExitListener listener);

    public void setLogoutListener(LogoutListener logoutListener) {
        mLogoutListener = logoutListener;
    }

    /**
     * Reads mContext, so init should have run first. The agree callback does nothing, so agreeing
     * has no effect beyond what dealAgreement itself does.
     */
    public void showPrivacy() {

        AgreementAction.getInstance().dealAgreement(this.mContext, new AgreementListener() {
            @Override
            public void agree() {
            }
        }, true);
    }

    /**
     * Stores the logged-in user so that subclasses can read it later through mUserInfo.
     */
    public void onLoginResponse(User userInfo){
        this.mUserInfo = userInfo;
    }

    public void uploadRoleInfo(int dataType,Role roleBean){
    }

    /**
     * Lifecycle forwarding hooks. Each one does nothing here, and a subclass overrides only those
     * its SDK needs.
     */
    public void onCreate(Context context) {
    }

    public void onStart(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onSaveInstanceState(Context context,Bundle outState) {
    }

    public void onWindowFocusChanged(Context context,boolean hasFocus) {
    }

    public void onConfigurationChanged(Context context, Configuration newConfig){
    }

    public void onActivityResult(Context context,int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Context context,int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onNewIntent(Context context, Intent intent) {
    }

    /**
     * The default reports success at once with an empty string and shows nothing.
     */
    public void showPrivacy(Context context, CallBackListener<String> listener) {
        listener.onSuccess("");
    }

    public void obtainOwnedPurchases(CallBackListener<List<String>> listener){}

    public void openForumPage(){}

    /**
     * Used by JhAdManager when no reflected ad provider loaded. This default never calls the
     * listener, so neither success nor failure is reported.
     */
    public void initAd(Activity activity, JhAdInitListener adInitListener){}

    public void showRewardVideoAd(Activity activity, String adPosId, JhRewardVideoAdListener listener){}
}
