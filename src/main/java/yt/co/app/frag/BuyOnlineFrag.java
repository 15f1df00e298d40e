/*
 * Runs an online purchase through one of two payment channels and moves to a success screen when
 * the wx payment reports back. For payByWxpay an existing order id is paid directly; otherwise an
 * order is created first and paid with the reply's price and id. For payByAlipay the server's
 * appPay reply carries the order string, which is cut from "app_id" onward and handed over. A
 * broadcast receiver, registered in setViews and unregistered in onDestroy, receives the wx
 * result.
 */
package yt.co.app.frag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import lib.network.response.ApiResponse;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.frag.base.BaseFrag;
import lib.ys.view.scrollableLayout.ScrollableHelper;
import lib.ut.model.CustomEVal;
import lib.ut.model.ServiceOrderModel;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

import yt.co.app.R;
import yt.co.app.activity.order.BuyProductOnlineSuccessActivity;
import yt.co.app.payment.PaymentHelper;

public class BuyOnlineFrag extends BaseFrag implements ScrollableHelper.ScrollableView {

    private static final int REQUEST_WX_ORDER = 1000;
    private static final int REQUEST_ALIPAY_ORDER = 1002;

    private ScrollView scrollView;

    /**
     * Non-empty when the fragment was opened for an existing order; then the goods fields below
     * are not read from the arguments.
     */
    private String orderId = "";

    //order info
    private int price;
    private String goodsName;
    private int goodsId;
    private int quantity;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_buy_product_online;
    }

    @Override
    public void initData() {

        orderId = getArguments().getString("orderId");
        price = getArguments().getInt("price");
        // Goods name and id are read only when no order id was given, so for an existing order
        // they stay null and 0 and are sent that way to appPay.
        if (StringUtils.isEmpty(orderId)) {
            goodsName = getArguments().getString("goods_name");
            goodsId = getArguments().getInt("goods_id");
            quantity = 1;
        }

        Log.e("dbg", "orderId " + orderId + ", goodsName " + goodsName + ", goodsId " + goodsId + ", price " + price);
    }

    @Override
    public void initNavBar() {
        getNavBar().addBackIcon();
    }

    @Override
    public void findViews() {
        scrollView = (ScrollView) findView(R.id.scroll_layout);

        setOnClickListener(R.id.buy_service_by_wx);
        setOnClickListener(R.id.buy_service_by_alipay);
    }

    @Override
    public void setViews() {
        // Registered here and unregistered in onDestroy; the pair must stay balanced, because
        // unregistering a receiver that is not registered throws.
        IntentFilter filter = new IntentFilter("yt.co.app.wxpay_turnback");
        // On API 33 and later the receiver is registered as not exported, so only this app's own
        // broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(payReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(payReceiver, filter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_service_by_wx: {
                if (StringUtils.isNotEmpty(orderId)) {
                    PaymentHelper.payByWxpay(getContext(), payReceiver, price, orderId);
                } else {
                    // Unlike the offline screen, createOrder gets 2 here; the reply is paid in
                    // onNetworkSuccess.
                    executeRequest(REQUEST_WX_ORDER, ApiRequests.createOrder(goodsName, goodsId, 2, price));
                }
            }
            break;
            case R.id.buy_service_by_alipay: {
                if (StringUtils.isNotEmpty(orderId)) {
                    executeRequest(REQUEST_ALIPAY_ORDER, ApiRequests.appPay(goodsName, goodsId, price, 2, orderId));
                } else {
                    // Without an order id, appPay is sent "-1" as the order id.
                    executeRequest(REQUEST_ALIPAY_ORDER, ApiRequests.appPay(goodsName, goodsId, price, 2, "-1"));
                }
            }
            break;
            default:
                break;

        }
    }

    @Override
    public Object onNetworkResponse(int requestId, ApiResponse resp) throws Exception {
        // Each channel has its own request id, so each reply is parsed to the type its success
        // branch casts to.
        if (requestId == REQUEST_WX_ORDER) {
            return ApiParser.parseItemAt(resp.getBody(), ServiceOrderModel.class, "data");
        } else if (requestId == REQUEST_ALIPAY_ORDER) {
            return ApiParser.parseItem(resp.getBody(), CustomEVal.class);
        }

        return super.onNetworkResponse(requestId, resp);
    }

    @Override
    public void onNetworkSuccess(int requestId, Object response) {
        if (requestId == REQUEST_WX_ORDER) {
            ApiResult<ServiceOrderModel> result = (ApiResult<ServiceOrderModel>) response;
            if (result.isSuccess()) {
                ServiceOrderModel serviceOrderModel = result.getData();
                // The amount and order id come from the created order, not from this fragment's
                // price field.
                PaymentHelper.payByWxpay(getContext(), payReceiver, serviceOrderModel.getInt(ServiceOrderModel
                        .ServiceOrderModelField.price), serviceOrderModel.getString(ServiceOrderModel.ServiceOrderModelField
                        .order_id));
            } else {
                ToastUtil.show(result.getMessage());
            }
        } else if (requestId == REQUEST_ALIPAY_ORDER) {
            ApiResult<CustomEVal> result = (ApiResult<CustomEVal>) response;
            if (result.isSuccess()) {
                String subData = ((CustomEVal) result.getData()).getString(CustomEVal.CustomEValField.data);
                Log.e("dbg", "sub data " + subData);
                if (StringUtils.isNotEmpty(subData)) {
                    // the order info handed to Alipay starts at "app_id"
                    final String id = "app_id";
                    // Everything before the first "app_id" is dropped: for a reply
                    // "x&app_id=9&k=v" the string handed over is "app_id=9&k=v". If "app_id" is
                    // absent, nothing is started and no message is shown.
                    int start = subData.indexOf(id);
                    if (start >= 0) {
                        String subInfo = subData.substring(start);
                        Log.e("dbg", "sub info " + subInfo);
                        PaymentHelper.payByAlipay(getActivity(), null, subInfo);
                    }
                }


            } else {
                ToastUtil.show(result.getMessage());
            }
        }
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(payReceiver);
    }

    BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "yt.co.app.wxpay_turnback".equals(intent.getAction())) {

                // Any wx result ends the loading state, but only paycode 0 continues; a missing
                // code reads as -1 and returns.
                hideLoading();
                int code = intent.getIntExtra("paycode", -1);

                Log.d("dbg", "wxpay statuscode:" + code);
                if (code != 0)
                    return;
                Intent intent2 = new Intent(getContext(), BuyProductOnlineSuccessActivity.class);
                intent2.putExtra("goods_name", goodsName);
                // The success screen gets the goods name, then this purchase screen is closed so
                // that going back does not return to it.
                startActivity(intent2);
                getActivity().finish();

            }
        }
    };


}
