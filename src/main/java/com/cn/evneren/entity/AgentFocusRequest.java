package com.cn.evneren.entity;

/**
 * Envelope for the answer to following or unfollowing an agent; result carries the new follow
 * status ("1" = followed).
 */
public class AgentFocusRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private AgentFocusResult result;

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

    public AgentFocusResult getResult() {
        return result;
    }

    public void setResult(AgentFocusResult result) {
        this.result = result;
    }

    /**
     * The follow status after the change.
     */
    public static class AgentFocusResult {

        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
