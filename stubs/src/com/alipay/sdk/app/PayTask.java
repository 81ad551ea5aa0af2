// Stand-in for the Alipay SDK's PayTask (not served here): no Alipay can take the payment, so
// payV2 answers unpaid ("6001" cancelled, "4000" failed for an empty order string); only a test's
// own call to setPaidForTest makes it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean paid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Tests only: the next payments answer paid ("9000") while set. */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    /** Blocks like the real call and returns the resultStatus/result/memo map. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        if (activity == null || TextUtils.isEmpty(orderInfo)) {
            answer.put("resultStatus", "4000");
            answer.put("memo", "订单信息错误");
            answer.put("result", "");
        } else if (paid) {
            answer.put("resultStatus", "9000");
            answer.put("memo", "");
            answer.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}");
        } else {
            answer.put("resultStatus", "6001");
            answer.put("memo", "用户中途取消");
            answer.put("result", "");
        }
        return answer;
    }
}
