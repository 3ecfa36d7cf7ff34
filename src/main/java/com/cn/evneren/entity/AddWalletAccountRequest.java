package com.cn.evneren.entity;

/**
 * Envelope for the answer to binding or removing a wallet payout account; callers read only
 * success.
 */
public class AddWalletAccountRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private Object result;

    public boolean isSuccess() {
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

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
