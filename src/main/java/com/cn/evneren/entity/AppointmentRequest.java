package com.cn.evneren.entity;

/**
 * Envelope for the answer to creating a house-viewing appointment; result carries the two order
 * ids, the time and the deposit.
 */
public class AppointmentRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private AppointmentResult result;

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

    public AppointmentResult getResult() {
        return result;
    }

    public void setResult(AppointmentResult result) {
        this.result = result;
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

        public void setId(String id) {
            this.id = id;
        }

        public String getToUserOrderId() {
            return toUserOrderId;
        }

        public void setToUserOrderId(String toUserOrderId) {
            this.toUserOrderId = toUserOrderId;
        }

        public String getAppointTime() {
            return appointTime;
        }

        public void setAppointTime(String appointTime) {
            this.appointTime = appointTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
