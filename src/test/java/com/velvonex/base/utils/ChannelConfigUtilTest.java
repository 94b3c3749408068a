/*
 * Checks ChannelConfigUtil against the assets and package metadata of the test application. setUp
 * gives AppManager the application before any test calls ChannelConfigUtil. The tests cover the
 * version and params reads, a missing config path, and the channel flag taken from metadata.
 */
package com.velvonex.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelConfigUtilTest {
    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        AppManager.getInstance().setContext(application);
    }

    @Test
    public void readsVersionsAndParamsFromTheShippedAssets() {
        assertEquals("1.0.0", ChannelConfigUtil.getChannelVersion());
        assertEquals("2.3.0", ChannelConfigUtil.getMiddlewareVersion());
        assertEquals("99you_reward_001", ChannelConfigUtil.getParamsConfig().optString("ad_video_pos_id"));
    }

    @Test
    public void missingConfigGivesAnEmptyObject() {
        // A path with no asset behind it yields a JSONObject of length 0, not null and not an
        // exception.
        assertEquals(0, ChannelConfigUtil.getConfigJson("xc_jh_sdk/none.json").length());
    }

    @Test
    public void xingchenChannelFollowsTheMetaData() {
        assertFalse(ChannelConfigUtil.isXingchenChannel());
        // The metadata is edited on Robolectric's stored package info. Because the earlier false
        // turns true, the flag is read again on each call and not cached.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData.putInt("VELVONEX_CHANNEL_ID", 800);
        assertTrue(ChannelConfigUtil.isXingchenChannel());
    }
}
