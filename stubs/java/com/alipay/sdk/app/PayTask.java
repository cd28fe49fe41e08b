// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), a billing service not used here: every payment
// answers "cancelled by the user" (6001), so nothing is ever paid. Only a test may set the answer of the
// next payment.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an order. payV2 blocks like the real SDK and answers resultStatus, result and memo.
 */
public class PayTask {

    /** Alipay's code for a payment the user cancelled. */
    public static final String RESULT_CANCELLED = "6001";

    private static String nextResultForTest;

    public PayTask(Activity activity) {
    }

    /**
     * Makes the next payV2 answer resultStatus instead of "cancelled". For tests only.
     */
    public static synchronized void answerNextPaymentForTest(String resultStatus) {
        nextResultForTest = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultForTest != null ? nextResultForTest : RESULT_CANCELLED;
        nextResultForTest = null;
        return status;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = takeResultStatus();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", RESULT_CANCELLED.equals(status) ? "用户取消" : "");
        return result;
    }
}
