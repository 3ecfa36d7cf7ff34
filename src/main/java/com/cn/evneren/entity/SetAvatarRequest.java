package com.cn.evneren.entity;

/**
 * Envelope for the answer to saving an uploaded picture (avatar or appeal); result is the saved
 * picture's address.
 */
public class SetAvatarRequest {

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
