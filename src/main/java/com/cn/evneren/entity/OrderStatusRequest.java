package com.cn.evneren.entity;

/**
 * Envelope for the state of an appointment.
 */
public class OrderStatusRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private OrderStatusResult result;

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

    public OrderStatusResult getResult() {
        return result;
    }

    public void setResult(OrderStatusResult result) {
        this.result = result;
    }

    /**
     * The state on the invited side.
     */
    public static class OrderStatusResult {

        private int toState;

        public int getToState() {
            return toState;
        }

        public void setToState(int toState) {
            this.toState = toState;
        }
    }
}
