package com.velvonex.core.ad;

import android.app.Activity;

/**
 * An ad backend. JhAdManager loads one by reflection from ThirdAdType, through a static
 * getInstance() or a public no-arg constructor.
 */
public abstract class BaseAd {
    public abstract void initAd(Activity activity, JhAdInitListener adInitListener);

    public abstract void showRewardVideoAd(Activity activity, String adPosId, JhRewardVideoAdListener listener);
}
