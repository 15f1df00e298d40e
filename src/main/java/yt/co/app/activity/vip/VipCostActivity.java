/*
 * Paid variant of BaseVipActivity that only adds the back bar, title and cost footer; loading and
 * ordering are inherited.
 */
package yt.co.app.activity.vip;

import android.view.View;

import yt.co.app.R;

public class VipCostActivity extends BaseVipActivity {

    @Override
    public void initViews() {
        initBackBar();
        findTextView(R.string.title_vip_cost);
    }

    @Override
    public View createFooterView() {
        return inflateLayout(R.layout.layout_vip_cost_footer);
    }
}
