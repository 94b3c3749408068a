// Stand-in for the JJYX SDK, written for this project.
package com.jjyou.elvatix;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.elvaTix.plugins.MyApplication;
import com.jjyou.elvatix.interfaces.IApplicationListener;

/**
 * Application that registers itself with JJYXSDK and passes its own events to the plug-in's
 * application listener.
 */
public class JJYXApplication extends Application {
    private final IApplicationListener mPluginApplication = new MyApplication();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        JJYXSDK.getInstance().setApplication(this);
        mPluginApplication.onProxyAttachBaseContext(base, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPluginApplication.onProxyCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPluginApplication.onProxyConfigurationChanged(newConfig, this);
    }
}
