/*
 * Builds the home tab screen on BaseTabFragment. initData always adds a news tab, and adds three
 * more tabs only when the profile's user type is 100. initTitleBar puts a search header and a
 * right-hand text button into the title bar. The header's registration button is shown and wired
 * to the subscription check only for logged-in type-100 users, and onResume and notify codes 14
 * and 16 reapply that rule so the button follows profile changes. The right button shows only on
 * tab index 1 and opens a push-history page; network action 1000 merges a fetched profile into the
 * shared Profile singleton.
 */
package yt.co.app.frag.home;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout.LayoutParams;

import lib.network.error.ApiError;
import lib.ut.activity.UTSubscribeSetActivity;
import lib.ut.activity.WebViewActivity;
import lib.ut.activity.web.UserPreviewWebViewActivity;
import lib.ut.dialog.ConfirmDialog2;
import lib.ut.frag.SubscribeFragment;
import lib.ut.frag.base.BaseTabFragment;
import lib.ut.model.Profile;
import lib.ut.model.Profile.ProfileField;
import lib.ut.api.ApiConfig;
import lib.ut.api.result.ApiResult;
import lib.ut.prefs.ConfigPrefs;
import lib.ys.config.SplashConfig.ConfirmCallback;
import lib.ys.util.DeviceUtil;
import lib.ys.util.MemoryUtil;
import lib.ys.util.view.LayoutUtil;

import yt.co.app.R;
import yt.co.app.activity.search.SearchActivity;
import yt.co.app.activity.user.LoginActivity;
import yt.co.app.frag.DailyRecommendFrag;
import yt.co.app.frag.IndexNewsFrag;
import yt.co.app.frag.consultation.ExpertListFragment;

public class HomeTabFragment extends BaseTabFragment {
    /**
     * vipLevel and subscribeConfig are overwritten from the profile on every
     * checkVipAndOpenSubscribe call, so they only hold the values read at the last check.
     */
    int vipLevel;
    int subscribeConfig;
    /**
     * Search header inflated in initTitleBar; it stays null until then, which is why onResume
     * checks it before looking up the registration button.
     */
    View headerView;

    @Override
    public void initData() {
        super.initData();
        addTab(new IndexNewsFrag(), getString(R.string.popular_topics));
        // Tab order matters: onTabSelected shows the right title button only for index 1, which in
        // this branch is the daily-recommend tab; for other user types only the news tab is added
        // here.
        if (Profile.getInstance().getUserType() == 100) {
            addTab(new DailyRecommendFrag(), getString(R.string.str_knowledge_push));
            addTab(new SubscribeFragment(), getString(R.string.str_subscribe));
            addTab(new ExpertListFragment(), getString(R.string.booking_video));
        }
    }

