// Stand-in for the channel's login/pay SDK, written for this project.
package com.mchsdk.open;

public interface IGPSDKInitObsv {
    void onInitFinish(int code);
}
