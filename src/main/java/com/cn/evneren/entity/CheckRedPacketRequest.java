package com.cn.evneren.entity;

/**
 * Envelope for the answer to whether the current city has a red packet for the user.
 */
public class CheckRedPacketRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private CheckRedPacketResult result;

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

    public CheckRedPacketResult getResult() {
        return result;
    }

    public void setResult(CheckRedPacketResult result) {
        this.result = result;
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

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
