package com.cn.evneren.entity;

/**
 * Envelope for the wallet of the user.
 */
public class WalletRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private WalletResult result;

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

    public WalletResult getResult() {
        return result;
    }

    public void setResult(WalletResult result) {
        this.result = result;
    }

    /**
     * The balance, the withdrawal password (null when not set) and the bound Alipay and WeChat
     * accounts (binding 1 = bound).
     */
    public static class WalletResult {

        private Double money;
        private String pwd;
        private int alipay_binding;
        private int weixin_binding;
        private String alipay_account;
        private String alipay_account_name;
        private String weixin_account;
        private String weixin_account_name;

        public Double getMoney() {
            return money;
        }

        public void setMoney(Double money) {
            this.money = money;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public int getAlipay_binding() {
            return alipay_binding;
        }

        public void setAlipay_binding(int alipay_binding) {
            this.alipay_binding = alipay_binding;
        }

        public int getWeixin_binding() {
            return weixin_binding;
        }

        public void setWeixin_binding(int weixin_binding) {
            this.weixin_binding = weixin_binding;
        }

        public String getAlipay_account() {
            return alipay_account;
        }

        public void setAlipay_account(String alipay_account) {
            this.alipay_account = alipay_account;
        }

        public String getAlipay_account_name() {
            return alipay_account_name;
        }

        public void setAlipay_account_name(String alipay_account_name) {
            this.alipay_account_name = alipay_account_name;
        }

        public String getWeixin_account() {
            return weixin_account;
        }

        public void setWeixin_account(String weixin_account) {
            this.weixin_account = weixin_account;
        }

        public String getWeixin_account_name() {
            return weixin_account_name;
        }

        public void setWeixin_account_name(String weixin_account_name) {
            this.weixin_account_name = weixin_account_name;
        }
    }
}
