package com.velvonex.core.ad;

public interface JhRewardVideoAdListener {
    void onRewardVideoAdFail(String msg);

    /**
     * The player earned the reward of the ad shown at this position.
     */
    void onRewardVideoAdReward(String adPosId);
}
