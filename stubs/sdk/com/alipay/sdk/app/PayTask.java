// Stand-in for the Alipay client SDK (com.alipay.sdk.app.PayTask), which no registry serves. It is a
// billing stand-in: no payment happens and no success is reported. payV2 answers "6001" (not paid,
// the payer left) so the order stays unpaid on the server. Only a test's own call to
// answerPaidForTest(true) makes it answer "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Alipay's result status of a paid order. */
    public static final String STATUS_PAID = "9000";
    /** Alipay's result status when the payer leaves without paying. */
    public static final String STATUS_NOT_PAID = "6001";

    private static boolean answerPaid;
    private static String lastOrderInfo;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Hands the order string to the billing service and answers its result: keys resultStatus,
     * result and memo, as the SDK does.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<String, String>();
        if (answerPaid) {
            result.put("resultStatus", STATUS_PAID);
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", STATUS_NOT_PAID);
            result.put("result", "");
            result.put("memo", "not paid");
        }
        return result;
    }

    /** For tests only: the answer of the next payments. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /** For tests only: the order string of the last payment asked for, or null. */
    public static String lastOrderInfo() {
        return lastOrderInfo;
    }
}
