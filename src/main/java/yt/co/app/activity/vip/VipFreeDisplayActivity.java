/*
 * Free VIP screen that hides the VIP-specific views and shows the selected-country summary. Its
 * footer button sends the user to VipSelectableActivity and closes this screen.
 */
package yt.co.app.activity.vip;

import android.view.View;
import android.widget.TextView;

import lib.network.response.ApiResponse;

import yt.co.app.R;

public class VipFreeDisplayActivity extends BaseVipActivity {

    private TextView footerButton;

    @Override
    public void initViews() {
        initBackBar();
        findTextView(R.string.title_vip);
    }

    @Override
    public void findViews() {
        super.findViews();

        footerButton = (TextView) findView(R.id.btn_footer_tv);
    }

    @Override
    public void setViewsValue() {
        super.setViewsValue();
        // The base class also binds this id; either way onClick below handles it.
        setOnClickListener(footerButton);
        footerButton.setText("选择感兴趣国家");
        hideVipViews();
    }

    @Override
    public void onClick(View v) {
        startActivity(VipSelectableActivity.createIntent(1,
                R.string.title_country_select, false));
        finish();
    }

    @Override
    public Object parseResponse(int requestCode, ApiResponse response) throws Exception {
        return super.parseResponse(requestCode, response);
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object data) {
        super.onNetworkSuccess(requestCode, data);
    }

    @Override
    protected void initItems() {
        showPriceSummary();
    }

    @Override
    public View createFooterView() {
        return inflateLayout(R.layout.layout_btn_footer);
    }
}
