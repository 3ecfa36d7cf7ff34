package com.cn.evneren.entity;

/**
 * Envelope for the qualification (identity) check state of the user.
 */
public class AuthenticationRequest {

    private boolean success;
    private AuthenticationResult result;

    public boolean isSuccess() {
        return success;
    }

    public AuthenticationResult getResult() {
        return result;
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

        public String getRejectReason() {
            return rejectReason;
        }
    }
}
