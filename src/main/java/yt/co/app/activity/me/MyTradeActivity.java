/*
 * Shows the user's trades in two tabs. Each tab is a StatusDemandFrag that gets its status code
 * through arguments: 2 for the in-progress tab and 3 for the ended one. When a new intent reaches
 * an existing instance, it posts event 23 and does not rebuild the tabs.
 */
package yt.co.app.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import lib.ut.activity.base.BaseTabActivity;
import lib.ys.util.view.LayoutUtil;

import yt.co.app.R;
import yt.co.app.frag.StatusDemandFrag;

public class MyTradeActivity extends BaseTabActivity {

    @Override
    public void initNavBar() {
        setNavTitle(getString(R.string.my_trade));
        initBackBar();
    }

    @Override
    public void initData() {
        // The base setup runs first, so the tabs are added only after it.
        super.initData();
        addTab(createTabFragment(2), getString(R.string.title_progressing));
        addTab(createTabFragment(3), getString(R.string.title_end));
    }

    @Override
    public View getHeaderView() {
        View indicatorView = inflateLayout(R.layout.layout_tab);
        indicatorView.setBackgroundColor(Color.WHITE);
        // The tab strip is white, spans the full width and is a fixed 44dp tall.
        indicatorView.setLayoutParams(LayoutUtil.getLinearParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(44.0F)));
        return indicatorView;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        postEvent(23);
    }

    private StatusDemandFrag createTabFragment(int status) {
        StatusDemandFrag frag = new StatusDemandFrag();
        Bundle arg = new Bundle();
        // The argument key is "status", so the fragment side has to read that same key.
        arg.putInt("status", status);
        frag.setArguments(arg);
        return frag;
    }
}
