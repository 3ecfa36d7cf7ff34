package com.cn.evneren.entity;

/**
 * Envelope for the answer to checking a scanned PC-login code; result carries the login key.
 */
public class LegitimateUserRequest {

    private boolean success;
    private LegitimateUserResult result;

    public boolean isSuccess() {
        return success;
    }

    public LegitimateUserResult getResult() {
        return result;
    }

    /**
     * The login key.
     */
    public static class LegitimateUserResult {

        private String lk;

        public String getLk() {
            return lk;
        }
    }
}
