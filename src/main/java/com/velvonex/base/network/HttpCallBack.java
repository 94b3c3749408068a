package com.velvonex.base.network;

/**
 * Receives the result of a request on the main thread. statusCode 1 means success.
 */
public interface HttpCallBack<T> {
    void onFinished(ResponseResult<T> result);
}
