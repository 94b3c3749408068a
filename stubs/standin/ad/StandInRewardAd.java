/*
 * Stand-in for a reward-video ad service's backend, written for this project: the ad service is
 * not rebuilt, so no ad is fetched or shown. Init always succeeds; a show rewards the position id
 * it was given and fails when there is none.
 */
package standin.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.velvonex.core.ad.BaseAd;
import com.velvonex.core.ad.JhAdInitListener;
import com.velvonex.core.ad.JhRewardVideoAdListener;

public class StandInRewardAd extends BaseAd {
    private static StandInRewardAd instance;
    private int initCalls;

    public static synchronized StandInRewardAd getInstance() {
        if (instance == null) {
            instance = new StandInRewardAd();
        }
        return instance;
    }

    /**
     * How often initAd reached this backend.
     */
    public int getInitCalls() {
        return initCalls;
    }

    @Override
    public void initAd(Activity activity, JhAdInitListener adInitListener) {
        initCalls++;
        adInitListener.onAdInitSuccess();
    }

    @Override
    public void showRewardVideoAd(Activity activity, String adPosId, JhRewardVideoAdListener listener) {
        if (TextUtils.isEmpty(adPosId)) {
            listener.onRewardVideoAdFail("no ad position id");
        } else {
            listener.onRewardVideoAdReward(adPosId);
        }
    }
}
