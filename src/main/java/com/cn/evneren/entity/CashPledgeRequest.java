package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for the list of appointment deposits of the user.
 */
public class CashPledgeRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private List<CashPledgeResult> result;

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

    public List<CashPledgeResult> getResult() {
        return result;
    }

    public void setResult(List<CashPledgeResult> result) {
        this.result = result;
    }

    /**
     * One deposit: the house, the appointment, both sides' order ids and states, and whether each
     * side has appealed.
     */
    public static class CashPledgeResult {

        private int houseId;
        private String title;
        private String masterBrImg;
        private String createTime;
        private String appointTime;
        private int fromUserId;
        private int toUserId;
        private String appointmentId;
        private String toAppointmentId;
        private int state;
        private int toState;
        private int isSubmitFrom;
        private int isSubmitTo;

        public int getHouseId() {
            return houseId;
        }

        public void setHouseId(int houseId) {
            this.houseId = houseId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMasterBrImg() {
            return masterBrImg;
        }

        public void setMasterBrImg(String masterBrImg) {
            this.masterBrImg = masterBrImg;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getAppointTime() {
            return appointTime;
        }

        public void setAppointTime(String appointTime) {
            this.appointTime = appointTime;
        }

        public int getFromUserId() {
            return fromUserId;
        }

        public void setFromUserId(int fromUserId) {
            this.fromUserId = fromUserId;
        }

        public int getToUserId() {
            return toUserId;
        }

        public void setToUserId(int toUserId) {
            this.toUserId = toUserId;
        }

        public String getAppointmentId() {
            return appointmentId;
        }

        public void setAppointmentId(String appointmentId) {
            this.appointmentId = appointmentId;
        }

        public String getToAppointmentId() {
            return toAppointmentId;
        }

        public void setToAppointmentId(String toAppointmentId) {
            this.toAppointmentId = toAppointmentId;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getToState() {
            return toState;
        }

        public void setToState(int toState) {
            this.toState = toState;
        }

        public int getIsSubmitFrom() {
            return isSubmitFrom;
        }

        public void setIsSubmitFrom(int isSubmitFrom) {
            this.isSubmitFrom = isSubmitFrom;
        }

        public int getIsSubmitTo() {
            return isSubmitTo;
        }

        public void setIsSubmitTo(int isSubmitTo) {
            this.isSubmitTo = isSubmitTo;
        }
    }
}
