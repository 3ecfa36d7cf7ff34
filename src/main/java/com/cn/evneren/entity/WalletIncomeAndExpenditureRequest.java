package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for a page of wallet transactions.
 */
public class WalletIncomeAndExpenditureRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private List<WalletIncomeAndExpenditureResult> result;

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

    public List<WalletIncomeAndExpenditureResult> getResult() {
        return result;
    }

    public void setResult(List<WalletIncomeAndExpenditureResult> result) {
        this.result = result;
    }

    /**
     * One transaction: its kind (type 1 out, 2 to 5 in), how it was paid (1 to 4), its state (0 to
     * 2), amount, failure reason and time.
     */
    public static class WalletIncomeAndExpenditureResult {

        private int type;
        private int payType;
        private int status;
        private String money;
        private String reason;
        private String create_time;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
