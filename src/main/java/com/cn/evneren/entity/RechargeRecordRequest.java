package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for the membership purchases of the user.
 */
public class RechargeRecordRequest {

    private boolean success;
    private List<RechargeRecordResult> result;

    public boolean getSuccess() {
        return success;
    }

    public List<RechargeRecordResult> getResult() {
        return result;
    }

    /**
     * One purchase: when it starts and ends, how many months, the member type (2 silver, 3 gold, 4
     * black gold) and how it was paid (1 to 4).
     */
    public static class RechargeRecordResult {

        private String openingTime;
        private String expireTime;
        private Integer payMonth;
        private int memberType;
        private int payType;

        public String getOpeningTime() {
            return openingTime;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public Integer getPayMonth() {
            return payMonth;
        }

        public int getMemberType() {
            return memberType;
        }

        public int getPayType() {
            return payType;
        }
    }
}
