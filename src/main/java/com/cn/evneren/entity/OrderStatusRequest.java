package com.cn.evneren.entity;

/**
 * Envelope for the state of an appointment.
 */
public class OrderStatusRequest {

    private boolean success;
    private OrderStatusResult result;

    public boolean isSuccess() {
        return success;
    }

    public OrderStatusResult getResult() {
        return result;
    }

    /**
     * The state on the invited side.
     */
    public static class OrderStatusResult {

        private int toState;

        public int getToState() {
            return toState;
        }
    }
}
