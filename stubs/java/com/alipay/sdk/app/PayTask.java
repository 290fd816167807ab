// Billing stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android is served, but it contacts Alipay's
// own servers and hands over to the Alipay app, neither of which may be reached here). A payment always answers
// unpaid: resultStatus "4000" (payment failed). Only a test may make the next payment answer otherwise, through
// answerNextPayForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> nextAnswer;

    public PayTask(Activity activity) {
    }

    /** Pays orderInfo; the answer holds resultStatus, result and memo. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            if (nextAnswer != null) {
                Map<String, String> answer = nextAnswer;
                nextAnswer = null;
                return answer;
            }
        }
        // Answers at once with 4000 and contacts nothing, where the SDK's payV2 blocks while the
        // Alipay app or page takes the payment.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "no payment service in this build");
        return result;
    }

    /** For tests only: the next payV2 call answers resultStatus/result instead of the unpaid answer. */
    public static synchronized void answerNextPayForTest(String resultStatus, String result) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", resultStatus);
        answer.put("result", result);
        answer.put("memo", "");
        nextAnswer = answer;
    }
}
