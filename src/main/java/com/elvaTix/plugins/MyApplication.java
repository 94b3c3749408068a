/*
 * Passes the host Application to the channel SDK: proxy create calls
 * MCApiFactory.getMCApi().initApplication, while attach-base-context and configuration changes are
 * accepted and do nothing. Each overload without an Application argument gets it from JJYXSDK and
 * delegates to its two-argument version.
 */
package com.elvaTix.plugins;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.jjyou.elvatix.JJYXSDK;
import com.jjyou.elvatix.interfaces.IApplicationListener;
import com.mchsdk.open.MCApiFactory;

public class MyApplication implements IApplicationListener{

    public void onProxyCreate() {
        onProxyCreate(JJYXSDK.getInstance().getApplication());
    }

    @Override
    public void onProxyCreate(Application application) {
        MCApiFactory.getMCApi().initApplication(application);
    }

    public void onProxyAttachBaseContext(Context base) {
        onProxyAttachBaseContext(base, JJYXSDK.getInstance().getApplication());
    }

    @Override
    public void onProxyAttachBaseContext(Context base, Application application) {

    }

    public void onProxyConfigurationChanged(Configuration newConfig) {
        onProxyConfigurationChanged(newConfig, JJYXSDK.getInstance().getApplication());
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig, Application application) {

    }


}
