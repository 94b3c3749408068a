/*
 * Finds an ad provider at startup and sends ad calls either to it or to the current project's
 * channel. On first use, the singleton tries each ThirdAdType in declaration order and loads its
 * class by reflection; the first one that yields a BaseAd is used for all later calls. If none
 * loads, initAd and showRewardVideoAd go to ProjectManager's project instead. initAd should run
 * before showRewardVideoAd, and one hasInit flag covers both paths.
 */
package com.velvonex.core.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.velvonex.base.utils.ChannelConfigUtil;
import com.velvonex.base.utils.Log;
import com.velvonex.core.parse.project.ProjectManager;

import java.lang.reflect.Method;

public class JhAdManager {
    /**
     * Created lazily by getInstance; the constructor runs init, so the reflective probe happens
     * only once.
     */
    private static JhAdManager instance;
    private BaseAd mBaseAd;
    private ThirdAdType mThirdAdType;
    /**
     * Set only from the success callback of the wrapped init listener, so a failed init leaves it
     * false and a later initAd call tries again.
     */
    private boolean hasInit = false;

    private JhAdManager() {
        init();
    }

    public static JhAdManager getInstance() {
        if (null == instance) {
            instance = new JhAdManager();
        }
        return instance;
    }

    /**
     * The order of ThirdAdType.values() sets the priority: the first type whose class yields a
     * BaseAd wins, and the loop stops there.
     */
    private void init() {
        for (ThirdAdType adType:ThirdAdType.values()){
            BaseAd baseAd = invokeGetInstance(adType.getClassName());
            if (baseAd != null){
                mBaseAd = baseAd;
                mThirdAdType = adType;
                Log.d("JhAdManager invokeGetInstance success:" + mThirdAdType.getName());
                break;
            }
        }
    }

    /**
     * Returns null when the class or an instance can't be obtained. If the class is missing, cls
     * stays null, the getDeclaredMethod call throws, the final catch swallows that, and the null
     * is logged below.
     */
    private BaseAd invokeGetInstance(String clsName) {
        Class<?> cls = null;
        try {
            cls = Class.forName(clsName);
        }catch (ClassNotFoundException e){
            Log.d("JhAdManager ClassNotFoundException: " + e);
        }

        BaseAd baseAd = null;
        try {
            // A static no-arg getInstance is tried first; only if the class declares none does it
            // fall back to the public no-arg constructor.
            Method method = cls.getDeclaredMethod("getInstance");
            method.setAccessible(true);
            baseAd = (BaseAd) method.invoke(null);
        } catch (NoSuchMethodException e1) {
            try {
                baseAd = (BaseAd) cls.newInstance();
            } catch (Exception e2) {
            }
        } catch (Exception e3) {
        }

        if (baseAd == null) {
            Log.e(clsName + " is empty.");
        }
        return baseAd;
    }

    public void initAd(Activity activity,final JhAdInitListener adInitListener) {
        if (mBaseAd != null) {
            Log.d("JhAdManager init baseAd");
            // A second call after a successful init answers at once without calling the provider
            // again.
            if (hasInit){
                adInitListener.onAdInitSuccess();
                return;
            }
            mBaseAd.initAd(activity, new JhAdInitListener() {
                @Override
                public void onAdInitFail(String msg) {
                    adInitListener.onAdInitFail(msg);
                }

                @Override
                public void onAdInitSuccess() {
                    hasInit = true;
                    adInitListener.onAdInitSuccess();

                }
            });
        } else {
            Log.d("JhAdManager init channelAd");
            if (hasInit){
                adInitListener.onAdInitSuccess();
                return;
            }
            ProjectManager.getInstance().getProject().initAd(activity, new JhAdInitListener() {
                @Override
                public void onAdInitFail(String msg) {
                    adInitListener.onAdInitFail(msg);
                }

                @Override
                public void onAdInitSuccess() {
                    hasInit = true;
                    adInitListener.onAdInitSuccess();
                }
            });
        }
    }

    /**
     * The adPosId argument only reaches a reflected provider; the channel path always uses the
     * configured id.
     */
    public void showRewardVideoAd(Activity activity, String adPosId,JhRewardVideoAdListener listener) {
        String configuredAdPosId = ChannelConfigUtil.getParamsConfig().optString("ad_video_pos_id");

        if (mBaseAd != null) {
            Log.d("JhAdManager baseAd");
            //传入空字符串、"1"或"0"时使用渠道参数配置中的ad_video_pos_id字段，否则使用String参数
            String adPosIdToShow = !TextUtils.isEmpty(adPosId) && !"1".equals(adPosId) && !"0".equals(adPosId) ? adPosId : configuredAdPosId;
            mBaseAd.showRewardVideoAd(activity, adPosIdToShow,listener);
        } else {
            Log.d("JhAdManager channelAd ");
            ProjectManager.getInstance().getProject().showRewardVideoAd(activity, configuredAdPosId,listener);
        }
    }

}
