package com.cn.evneren.entity;

/**
 * Envelope for the answer to creating a house-viewing appointment; result carries the two order
 * ids, the time and the deposit.
 */
public class AppointmentRequest {

    private boolean success;
    private AppointmentResult result;

    public boolean isSuccess() {
        return success;
    }

    public AppointmentResult getResult() {
        return result;
    }

    /**
     * The created appointment.
     */
    public static class AppointmentResult {

        private String id;
        private String toUserOrderId;
        private String appointTime;
        private String createTime;
        private String money;

        public String getId() {
            return id;
        }

        public String getToUserOrderId() {
            return toUserOrderId;
        }

        public String getAppointTime() {
            return appointTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getMoney() {
            return money;
        }
    }
}
