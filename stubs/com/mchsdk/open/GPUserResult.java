// Stand-in for the channel's login/pay SDK, written for this project.
package com.mchsdk.open;

/**
 * Login result: code 1 success, -1 failure. Age status 2 adult, 1 minor, 0 unknown.
 */
public class GPUserResult {
    private final int mErrCode;
    private final String accountNo;
    private final String token;
    private final int ageStatus;
    private final String birthday;
    private final String extra_param;

    GPUserResult(int errCode, String accountNo, String token, int ageStatus, String birthday, String extraParam) {
        this.mErrCode = errCode;
        this.accountNo = accountNo;
        this.token = token;
        this.ageStatus = ageStatus;
        this.birthday = birthday;
        this.extra_param = extraParam;
    }

    public int getmErrCode() {
        return mErrCode;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getToken() {
        return token;
    }

    public int getAgeStatus() {
        return ageStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getExtra_param() {
        return extra_param;
    }
}
