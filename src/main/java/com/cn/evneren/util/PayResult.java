package com.cn.evneren.util;

import java.util.Map;

/**
 * 支付宝支付结果
 * <p>
 * Reads the map that PayTask.payV2 returns: "resultStatus" ("9000" = paid) and "result" (the
 * JSON string of the payment response).
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
