package com.cn.evneren.entity;

/**
 * Envelope for the membership state of the user on the recharge screens.
 */
public class UserMemberConfigRequest {

    private boolean success;
    private UserMemberConfigResult result;

    public boolean getSuccess() {
        return success;
    }

    public UserMemberConfigResult getResult() {
        return result;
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

        public String getMemberTypeId() {
            return memberTypeId;
        }

        public String getExpireTime() {
            return expireTime;
        }
    }
}
