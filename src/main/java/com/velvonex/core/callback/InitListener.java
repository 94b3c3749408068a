/*
 * Reports how initialization ended: success, or failure with code and message.
 */
package com.velvonex.core.callback;

public interface InitListener {
    void initSuccess();

    void initFail(int code, String msg);
}
