// Stand-in for the channel's login/pay SDK, written for this project.
package com.mchsdk.open;

/**
 * Real-name result: AgeStatus 2 adult, 1 minor, 0 unknown.
 */
public class AuthenticationResult {
    public int AgeStatus;
    public String UserBirthday;
}
