// Stand-in for the JJYX SDK, written for this project.
package com.jjyou.elvatix.plugin;

import com.elvaTix.plugins.JJYOUSDK;
import com.jjyou.elvatix.JJYXSDK;
import com.jjyou.elvatix.bean.UserExtraData;
import com.jjyou.elvatix.interfaces.IUserExtraCallback;
import com.jjyou.elvatix.interfaces.IexitCallback;

/**
 * Account calls, handed on to the plug-in with the activity JJYXSDK kept at init.
 */
public class JJYXUser {
    private static JJYXUser instance = null;

    private UserExtraData lastExtraData;

    private JJYXUser() {
    }

    public static JJYXUser getInstance() {
        if (instance == null) {
            instance = new JJYXUser();
        }
        return instance;
    }

    public void login() {
        JJYXSDK.getInstance().setSwitchingAccount(false);
        JJYOUSDK.getInstance().onLogin(JJYXSDK.getInstance().getActivity());
    }

    /**
     * Stands for the JJYX SDK's own account menu, where the player switches account: the plug-in
     * runs the channel SDK's login again, and a successful one reaches the game as a switch.
     */
    public void switchLogin() {
        JJYXSDK.getInstance().setSwitchingAccount(true);
        JJYOUSDK.getInstance().onSwitchLogin(JJYXSDK.getInstance().getActivity());
    }

    public void logout() {
        JJYOUSDK.getInstance().onLogout();
    }

    public void exit(IexitCallback callback) {
        JJYOUSDK.getInstance().onExit(JJYXSDK.getInstance().getActivity(), callback);
    }

    /**
     * Reports 106 to the callback once the plug-in has taken the data.
     */
    public void submitExtraData(UserExtraData extraData, IUserExtraCallback callback) {
        lastExtraData = extraData;
        JJYOUSDK.getInstance().onSubmitExtraData(JJYXSDK.getInstance().getActivity(), extraData, callback);
        if (callback != null) {
            callback.onUserExtraCallback(106);
        }
    }

    /**
     * Test hook: the last data handed on by submitExtraData, or null.
     */
    public UserExtraData getLastExtraData() {
        return lastExtraData;
    }
}
