package com.cn.evneren.entity;

/**
 * Envelope for the answer to reporting an Alipay payment state; result carries a code ("1" after a
 * reported payment, "0" after a reported failure).
 */
public class AliPayRequest {

    private boolean success;
    private AliPayResult result;

    public boolean isSuccess() {
        return success;
    }

    public AliPayResult getResult() {
        return result;
    }

    /**
     * The outcome code of the report.
     */
    public static class AliPayResult {

        private String code;

        public String getCode() {
            return code;
        }
    }
}
