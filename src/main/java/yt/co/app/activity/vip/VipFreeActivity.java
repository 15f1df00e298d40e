/*
 * Free variant of BaseVipActivity: it hides the VIP-specific views and shows only the
 * selected-country summary with its own footer.
 */
package yt.co.app.activity.vip;

import android.view.View;

import yt.co.app.R;

public class VipFreeActivity extends BaseVipActivity {

    @Override
    public void initViews() {
        initBackBar();
        findTextView(R.string.title_vip);
    }

    @Override
    public void setViewsValue() {
        super.setViewsValue();
        hideVipViews();
    }

    /**
     * Replaces the base version, so no bank account is read from the cache or requested.
     */
    @Override
    protected void initItems() {
        showPriceSummary();
    }

    @Override
    public View createFooterView() {
        return inflateLayout(R.layout.layout_vip_free_footer);
    }
}
