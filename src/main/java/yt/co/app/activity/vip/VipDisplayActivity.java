/*
 * Expandable list of the profile's VIP groups with a buy button in the footer. The list is filled
 * from the profile's vips entry, and child taps are consumed. The buy click opens
 * VipSelectableActivity with the global continents, mode 1 and the country-select title, then
 * closes this screen.
 */
package yt.co.app.activity.vip;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;

import lib.ut.activity.base.BaseGroupListActivity;
import lib.ut.model.GroupVip;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import lib.ys.adapter.AbstractExpandableAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;

import yt.co.app.R;
import yt.co.app.adapter.VipExpandableAdapter;

public class VipDisplayActivity extends BaseGroupListActivity<GroupVip> {

    private TextView buyButton;

    @Override
    public ListAdapterBase createAdapter() {
        return createExpandableAdapter();
    }

    @Override
    public void loadData() {
        // Groups come straight from the cached profile, so no network request is made here.
        setGroups(
                Profile.getInstance().getList(Profile.ProfileField.vips)
        );
    }

    @Override
    public void initViews() {
        initBackBar();
        findTextView(R.string.title_vip);
    }

    @Override
    public AbstractExpandableAdapter<GroupVip, ? extends BaseViewHolder> createExpandableAdapter() {
        return new VipExpandableAdapter();
    }

    @Override
    public void findViews() {
        super.findViews();
        // The button comes from layout_btn_footer, supplied by getContentFooterViewId.
        buyButton = (TextView) findView(R.id.btn_footer_tv);
    }

    @Override
    public void initData() {
        super.initData();
        // The footer button is the click source for onClick below.
        setOnClickListener(buyButton);
        buyButton.setText(R.string.buy_vips);
        refreshData();
    }

    @Override
    public void onClick(View v) {
        // The "selectable_selected" extra is read here, but the new intent carries only
        // continents, mode and title.
        ArrayList selected = (ArrayList) getIntent().getSerializableExtra("selectable_selected");
        startActivity(new Intent(this, VipSelectableActivity.class)
                .putExtra("data", GlConfig.getInstance().getContinents())
                .putExtra("mode", 1)
                .putExtra("title_id", R.string.title_country_select)
        );
        // This screen is closed after launching, so back from the selection screen skips it.
        finish();
    }

    @Override
    public boolean onChildItemClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning true marks child clicks as handled, so tapping a country does nothing.
        return true;
    }

    @Override
    public int getContentFooterViewId() {
        return R.layout.layout_btn_footer;
    }
}
