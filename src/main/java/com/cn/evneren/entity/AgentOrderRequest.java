package com.cn.evneren.entity;

/**
 * Envelope for the answer to placing an order with an agent; result wraps the order that was
 * created.
 */
public class AgentOrderRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private AgentOrderResult result;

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

    public AgentOrderResult getResult() {
        return result;
    }

    public void setResult(AgentOrderResult result) {
        this.result = result;
    }

    /**
     * Holds the created order, again under the key result.
     */
    public static class AgentOrderResult {

        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        /**
         * The created agent order: its ids, state, place, prices and remarks.
         */
        public static class ResultBean {

            private int id;
            private String orderId;
            private int orderStatus;
            private String createTime;
            private int type;
            private String site;
            private String expectedPrice;
            private String entrust;
            private String remind;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(int orderStatus) {
                this.orderStatus = orderStatus;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getSite() {
                return site;
            }

            public void setSite(String site) {
                this.site = site;
            }

            public String getExpectedPrice() {
                return expectedPrice;
            }

            public void setExpectedPrice(String expectedPrice) {
                this.expectedPrice = expectedPrice;
            }

            public String getEntrust() {
                return entrust;
            }

            public void setEntrust(String entrust) {
                this.entrust = entrust;
            }

            public String getRemind() {
                return remind;
            }

            public void setRemind(String remind) {
                this.remind = remind;
            }
        }
    }
}
