package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for a page of wallet transactions.
 */
public class WalletIncomeAndExpenditureRequest {

    private boolean success;
    private List<WalletIncomeAndExpenditureResult> result;

    public boolean isSuccess() {
        return success;
    }

    public List<WalletIncomeAndExpenditureResult> getResult() {
        return result;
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

        public int getPayType() {
            return payType;
        }

        public int getStatus() {
            return status;
        }

        public String getMoney() {
            return money;
        }

        public String getReason() {
            return reason;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
