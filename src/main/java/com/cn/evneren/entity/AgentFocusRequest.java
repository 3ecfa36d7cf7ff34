package com.cn.evneren.entity;

/**
 * Envelope for the answer to following or unfollowing an agent; result carries the new follow
 * status ("1" = followed).
 */
public class AgentFocusRequest {

    private boolean success;
    private AgentFocusResult result;

    public boolean isSuccess() {
        return success;
    }

    public AgentFocusResult getResult() {
        return result;
    }

    /**
     * The follow status after the change.
     */
    public static class AgentFocusResult {

        private int status;

        public int getStatus() {
            return status;
        }
    }
}
