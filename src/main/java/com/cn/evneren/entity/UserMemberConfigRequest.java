package com.cn.evneren.entity;

/**
 * Envelope for the membership state of the user on the recharge screens.
 */
public class UserMemberConfigRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private UserMemberConfigResult result;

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

    public UserMemberConfigResult getResult() {
        return result;
    }

    public void setResult(UserMemberConfigResult result) {
        this.result = result;
    }

    /**
     * Whether the user is an agent (0 no), his member type ("2" silver, "3" gold, "4" black gold)
     * and when it expires.
     */
    public static class UserMemberConfigResult {

        private int isBroker;
        private String memberTypeId;
        private String expireTime;

        public int getIsBroker() {
            return isBroker;
        }

        public void setIsBroker(int isBroker) {
            this.isBroker = isBroker;
        }

        public String getMemberTypeId() {
            return memberTypeId;
        }

        public void setMemberTypeId(String memberTypeId) {
            this.memberTypeId = memberTypeId;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }
    }
}
