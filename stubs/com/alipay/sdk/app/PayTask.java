// Stand-in for the Alipay SDK's PayTask: the payment service can't be had here, so no order is
// ever paid; only a test may make later payments succeed.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /**
     * Answers at once, ignoring showPayLoading; Alipay's payV2 opens its payment flow and blocks
     * until that ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        if (orderInfo == null || orderInfo.isEmpty()) {
            return answer("4000", "订单支付失败");
        }
        if (paidForTest) {
            return answer("9000", "支付成功");
        }
        return answer("6001", "用户中途取消");
    }

    /** Test hook: true makes later payV2 calls (with an order) answer "9000". */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    private static Map<String, String> answer(String status, String text) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", text);
        result.put("msg", text);
        return result;
    }
}
