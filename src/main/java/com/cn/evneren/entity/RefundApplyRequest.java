package com.cn.evneren.entity;

/**
 * Envelope for the answer to asking a deposit refund.
 */
public class RefundApplyRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private RefundApplyResult result;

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

    public RefundApplyResult getResult() {
        return result;
    }

    public void setResult(RefundApplyResult result) {
        this.result = result;
    }

    /**
     * The outcome code of the refund ("0" to "3").
     */
    public static class RefundApplyResult {

        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
