/*
 * Reports whether an ad backend's initAd finished, with a failure message.
 */
package com.velvonex.core.ad;

public interface JhAdInitListener {
    void onAdInitFail(String msg);

    void onAdInitSuccess();
}
