// Stand-in for the JJYX SDK, written for this project.
package com.jjyou.elvatix.interfaces;

import com.jjyou.elvatix.bean.InitResult;
import com.jjyou.elvatix.bean.LogoutResult;
import com.jjyou.elvatix.bean.PayResult;
import com.jjyou.elvatix.bean.UToken;

/**
 * Listener for what the JJYX side reports to the game; every method does nothing unless
 * overridden.
 */
public class DefaultJJYSDKListener {
    public void debugMothod(String msg) {
    }

    public void onInitResult(InitResult initResult) {
    }

    public void onLoginResult(UToken uToken) {
    }

    public void onNewMessageReminder(int count) {
    }

    public void onPayResult(PayResult payResult) {
    }

    public void onSdkSwitchAccount(UToken uToken) {
    }

    public void sdkLogout() {
    }

    public void cpLogout(LogoutResult logoutResult) {
    }
}
