/*
 * Checks JhAdManager's reward-video path as a game calls it: initAd against the reward-ad backend,
 * and showRewardVideoAd with its choice of position id. Each test sets the AppManager context and
 * resets JhAdManager's static instance. Every listener call is recorded in results as a string.
 * The configured position comes from the ad_video_pos_id param.
 */
package com.velvonex.core.ad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.velvonex.base.utils.AppManager;
import com.velvonex.base.utils.ChannelConfigUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.ad.StandInRewardAd;

/**
 * Reward-video ads through JhAdManager as a game calls it, with the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class JhAdManagerTest {
    /**
     * Listener calls in order, such as "reward pos_7" or "fail " followed by the message.
     */
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppManager.getInstance().setContext(activity.getApplicationContext());
        // JhAdManager keeps its backend and init state for the process; each test starts anew.
        Field instance = JhAdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void initSucceedsAndASecondInitDoesNotAskTheBackend() {
        // The backend's init count lasts for the whole process, so it is compared with the count
        // taken before, not with zero.
        int before = StandInRewardAd.getInstance().getInitCalls();
        JhAdManager.getInstance().initAd(activity, initListener());
        JhAdManager.getInstance().initAd(activity, initListener());
        assertEquals("[initSuccess, initSuccess]", results.toString());
        // Both inits report success, but only the first one reaches the backend.
        assertEquals(before + 1, StandInRewardAd.getInstance().getInitCalls());
    }

    @Test
    public void placeholderIdsUseTheConfiguredPosition() {
        // "", "1" and "0" all count as no position and fall back to the configured id, while a
        // real id such as pos_7 is used as it is.
        for (String adPosId : new String[]{"", "1", "0"}) {
            JhAdManager.getInstance().showRewardVideoAd(activity, adPosId, rewardListener());
        }
        JhAdManager.getInstance().showRewardVideoAd(activity, "pos_7", rewardListener());
        assertEquals("[reward 99you_reward_001, reward 99you_reward_001, reward 99you_reward_001, reward pos_7]",
                results.toString());
    }

    @Test
    public void noConfiguredPositionReportsTheFailure() throws Exception {
        // remove returns the old value or null, and putOpt in finally puts it back only when there
        // was one.
        Object configured = ChannelConfigUtil.getParamsConfig().remove("ad_video_pos_id");
        try {
            JhAdManager.getInstance().showRewardVideoAd(activity, "", rewardListener());
        } finally {
            ChannelConfigUtil.getParamsConfig().putOpt("ad_video_pos_id", configured);
        }
        // With no position anywhere, the failure reaches the listener with this message instead of
        // throwing.
        assertEquals("[fail no ad position id]", results.toString());
    }

    private JhAdInitListener initListener() {
        return new JhAdInitListener() {
            @Override
            public void onAdInitFail(String msg) {
                results.add("initFail " + msg);
            }

            @Override
            public void onAdInitSuccess() {
                results.add("initSuccess");
            }
        };
    }

    private JhRewardVideoAdListener rewardListener() {
        return new JhRewardVideoAdListener() {
            @Override
            public void onRewardVideoAdFail(String msg) {
                results.add("fail " + msg);
            }

            @Override
            public void onRewardVideoAdReward(String adPosId) {
                results.add("reward " + adPosId);
            }
        };
    }
}
