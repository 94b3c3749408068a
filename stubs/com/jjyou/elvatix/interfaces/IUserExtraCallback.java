// Stand-in for the JJYX SDK, written for this project.
package com.jjyou.elvatix.interfaces;

/**
 * Result of JJYXUser.submitExtraData: 106 once the plug-in has taken the data.
 */
public interface IUserExtraCallback {
    void onUserExtraCallback(int code);
}
