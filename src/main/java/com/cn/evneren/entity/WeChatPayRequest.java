/*
 * Holds a parsed pay-order reply: a success flag, a message and, in the nested result, the fields
 * passed on to start a payment. There are no setters or constructors, so values reach the private
 * fields only by reflection, such as a JSON mapper.
 */
package com.cn.evneren.entity;

/**
 * Envelope for a WeChat pay order; result carries the fields of the payment request.
 */
public class WeChatPayRequest {

    private boolean success;
    private String message;
    private WeChatPayResult result;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public WeChatPayResult getResult() {
        return result;
    }

    /**
     * The fields handed to the WeChat SDK's PayReq.
     */
    public static class WeChatPayResult {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String packageX;
        private String noncestr;
        /**
         * All seven result fields are strings, the timestamp included, and the getters return them
         * as received.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
