// Stand-in for the JJYX SDK, written for this project.
package com.jjyou.elvatix.interfaces;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application events passed on to the plug-in by JJYXApplication.
 */
public interface IApplicationListener {
    void onProxyCreate(Application application);

    void onProxyAttachBaseContext(Context base, Application application);

    void onProxyConfigurationChanged(Configuration newConfig, Application application);
}
