/*
 * Copies the two known keys of the Alipay payV2 result map into fields and ignores every other
 * key.
 */
package com.elbevik.app.sst.module.account.model;

import java.util.Map;

/**
 * 支付宝支付结果: the map PayTask.payV2 returns, read by its keys resultStatus and result.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null rather than throwing, so callers check
        // getResultStatus for null.
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if ("resultStatus".equals(key)) {
                resultStatus = rawResult.get(key);
            } else if ("result".equals(key)) {
                result = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
