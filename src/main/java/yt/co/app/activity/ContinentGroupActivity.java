/*
 * A tab screen that adds one InvestCountryListFrag tab per group in IndustryConfig. Each fragment
 * gets its position as "index", and the group's name becomes the tab title. If the config returns
 * null groups, no tabs are added. setViews then moves to the tab given by the "vp_item" extra,
 * which defaults to the first tab.
 */
package yt.co.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import lib.ut.activity.base.BaseTabActivity;
import lib.ut.model.config.IndustryConfig;
import lib.ut.model.group.Group;
import lib.ys.util.view.LayoutUtil;

import yt.co.app.R;
import yt.co.app.frag.InvestCountryListFrag;

/**
 *  国家分组
 */
public class ContinentGroupActivity extends BaseTabActivity {

    @Override
    public void initData() {
        super.initData();
        ArrayList<Group> groups = IndustryConfig.getInstance().getGroups();
        // Returning early leaves the screen with no tabs, but the rest of setup still runs.
        if (groups == null) {
            return;
        }
        int size = groups.size();
        Log.e("lxf", "size " + size);
        for (int i = 0; i < size; i++) {
            String itemInfo = groups.get(i).getString(Group.GroupField.name);
            InvestCountryListFrag tabFrag = new InvestCountryListFrag();
            Bundle bundle = new Bundle();
            // Only the position is passed; for example, the third group gives "index" 2 and its
            // name as the title.
            bundle.putInt("index", i);
            tabFrag.setArguments(bundle);
            addTab(tabFrag, itemInfo);
        }
    }

    @Override
    public void initViews() {
        setTitle("国家专区");
        initBackBar();
    }

    public View createTabLayout() {
        View view = inflate(R.layout.layout_tab);
        // 0xffffffff is opaque white; the tab bar is 44 dp tall.
        view.setBackgroundColor(0xffffffff);
        view.setLayoutParams(LayoutUtil.getLinearParams(-1, dpToPx(44)));
        return view;
    }

    @Override
    public void setViews() {
        super.setViews();
        // A missing "vp_item" extra reads as 0, the first tab.
        int pos = getIntent().getIntExtra("vp_item", 0);
        setCurrentItemSmooth(pos, false);
    }


    @Override
    public void onEvent(int type, Object data) {
        super.onEvent(type, data);
    }

}
