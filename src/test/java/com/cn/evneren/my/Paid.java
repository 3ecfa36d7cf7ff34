package com.cn.evneren.my;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The payment services as a user who pays: set by a test, put back with {@link #reset()}. */
final class Paid {

    private static final PayTask.Answer ALIPAY = PayTask.answer;
    private static final WXAPIFactory.Answer WECHAT = WXAPIFactory.answer;

    private Paid() {
    }

    /** Alipay pays every order string, answering as Alipay does with the order's out_trade_no. */
    static void byAlipay() {
        PayTask.answer = orderInfo -> {
            Matcher order = Pattern.compile("\"out_trade_no\":\"([^\"]*)\"").matcher(orderInfo);
            String outTradeNo = order.find() ? order.group(1) : "";
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\",\"out_trade_no\":\""
                    + outTradeNo + "\",\"trade_no\":\"2024T" + outTradeNo + "\"},\"sign_type\":\"RSA2\"}");
            result.put("memo", "");
            return result;
        };
    }

    /** WeChat pays every request. */
    static void byWeChat() {
        WXAPIFactory.answer = req -> 0;
    }

    static void reset() {
        PayTask.answer = ALIPAY;
        WXAPIFactory.answer = WECHAT;
    }
}
