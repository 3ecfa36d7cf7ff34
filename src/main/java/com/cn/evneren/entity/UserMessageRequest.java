package com.cn.evneren.entity;

/**
 * Envelope for the identity of the user, shown on the house certification screen.
 */
public class UserMessageRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private UserMessageResult result;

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

    public UserMessageResult getResult() {
        return result;
    }

    public void setResult(UserMessageResult result) {
        this.result = result;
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

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getIdentityCard() {
            return identityCard;
        }

        public void setIdentityCard(String identityCard) {
            this.identityCard = identityCard;
        }
    }
}
