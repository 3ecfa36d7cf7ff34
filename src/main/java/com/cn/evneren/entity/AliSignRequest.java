package com.cn.evneren.entity;

/**
 * Envelope for a signed Alipay order; result is the order string handed to the payment SDK.
 */
public class AliSignRequest {

    private boolean success;
    private String result;

    public boolean getSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }
}
