/*
 * Holds the wallet state of the user: the balance, the withdrawal password and the Alipay and
 * WeChat accounts with their binding flags. Fields have no setters and are filled only when the
 * JSON is parsed.
 */
package com.cn.evneren.entity;

/**
 * Envelope for the wallet of the user.
 */
public class WalletRequest {

    private boolean success;
    private WalletResult result;

    public boolean isSuccess() {
        return success;
    }

    public WalletResult getResult() {
        return result;
    }

    /**
     * The balance, the withdrawal password (null when not set) and the bound Alipay and WeChat
     * accounts (binding 1 = bound).
     */
    public static class WalletResult {

        /**
         * A boxed Double, so it is null when the key is missing. Unboxing it then, as in
         * getMoney() > 0, throws NullPointerException.
         */
        private Double money;
        private String pwd;
        /**
         * Field names keep the underscores of the JSON keys. A binding of 1 means bound, and any
         * other value, including the 0 of a missing key, means not bound.
         */
        private int alipay_binding;
        private int weixin_binding;
        private String alipay_account;
        private String alipay_account_name;
        private String weixin_account;
        private String weixin_account_name;

        public Double getMoney() {
            return money;
        }

        public String getPwd() {
            return pwd;
        }

        public int getAlipay_binding() {
            return alipay_binding;
        }

        public int getWeixin_binding() {
            return weixin_binding;
        }

        public String getAlipay_account() {
            return alipay_account;
        }

        public String getAlipay_account_name() {
            return alipay_account_name;
        }

        public String getWeixin_account() {
            return weixin_account;
        }

        public String getWeixin_account_name() {
            return weixin_account_name;
        }
    }
}
