package yt.co.app.payment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.WXPayStandIn;

import java.util.Map;

/**
 * Pays an order through WeChat Pay or Alipay. A pay result is handed to the caller's receiver as
 * the intent that the app's pay screens listen for; an unpaid order gets no result.
 */
public class PaymentHelper {

    /** The action of a WeChat Pay result, with its code in "paycode". */
    public static final String ACTION_WXPAY_RESULT = "yt.co.app.wxpay_turnback";
    /** The action of an Alipay result, with its status in "paycode". */
    public static final String ACTION_ALIPAY_RESULT = "yt.co.app.alipay_turnback";

    private PaymentHelper() {
    }

    /**
     * Pays the order through WeChat Pay; its answer goes to the receiver.
     */
    public static void payByWxpay(final Context context, final BroadcastReceiver receiver, int price, String orderId) {
        WXPayStandIn.pay(orderId, price, new WXPayStandIn.PayCallback() {
            @Override
            public void onPayResp(int errCode) {
                if (receiver != null) {
                    Intent intent = new Intent(ACTION_WXPAY_RESULT);
                    intent.putExtra("paycode", errCode);
                    receiver.onReceive(context, intent);
                }
            }
        });
    }

    /**
     * Pays the Alipay order string (it starts at "app_id") off the main thread, as the Alipay SDK
     * asks; a paid answer goes to the receiver on the main thread.
     */
    public static void payByAlipay(final Activity activity, final BroadcastReceiver receiver, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final String status = result.get("resultStatus");
                if (!PayTask.STATUS_PAID.equals(status) || receiver == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(ACTION_ALIPAY_RESULT);
                        intent.putExtra("paycode", Integer.parseInt(status));
                        receiver.onReceive(activity, intent);
                    }
                });
            }
        }).start();
    }
}
