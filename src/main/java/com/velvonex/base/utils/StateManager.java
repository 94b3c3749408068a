/*
 * Lazily created singleton, using double-checked locking on a volatile field, that holds two
 * independent flags behind synchronized accessors. isLogin reports logged in only while the login
 * flag is set and the logout flag is not.
 */
package com.velvonex.base.utils;

public class StateManager {


    private static volatile StateManager mStateManager = null;
    private boolean isXcLogin;
    private boolean isXcLogout;


    private StateManager() {
        isXcLogin = false;
        isXcLogout = false;
    }

    public static StateManager getInstance() {
        if (mStateManager == null) {
            synchronized (StateManager.class) {
                if (mStateManager == null) {
                    mStateManager = new StateManager();
                }
            }
        }
        return mStateManager;
    }


    public synchronized boolean isLogin() {
        Log.d("StateManager isLogin:" + isXcLogin);
        Log.d("StateManager isXcLogout:" + isXcLogout);

        // Example: with login true and logout true this returns false, so the logout flag must be
        // set back to false before a later login counts.
        return isXcLogin && !isXcLogout;
    }

    public synchronized void setLoginState(boolean isXcLogin) {
        this.isXcLogin = isXcLogin;
    }

    public synchronized void setLogoutState(boolean isXcLogout) {
        this.isXcLogout = isXcLogout;
    }


}
