package com.welnelix.umindsleep.alipay;

import java.util.Map;

/**
 * The result map the Alipay SDK's payV2 returns. Its resultStatus is "9000" paid, "8000"
 * processing, "6001" cancelled, "6002" network error, "6004" unknown or "4000" failed.
 */
public class AliPayResult {
    private String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    /**
     * "" when the map held no status, so comparisons with equals never meet null.
     */
    public String getResultStatus() {
        return resultStatus == null ? "" : resultStatus;
    }
}
