/*
 * Hosts registration as two tabs, mobile first and email second, under a transparent title bar
 * whose title depends on the mType extra. initData sets the tab mode and adds the tabs. setViews
 * then moves to the starting tab given by the vp_item extra.
 */
package yt.co.app.activity.user;

import android.app.Activity;
import android.view.View;

import lib.ut.activity.base.BaseTabActivity;
import lib.ut.ui.UiUtil;
import lib.ys.decor.DecorViewEx;
import lib.ys.ex.TitleBarEx;
import lib.ys.util.view.LayoutUtil;

import yt.co.app.R;

public class NewRegisterTabActivity extends BaseTabActivity {
    private TitleBarEx titleBar;

    @Override
    public void initData() {
        super.initData();
        setTabMode(1);
        addTabs();
    }

    @Override
    public void initTitleBar() {
        // An mType of 100, or a missing extra, selects the VIP title; any other value selects the
        // store title.
        int bTitle = getIntent().getIntExtra("mType", 100) == 100 ? R.string.register_preview_vip : R.string.register_preview_store;
        setNavTitle(bTitle);
    }

    @Override
    public View getHeaderView() {
        View headerView = inflateView(R.layout.layout_tab_register);
        headerView.setLayoutParams(LayoutUtil.getLinearParams(-1, dpToPx(144.0F)));
        return headerView;
    }

    @Override
    public void findViews() {
        super.findViews();
        titleBar = getTitleBar();
    }

    @Override
    public void setViews() {
        super.setViews();
        // vp_item indexes the tabs in the order addTabs adds them, and defaults to the mobile tab.
        setCurrentItemSmooth(getIntent().getIntExtra("vp_item", 0), false);
        titleBar.setBackgroundAlpha(0);
        UiUtil.setLightBackAction(titleBar, (Activity) this);
    }

    private void addTabs() {
        // Tab order matters: index 0 is mobile and index 1 is email.
        addTab(new RegisterMobileFragment(), getString(R.string.reg_by_mobile));
        addTab(new RegisterEmailFragment(), getString(R.string.reg_by_email));
    }

    @Override
    protected DecorViewEx.TitleBarState getTitleBarState() {
        return DecorViewEx.TitleBarState.above;
    }
}
