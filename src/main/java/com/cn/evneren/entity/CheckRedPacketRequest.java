package com.cn.evneren.entity;

/**
 * Envelope for the answer to whether the current city has a red packet for the user.
 */
public class CheckRedPacketRequest {

    private boolean success;
    private CheckRedPacketResult result;

    public boolean isSuccess() {
        return success;
    }

    public CheckRedPacketResult getResult() {
        return result;
    }

    /**
     * Whether a red packet is there, and its id.
     */
    public static class CheckRedPacketResult {

        private boolean flag;
        private int id;

        public boolean isFlag() {
            return flag;
        }

        public int getId() {
            return id;
        }
    }
}
