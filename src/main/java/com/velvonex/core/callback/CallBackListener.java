package com.velvonex.core.callback;

public interface CallBackListener<T> {
    void onSuccess(T t);

    /**
     * A failed or cancelled request, with the channel's code and message.
     */
    default void onFail(int code, String msg) {
    }
}
