package com.cn.evneren.entity;

/**
 * The result text of an Alipay app payment, as far as the app reads it: the trade number of the
 * payment.
 */
public class AliPayDataRequest {

    private AlipayTradeAppPayResponse alipay_trade_app_pay_response;

    public AlipayTradeAppPayResponse getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    /**
     * The payment answer; only its trade number is read.
     */
    public static class AlipayTradeAppPayResponse {

        private String trade_no;

        public String getTrade_no() {
            return trade_no;
        }
    }
}
