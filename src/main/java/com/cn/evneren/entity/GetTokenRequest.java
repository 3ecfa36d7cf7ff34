package com.cn.evneren.entity;

/**
 * Envelope for the IM token; result is a JSON text (see GetTokenResult).
 */
public class GetTokenRequest {

    private boolean success;
    private String result;

    public boolean isSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }
}
