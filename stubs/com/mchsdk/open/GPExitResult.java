// Stand-in for the channel's login/pay SDK, written for this project.
package com.mchsdk.open;

/**
 * Exit dialog result: 1 confirm, 0 cancel.
 */
public class GPExitResult {
    public int mResultCode;
}
