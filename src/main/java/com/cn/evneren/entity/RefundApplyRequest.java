package com.cn.evneren.entity;

/**
 * Envelope for the answer to asking a deposit refund.
 */
public class RefundApplyRequest {

    private boolean success;
    private String message;
    private RefundApplyResult result;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public RefundApplyResult getResult() {
        return result;
    }

    /**
     * The outcome code of the refund ("0" to "3").
     */
    public static class RefundApplyResult {

        private String code;

        public String getCode() {
            return code;
        }
    }
}
