// Stand-in for the JJYX SDK, written for this project.
package com.jjyou.elvatix.interfaces;

/**
 * Result of JJYXUser.exit.
 */
public interface IexitCallback {
    void onExitFinish(int code);
}
