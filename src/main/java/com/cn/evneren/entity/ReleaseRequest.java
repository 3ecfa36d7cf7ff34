package com.cn.evneren.entity;

/**
 * Envelope for the answer to publishing a house or a demand; result carries the id of the published
 * house.
 */
public class ReleaseRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private String result;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
