package com.cn.evneren.entity;

/**
 * Envelope for the answer to reporting an Alipay payment state; result carries a code ("1" after a
 * reported payment, "0" after a reported failure).
 */
public class AliPayRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private AliPayResult result;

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

    public AliPayResult getResult() {
        return result;
    }

    public void setResult(AliPayResult result) {
        this.result = result;
    }

    /**
     * The outcome code of the report.
     */
    public static class AliPayResult {

        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
