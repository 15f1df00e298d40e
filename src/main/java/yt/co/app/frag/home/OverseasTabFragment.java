/*
 * Builds the overseas tab screen on BaseTabFragment with three fixed tabs, a custom search header
 * in the title bar, and a right-hand text button. That button opens an offline-products web page
 * and is visible only while tab index 1 is selected. The search entry sends logged-out users to
 * login and logged-in users to the search screen.
 */
package yt.co.app.frag.home;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout.LayoutParams;

import lib.ut.activity.UTSubscribeSetActivity;
import lib.ut.activity.web.ProductWebViewActivity;
import lib.ut.dialog.ConfirmDialog2;
import lib.ut.frag.base.BaseTabFragment;
import lib.ut.model.Profile;
import lib.ut.model.Profile.ProfileField;
import lib.ut.api.ApiConfig;
import lib.ys.config.SplashConfig.ConfirmCallback;
import lib.ys.util.view.LayoutUtil;

import yt.co.app.R;
import yt.co.app.activity.search.SearchActivity;
import yt.co.app.activity.user.LoginActivity;
import yt.co.app.frag.RecommendOverseasFragment;
import yt.co.app.frag.OverseasResourcesFragment;
import yt.co.app.frag.SpecialServiceFragment;

public class OverseasTabFragment extends BaseTabFragment {
    int vipLevel;
    int subscribeConfig;
    View headerView;

    @Override
    public void initData() {
        super.initData();
        // Tab order fixes the indices: the special-service tab sits at index 1, the one
        // onTabSelected uses to show the right title button.
        addTab(new OverseasResourcesFragment(), getString(R.string.overseas_resources));
        addTab(new SpecialServiceFragment(), getString(R.string.special_service));
        addTab(new RecommendOverseasFragment(), getString(R.string.popular_business));
    }

    @Override
    public void initTitleBar() {
        // Inflates the custom search layout, which differs from the home tab's header, and keeps
        // it in headerView for the lookup below.
        headerView = View.inflate(getContext(), R.layout.layout_header_custom_search, null);
        getTitleBar().addCenterView(headerView, LayoutUtil.getLinearParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), null);
        getTitleBar().findViewById(R.id.title_divider).setVisibility(View.GONE);
        getTitleBar().setBackgroundColor(getResources().getColor(R.color.white));
        // The right-hand text is added with a null listener; its visibility is managed in
        // onTabSelected.
        getTitleBar().addTextViewRight(R.string.offline_products, null).setTextColor(getResources().getColor(R.color.text_333));
        View view = headerView.findViewById(R.id.home_search);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Search needs a logged-in profile; logged-out users go to login instead.
                if (!Profile.getInstance().isLogin()) {
                    startActivity(LoginActivity.class);
                } else {
                    Intent intent = new Intent(getContext(), SearchActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 会员检测后并进入订阅设置
     */
    private void checkVipAndOpenSubscribe() {
        Profile profile = Profile.getInstance();
        vipLevel = profile.getInt(ProfileField.level);
        subscribeConfig = profile.getInt(ProfileField.is_config);

        if (vipLevel > 0 &&  subscribeConfig > 0) {
            startActivity(UTSubscribeSetActivity.class);
        } else if (vipLevel < 1) {
            //提示成为会员之后开启
            ConfirmDialog2 dialog = new ConfirmDialog2(getContext());
            dialog.setMessage(R.string.str_subscribe_vip_tip);
            dialog.setConfirmText(R.string.str_article_tip_ok);
            dialog.setTitle(R.string.str_article_tip);
            dialog.setConfirmListener(new ConfirmCallback() {

                @Override
                public void onConfirm(Object... args) {
                }
            });
            dialog.show();
        } else if (subscribeConfig <= 0) {
            startActivity(UTSubscribeSetActivity.class);
        }
    }

    @Override
    public void setViews() {
        super.setViews();
    }

    @Override
    protected void onTabSelected(int position) {
        super.onTabSelected(position);
        // Only index 1 shows the right title-bar area; all other indices hide it.
        boolean isDemand = position == 1;
        if (isDemand) {
            getTitleBar().getLayoutRight().setVisibility(View.VISIBLE);
        } else {
            getTitleBar().getLayoutRight().setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitleRightClick() {
        // offlineproducts is appended to the mobile H5 base URL with no separator inserted, so the
        // result depends on how that base ends.
        String url = ApiConfig.getMoveH5Url()+"offlineproducts";
        Intent intent = ProductWebViewActivity.createIntent(getContext(), null, url, "60");
        startActivity(intent);
    }

    @Override
    public View createTabView() {
        // Each tab header is a white view centred in wrap-content linear layout params.
        View custom = inflateView(R.layout.layout_header_custom_tab);
        custom.setBackgroundColor(Color.WHITE);
        LayoutParams params = LayoutUtil.getLinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        custom.setLayoutParams(params);
        return custom;
    }
}
