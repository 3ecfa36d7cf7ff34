package com.cn.evneren.entity;

/**
 * Envelope for the member information of the user.
 */
public class UserInfoRequest {

    private boolean success;
    private UserInfoResult result;

    public boolean isSuccess() {
        return success;
    }

    public UserInfoResult getResult() {
        return result;
    }

    /**
     * Whether the user is an agent (0 no) and his member type, which may be missing or come as a
     * number.
     */
    public static class UserInfoResult {

        private int isBroker;
        private Object memberTypeId;

        public int getIsBroker() {
            return isBroker;
        }

        public Object getMemberTypeId() {
            return memberTypeId;
        }
    }
}
