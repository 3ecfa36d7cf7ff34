package com.cn.evneren.util;

/**
 * Answer of an HttpRequestManager call, delivered on the main thread.
 *
 * @param <T> Object or String; either way the value is the raw response body
 */
public interface HttpRequestCallBack<T> {

    /**
     * The server answered with a 2xx status. The body is passed as it is, so an envelope with
     * success false also arrives here and the caller checks isSuccess() itself.
     */
    void onRequestSuccess(T result);

    /**
     * No answer (network error) or a non-2xx status. The message can be shown to the user as it
     * is.
     */
    void onRequestFailed(String errorMsg);
}
