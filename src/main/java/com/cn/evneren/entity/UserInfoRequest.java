package com.cn.evneren.entity;

/**
 * Envelope for the member information of the user.
 */
public class UserInfoRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private UserInfoResult result;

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

    public UserInfoResult getResult() {
        return result;
    }

    public void setResult(UserInfoResult result) {
        this.result = result;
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

        public void setIsBroker(int isBroker) {
            this.isBroker = isBroker;
        }

        public Object getMemberTypeId() {
            return memberTypeId;
        }

        public void setMemberTypeId(Object memberTypeId) {
            this.memberTypeId = memberTypeId;
        }
    }
}
