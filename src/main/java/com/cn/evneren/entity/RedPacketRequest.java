package com.cn.evneren.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope for the usable red packets of the user.
 */
public class RedPacketRequest {

    private boolean success;
    private List<RedPacketResult> result;

    public boolean getSuccess() {
        return success;
    }

    public List<RedPacketResult> getResult() {
        return result;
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

        public Integer getPrice() {
            return price;
        }

        public String getExpireTime() {
            return expireTime;
        }
    }
}
