package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for the membership purchases of the user.
 */
public class RechargeRecordRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private List<RechargeRecordResult> result;

    public boolean getSuccess() {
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

    public List<RechargeRecordResult> getResult() {
        return result;
    }

    public void setResult(List<RechargeRecordResult> result) {
        this.result = result;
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

        public void setOpeningTime(String openingTime) {
            this.openingTime = openingTime;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public Integer getPayMonth() {
            return payMonth;
        }

        public void setPayMonth(Integer payMonth) {
            this.payMonth = payMonth;
        }

        public int getMemberType() {
            return memberType;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }
    }
}