    @Override
    public void initTitleBar() {
        headerView = View.inflate(getContext(), R.layout.layout_header_search, null);
        getTitleBar().addCenterView(headerView, LayoutUtil.getLinearParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), null);
        getTitleBar().findViewById(R.id.title_divider).setVisibility(View.GONE);
        getTitleBar().setBackgroundColor(getResources().getColor(R.color.white));
        // The right-hand text is added with a null listener; onTabSelected controls whether it is
        // visible.
        getTitleBar().addTextViewRight(R.string.str_push_history, null).setTextColor(getResources().getColor(R.color.text_333));
        View view = headerView.findViewById(R.id.home_search);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Searching requires a logged-in profile; a logged-out user is sent to the login
                // screen instead.
                if (!Profile.getInstance().isLogin()) {
                    startActivity(LoginActivity.class);
                } else {
                    Intent intent = new Intent(getContext(), SearchActivity.class);
                    startActivity(intent);
                }
            }
        });
        View reg_btn = headerView.findViewById(R.id.home_reg);
        // The registration button is visible and clickable only when logged in and user type is
        // 100; every other combination hides it.
        if (Profile.getInstance().isLogin()) {
            if (Profile.getInstance().getUserType() == 100) {
                reg_btn.setVisibility(View.VISIBLE);
                bindRegClick(reg_btn);
            } else {
                reg_btn.setVisibility(View.GONE);
            }
        } else {
            reg_btn.setVisibility(View.GONE);
        }
    }

    /**
     * setOnClickListener keeps a single listener, so the repeated calls from onResume and onNotify
     * replace the previous listener instead of stacking them.
     */
    public void bindRegClick(View regBtn) {
        regBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkVipAndOpenSubscribe();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against onResume running before initTitleBar has inflated the header, and against
        // the header lacking the button.
        if (headerView != null) {
            View reg_btn = headerView.findViewById(R.id.home_reg);
            if (reg_btn != null) {
                if (Profile.getInstance().isLogin()) {
                    if (Profile.getInstance().getUserType() == 100) {
                        reg_btn.setVisibility(View.VISIBLE);
                        bindRegClick(reg_btn);
                    } else {
                        reg_btn.setVisibility(View.GONE);
                    }
                } else {
                    reg_btn.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onNotify(int code, Object obj) {
        switch (code) {
        // Codes 14 and 16 reapply only the user-type check; unlike onResume, login state is not
        // tested here.
        case 14:
        case 16:
            View reg_btn = headerView.findViewById(R.id.home_reg);
            if (Profile.getInstance().getUserType() == 100) {
                reg_btn.setVisibility(View.VISIBLE);
                bindRegClick(reg_btn);
            } else {
                reg_btn.setVisibility(View.GONE);
            }
            break;
        case 4:
            // Code 4 stores false under first_show_state and hides the registration button
            // whatever the profile says.
            ConfigPrefs.getInstance().put("first_show_state", Boolean.valueOf(false));
            View support_btn = headerView.findViewById(R.id.home_reg);
            support_btn.setVisibility(View.GONE);
            break;
        case 32:
            refreshTabs();
            break;
        default:
            break;
        }
    }

    /**
     * 会员检测后并进入订阅设置
     */
    private void checkVipAndOpenSubscribe() {
        // Level and is_config are read fresh, then one of three outcomes is picked. Level > 0 with
        // config > 0 opens subscription settings, and level < 1 shows the membership dialog
        // whatever the config is. Any other case also opens settings: for example, level 2 with
        // config 0 fails the first two tests and reaches the last branch.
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
                    // The membership page receives the level re-read at confirm time, not
                    // vipLevel; sharing is enabled with a separate share URL.
                    String url = ApiConfig.getSiteUrl() + "buyvip.html?user_level=" + Profile.getInstance().getInt(ProfileField.level);
                    Intent intent = WebViewActivity.buildIntent(getContext(), null, url, "60");
                    intent.putExtra("isCanShare",true);
                    intent.putExtra("share_url",ApiConfig.getSiteUrl() + "buyvip.html?share=true");
                    //开启分享功能
                    startActivity(intent);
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
        // Only tab index 1 shows the right title-bar area; every other index hides it.
        boolean isDemand = position == 1;
        if (isDemand) {
            getTitleBar().getLayoutRight().setVisibility(View.VISIBLE);
        } else {
            getTitleBar().getLayoutRight().setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitleRightClick() {
        Profile prof = Profile.getInstance();
        // The query string carries the language preference, access token, a fixed android tag, app
        // version code and device id, appended in that order.
        String url = ApiConfig.getApiBaseUrl() + "/push_list.html";
        url += "?language=" + ConfigPrefs.getInstance().getString("language")+"&access_token="+prof.getAccessToken()+"&device_os=android&appversion_code="+ MemoryUtil.getVersionCode()+"&device_id="+ DeviceUtil.getDeviceId();

        Intent intent = UserPreviewWebViewActivity.createIntent(getContext(), getString(R.string.str_knowledge_push), url, "60");
        intent.putExtra("isCanShare",false);
        startActivity(intent);
    }

    @Override
    public View createTabView() {
        // Each tab header is a white view centred inside wrap-content linear layout params.
        View custom = inflateView(R.layout.layout_header_custom_tab);
        custom.setBackgroundColor(Color.WHITE);
        LayoutParams params = LayoutUtil.getLinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        custom.setLayoutParams(params);
        return custom;
    }

    @Override
    public void onNetworkSuccess(int action, Object obj) {
        switch (action) {
        // Action 1000: a successful result's data is merged into the Profile singleton, while a
        // failure goes to onNetworkError with the server message; the loading indicator is hidden
        // in both cases.
        case 1000:
            ApiResult apiRet = (ApiResult) obj;
            if (apiRet.isSuccess()) {
                Profile newProfile = (Profile) apiRet.getData();
                Profile.getInstance().mergeFrom(newProfile);
            } else {
                onNetworkError(action, new ApiError(apiRet.getMessage()));
            }
            hideLoading();
            break;
        default:
            break;
        }
    }
}
