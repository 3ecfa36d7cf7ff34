package com.cn.evneren.util;

/**
 * Like HttpRequestCallBack, but a success also hands back the session cookie that the server set,
 * as "NAME=value" (empty when it set none). The cookie goes back to the server with
 * HttpRequestManager.PostWithMapByHeader.
 */
public interface HttpRequestGetCookieCallBack<T> {

    void onRequestSuccess(T response, String cookie);

    void onRequestFailed(String failureMessage);
}
