package com.cn.evneren.entity;

/**
 * Envelope for the answer to checking a scanned PC-login code; result carries the login key.
 */
public class LegitimateUserRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private LegitimateUserResult result;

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

    public LegitimateUserResult getResult() {
        return result;
    }

    public void setResult(LegitimateUserResult result) {
        this.result = result;
    }

    /**
     * The login key.
     */
    public static class LegitimateUserResult {

        private String lk;

        public String getLk() {
            return lk;
        }

        public void setLk(String lk) {
            this.lk = lk;
        }
    }
}
