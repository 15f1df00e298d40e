/*
 * Shows a payment success message that names the purchased goods from the goods_name extra. Its
 * one button posts event 21 with the text "knowledge" on the app's event bus and then closes the
 * screen.
 */
package yt.co.app.activity.order;

import android.view.View;
import android.widget.TextView;

import lib.ut.activity.base.BaseActivity;
import lib.ut.stats.EventBus;

import yt.co.app.R;

public class BuyProductOnlineSuccessActivity extends BaseActivity {
    private String orderId = "";
    private TextView tipView;
    private int categoryId,orderType;
    private int goodsId;
    private String goodsName;

    @Override
    public int getContentViewId() {
        return R.layout.activity_buy_product_online_success;
    }

    @Override
    public void initParams() {
        orderId= getIntent().getStringExtra("orderId");
        categoryId=10;
        goodsName= getIntent().getStringExtra("goods_name");
        goodsId=getIntent().getIntExtra("goods_id",-1);
        orderType=getIntent().getIntExtra("order_type",-1);
    }


    @Override
    public void initViews() {
        initBackBar();
        getTitleBar().setTitle(R.string.str_buy_service_order);
    }

    @Override
    public void findViews() {
        tipView = (TextView) findView(R.id.buy_product_success_tip);
        bindClick(R.id.buy_product_success_button);
    }

    @Override
    public void initData() {
        // A missing goods_name extra leaves the goods name null when the tip string is formatted.
        tipView.setText(getString(R.string.str_order_state_pay_success, goodsName));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_product_success_button: {
                // The event is posted before finish so other screens receive it while this one
                // closes.
                EventBus.getInstance().post(21, "knowledge");
                finish();
            }
            break;
        }
    }

}
