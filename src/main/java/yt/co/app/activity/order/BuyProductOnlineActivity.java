/*
 * Pays for one goods item by WeChat Pay or Alipay. initParams reads the order id, price and goods
 * fields from the intent. A receiver registered in initData and unregistered in onDestroy waits
 * for the WeChat result broadcast and opens the success screen when the code is 0. For WeChat, an
 * existing order id is paid at once; without one, an order is created first and its returned price
 * and id are paid. Alipay always requests a signed payment string from the server. The part from
 * app_id onward is then passed to the Alipay helper. The two request codes tell the replies apart
 * in parseResponse and onResult.
 */
package yt.co.app.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;

import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.CustomEVal;
import lib.ut.model.ServiceOrderModel;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

import yt.co.app.R;
import yt.co.app.payment.PaymentHelper;

public class BuyProductOnlineActivity extends BaseActivity {
    private String orderId = "";
    private  int price,goodsId;
    private  String goodsName;
    /**
     * Request codes that route each reply to its parser and handler.
     */
    private static final int REQUEST_WX_PAY = 10000;
    private static final int REQUEST_ALIPAY =1002;
    /**
     * Handles only the WeChat result broadcast; other actions are ignored.
     */
    BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"yt.co.app.wxpay_turnback".equals(intent.getAction()))
                return;

            // Loading is hidden for any WeChat result, even a failed one.
            hideLoading();
            // A missing paycode reads as -1, so it counts as a failure and the screen stays open.
            int statusCode = intent.getIntExtra("paycode", -1);
            Log.d("payment", "wxpay statuscode:" + statusCode);
            if (statusCode != 0)
                return;
            // Only goods_name is passed on; the success screen builds its tip from it.
            Intent i = new Intent(BuyProductOnlineActivity.this, BuyProductOnlineSuccessActivity.class);
            i.putExtra("goods_name",goodsName);
            startActivity(i);
            finish();

        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_buy_product_online;
    }

    @Override
    public void initParams() {
       orderId= getIntent().getStringExtra("orderId");
       price=getIntent().getIntExtra("price",0);
       goodsName= getIntent().getStringExtra("goods_name");
        goodsId=getIntent().getIntExtra("goods_id",-1);
    }

    @Override
    public void initViews() {
        initBackBar();
        getTitleBar().setTitle(R.string.str_buy_service_order);
    }

    @Override
    public void findViews() {
        bindClick(R.id.buy_service_by_wx);
        bindClick(R.id.buy_service_by_alipay);
    }

    @Override
    public void initData() {
        IntentFilter filter = new IntentFilter("yt.co.app.wxpay_turnback");
        // Must be paired with the unregisterReceiver call in onDestroy.
        registerReceiver(payResultReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_service_by_wx: {
                // With an order id the intent's price and order id are paid directly; without one
                // an order is created and paid in onResult.
                if (StringUtils.isNotEmpty(orderId)) {
                    PaymentHelper.payByWxpay(this, payResultReceiver, price, orderId);
                } else {
                    executeRequest(REQUEST_WX_PAY, ApiRequests.createOrder(goodsName,goodsId,2,price));
                }
            }
            break;
            case R.id.buy_service_by_alipay:
                // An empty order id is sent as "-1".
                if (StringUtils.isNotEmpty(orderId)) {
                    executeRequest(REQUEST_ALIPAY,ApiRequests.appPay(goodsName,goodsId,price,2,orderId));
                } else {
                    executeRequest(REQUEST_ALIPAY,ApiRequests.appPay(goodsName,goodsId,price,2,"-1"));
                }
                break;
        }
    }

    @Override
    public Object parseResponse(int action, ApiResponse response) throws Exception {
        Object obj=null;
        // Each request code is parsed into its own model, and any other code falls back to the
        // base parser.
        if (action==REQUEST_WX_PAY){
            obj=ApiParser.parseItem(response.getBody(), ServiceOrderModel.class);
        }else if (action==REQUEST_ALIPAY){
            obj=ApiParser.parseItem(response.getBody(), CustomEVal.class);
        }else{
            obj=super.parseResponse(action, response);
        }
        return obj;
    }

    @Override
    public void onResult(int action, Object obj) {
        if (action==REQUEST_WX_PAY){
            ApiResult result = (ApiResult) obj;
            if (result.isSuccess()) {
                ServiceOrderModel model = (ServiceOrderModel) result.getData();
                // Pays with the price and order id the server returned, not with the values from
                // the intent.
                PaymentHelper.payByWxpay(this, payResultReceiver, model.getInt(ServiceOrderModel.ServiceOrderModelField.price), model.getString(ServiceOrderModel.ServiceOrderModelField.order_id));
            } else {
                ToastUtil.show(result.getMessage());
            }
        }else if (action==REQUEST_ALIPAY){
            ApiResult result = (ApiResult) obj;
            if (result.isSuccess()) {
                CustomEVal eVal = (CustomEVal) result.getData();
               String orderInfo= eVal.getString(CustomEVal.CustomEValField.data);
                Log.e("payment", "sub data " + orderInfo);
                if (StringUtils.isNotEmpty(orderInfo)){
                    // Keeps the text from app_id onward. For example, "x=1&app_id=5&y=2" becomes
                    // "app_id=5&y=2". If app_id is absent, nothing is paid and no message is
                    // shown.
                    int start = orderInfo.indexOf("app_id");
                    if (start >= 0) {
                        orderInfo = orderInfo.substring(start);
                        Log.e("payment", "sub info " + orderInfo);
                        // No receiver is passed for Alipay, so this screen gets no Alipay result
                        // through payResultReceiver.
                        PaymentHelper.payByAlipay(BuyProductOnlineActivity.this, null, orderInfo);
                    }
                }
            } else {
                ToastUtil.show(result.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in initData.
        unregisterReceiver(payResultReceiver);
    }
}
