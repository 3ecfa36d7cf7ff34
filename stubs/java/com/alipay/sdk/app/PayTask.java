// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask), a billing service that cannot be
// reached here: every payment comes back cancelled by the user, unless a test sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** What a payment returns: the map payV2 hands back for orderInfo. */
    public interface Answer {
        Map<String, String> pay(String orderInfo);
    }

    /** The answer of every payment: cancelled (resultStatus "6001"). Only tests assign another. */
    public static Answer answer = orderInfo -> {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    };

    public PayTask(Activity activity) {
    }

    /** Pays orderInfo; blocks as a real payment would, so it is called off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        return answer.pay(orderInfo);
    }
}
