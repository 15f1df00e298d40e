// Stand-in for WeChat Pay: the WeChat app, which takes a pay request from the WeChat open SDK and
// answers in the app's pay entry, is not on the device. It is a billing stand-in: no payment happens
// and no success is reported; a pay request gets no answer, so the order stays unpaid on the server.
// Only a test's own call to answerPaidForTest(true) makes it answer paid (BaseResp.ErrCode.ERR_OK).
// (The open SDK itself is the served com.tencent.mm.opensdk:wechat-sdk-android-without-mta.)
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXPayStandIn {

    /** Receives WeChat Pay's answer (an errCode of BaseResp.ErrCode). */
    public interface PayCallback {
        void onPayResp(int errCode);
    }

    private static boolean answerPaid;
    private static String lastOrderId;
    private static int lastPrice;

    private WXPayStandIn() {
    }

    /**
     * Sends a pay request for the order. Unpaid: no answer comes. Answered paid only after a
     * test's answerPaidForTest(true).
     */
    public static void pay(String orderId, int price, PayCallback callback) {
        lastOrderId = orderId;
        lastPrice = price;
        if (answerPaid && callback != null) {
            callback.onPayResp(BaseResp.ErrCode.ERR_OK);
        }
    }

    /** For tests only: the answer of the next payments. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /** For tests only: the order id of the last pay request, or null. */
    public static String lastOrderId() {
        return lastOrderId;
    }

    /** For tests only: the price of the last pay request. */
    public static int lastPrice() {
        return lastPrice;
    }
}
