package com.cn.evneren.entity;

/**
 * Envelope for a signed Alipay order; result is the order string handed to the payment SDK.
 */
public class AliSignRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private String result;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
