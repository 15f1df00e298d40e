/*
 * Builds a pager screen with one tab: initData adds the popular topics feed as its only tab,
 * initTitleBar puts the search header in the centre of the title bar, and createTabView gives the
 * tab strip a white, centred header view.
 */
package yt.co.app.frag.home;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout.LayoutParams;

import lib.ut.frag.base.BaseTabFragment;
import lib.ut.model.Profile;
import lib.ys.util.view.LayoutUtil;

import yt.co.app.R;
import yt.co.app.activity.search.SearchActivity;
import yt.co.app.activity.user.LoginActivity;
import yt.co.app.frag.IndexNewsFrag;

/**
 * Home tab for guests and for users other than type 100 (NewMainActivity puts it in place of
 * HomeTabFragment): the search header over the popular topics feed alone, without the subscribe
 * button. A guest's search opens the login.
 */
public class GuestTabFragment extends BaseTabFragment {

    @Override
    public void initData() {
        super.initData();
        addTab(new IndexNewsFrag(), getString(R.string.popular_topics));
    }

    @Override
    public void initTitleBar() {
        View headerView = View.inflate(getContext(), R.layout.layout_header_search, null);
        getTitleBar().addCenterView(headerView, LayoutUtil.getLinearParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), null);
        getTitleBar().findViewById(R.id.title_divider).setVisibility(View.GONE);
        getTitleBar().setBackgroundColor(getResources().getColor(R.color.white));
        // home_reg is hidden and gets no listener, so home_search is the only part of this header
        // that reacts to taps.
        headerView.findViewById(R.id.home_reg).setVisibility(View.GONE);
        headerView.findViewById(R.id.home_search).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Login state is read when the tap happens, not when the header is built, so a
                // user who logs in while this tab stays open gets the search screen on their next
                // tap.
                if (!Profile.getInstance().isLogin()) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(new Intent(getContext(), SearchActivity.class));
                }
            }
        });
    }

    @Override
    public View createTabView() {
        View custom = inflateView(R.layout.layout_header_custom_tab);
        custom.setBackgroundColor(Color.WHITE);
        // WRAP_CONTENT with CENTER gravity keeps the tab header at its own width, centred in its
        // linear parent, instead of stretching it across the strip.
        LayoutParams params = LayoutUtil.getLinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        custom.setLayoutParams(params);
        return custom;
    }
}
