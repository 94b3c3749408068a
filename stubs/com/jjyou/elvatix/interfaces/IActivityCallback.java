// Stand-in for the JJYX SDK, written for this project.
package com.jjyou.elvatix.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * Activity lifecycle events the plug-in registers for with JJYXSDK.setActivityCallback.
 */
public interface IActivityCallback {
    void onCreate(Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onWindowFocusChanged(boolean hasFocus);

    void onTouchEvent(MotionEvent event);

    void attachBaseContext(Context newBase);

    void onConfigurationChanged(Configuration newConfig);
}
