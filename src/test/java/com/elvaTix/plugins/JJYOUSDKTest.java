/*
 * Checks, under Robolectric, two things about the plug-in. First, application start hands the test
 * application to the channel SDK. Second, an adult login typed into the SDK's dialog ends in a log
 * line under JJYOUSDK.TAG that carries the real-name text and the typed birthday. The login test
 * runs in a fixed order: init with an activity, login, idle the main looper so the dialog appears,
 * fill its tagged fields, confirm, then idle again so the result is posted.
 */
package com.elvaTix.plugins;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.jjyou.elvatix.JJYXSDK;
import com.jjyou.elvatix.plugin.JJYXUser;
import com.mchsdk.open.MCApiFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The plug-in as the JJYX stand-in loads it.
 */
@RunWith(RobolectricTestRunner.class)
public class JJYOUSDKTest {

    @Test
    public void applicationStartReachesTheChannelSdk() {
        assertSame(RuntimeEnvironment.getApplication(), MCApiFactory.getMCApi().getApplication());
    }

    @Test
    public void adultLoginLogsTheRealNameLine() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JJYXSDK.getInstance().init(activity);
        JJYXUser.getInstance().login();
        // The login dialog only exists once the work posted on the main looper has run, so
        // getLatestAlertDialog would find nothing without this idle.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.getWindow().getDecorView().findViewWithTag("account")).setText("adult_01");
        ((EditText) dialog.getWindow().getDecorView().findViewWithTag("birthday")).setText("1990-05-20");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The confirm click's result reaches the log through the looper, so it must run again
        // before the logs are read.
        shadowOf(Looper.getMainLooper()).idle();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(JJYOUSDK.TAG)) {
            // Any one matching item is enough: the flag is ORed across every log item for the tag,
            // and each item must hold both the Chinese text and the birthday.
            logged |= item.msg.contains("实名认证") && item.msg.contains("1990-05-20");
        }
        assertTrue(logged);
    }
}
