package com.cn.evneren.entity;

/**
 * Envelope for the identity of the user, shown on the house certification screen.
 */
public class UserMessageRequest {

    private boolean success;
    private UserMessageResult result;

    public boolean isSuccess() {
        return success;
    }

    public UserMessageResult getResult() {
        return result;
    }

    /**
     * The user's real name and identity card number.
     */
    public static class UserMessageResult {

        private String identity;
        private String identityCard;

        public String getIdentity() {
            return identity;
        }

        public String getIdentityCard() {
            return identityCard;
        }
    }
}
