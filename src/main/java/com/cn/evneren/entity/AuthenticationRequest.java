package com.cn.evneren.entity;

/**
 * Envelope for the qualification (identity) check state of the user.
 */
public class AuthenticationRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private AuthenticationResult result;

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

    public AuthenticationResult getResult() {
        return result;
    }

    public void setResult(AuthenticationResult result) {
        this.result = result;
    }

    /**
     * The check state ("0" none, "1" pending, "2" rejected, "3" passed) and the reason of a
     * rejection.
     */
    public static class AuthenticationResult {

        private String authenticationStatus;
        private String rejectReason;

        public String getAuthenticationStatus() {
            return authenticationStatus;
        }

        public void setAuthenticationStatus(String authenticationStatus) {
            this.authenticationStatus = authenticationStatus;
        }

        public String getRejectReason() {
            return rejectReason;
        }

        public void setRejectReason(String rejectReason) {
            this.rejectReason = rejectReason;
        }
    }
}
