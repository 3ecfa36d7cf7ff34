package com.cn.evneren.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope for the usable red packets of the user.
 */
public class RedPacketRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private List<RedPacketResult> result;

    public boolean getSuccess() {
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

    public List<RedPacketResult> getResult() {
        return result;
    }

    public void setResult(List<RedPacketResult> result) {
        this.result = result;
    }

    /**
     * One red packet: its id, its value in cents and when it expires. Serializable, since the list
     * travels in a Bundle.
     */
    public static class RedPacketResult implements Serializable {

        private int redPacketId;
        private Integer price;
        private String expireTime;

        public int getRedPacketId() {
            return redPacketId;
        }

        public void setRedPacketId(int redPacketId) {
            this.redPacketId = redPacketId;
        }

        public Integer getPrice() {
            return price;
        }

        public void setPrice(Integer price) {
            this.price = price;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }
    }
}
