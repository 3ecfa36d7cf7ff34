package com.cn.evneren.entity;

/**
 * Envelope for the Alipay settings of the backend; callers read only success.
 */
public class GetAliPayRequest {

    private boolean success;
    private Object result;

    public boolean isSuccess() {
        return success;
    }

    public Object getResult() {
        return result;
    }
}
