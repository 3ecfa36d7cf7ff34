/*
 * Data holder for the deposit list answer, filled from JSON by field name and read only through
 * getters, since it has no setters. Each CashPledgeResult pairs the two sides of one appointment.
 * The from side is fromUserId, appointmentId, state and isSubmitFrom. The to side is toUserId,
 * toAppointmentId, toState and isSubmitTo.
 */
package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for the list of appointment deposits of the user.
 */
public class CashPledgeRequest {

    private boolean success;
    /**
     * Left null when the JSON has no result field, while an empty array gives an empty list.
     */
    private List<CashPledgeResult> result;

    public boolean isSuccess() {
        return success;
    }

    public List<CashPledgeResult> getResult() {
        return result;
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
        /**
         * The int fields read 0 when missing, so a missing state cannot be told apart from a real
         * 0.
         */
        private int state;
        private int toState;
        /**
         * The appeal marks are int flags, not booleans, and compare against numbers.
         */
        private int isSubmitFrom;
        private int isSubmitTo;

        public int getHouseId() {
            return houseId;
        }

        public String getTitle() {
            return title;
        }

        public String getMasterBrImg() {
            return masterBrImg;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAppointTime() {
            return appointTime;
        }

        public int getFromUserId() {
            return fromUserId;
        }

        public int getToUserId() {
            return toUserId;
        }

        public String getAppointmentId() {
            return appointmentId;
        }

        public String getToAppointmentId() {
            return toAppointmentId;
        }

        public int getState() {
            return state;
        }

        public int getToState() {
            return toState;
        }

        public int getIsSubmitFrom() {
            return isSubmitFrom;
        }

        public int getIsSubmitTo() {
            return isSubmitTo;
        }
    }
}
