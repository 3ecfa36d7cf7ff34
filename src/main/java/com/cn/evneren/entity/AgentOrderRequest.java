package com.cn.evneren.entity;

/**
 * Envelope for the answer to placing an order with an agent; result wraps the order that was
 * created.
 */
public class AgentOrderRequest {

    private boolean success;
    private AgentOrderResult result;

    public boolean isSuccess() {
        return success;
    }

    public AgentOrderResult getResult() {
        return result;
    }

    /**
     * Holds the created order, again under the key result.
     */
    public static class AgentOrderResult {

        private ResultBean result;

        public ResultBean getResult() {
            return result;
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

            public String getOrderId() {
                return orderId;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getType() {
                return type;
            }

            public String getSite() {
                return site;
            }

            public String getExpectedPrice() {
                return expectedPrice;
            }

            public String getEntrust() {
                return entrust;
            }

            public String getRemind() {
                return remind;
            }
        }
    }
}
