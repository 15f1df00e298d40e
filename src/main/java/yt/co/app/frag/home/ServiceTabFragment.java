/*
 * Builds the service tab screen on BaseTabFragment with four fixed tabs, a search header, and a
 * right-hand offline-products button shown only on tab index 1. refreshUserInfo fills a user-info
 * block in the content layout from the Profile singleton. It runs on setViews, on notify code 11,
 * and after network action 1000 merges a fetched profile. The block shows avatar, name, company
 * display name and a level badge that opens the membership page, and it is hidden unless the user
 * is logged in with user type 100.
 */
package yt.co.app.frag.home;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import lib.network.error.ApiError;
import lib.ut.activity.WebViewActivity;
import lib.ut.activity.web.ProductWebViewActivity;
import lib.ut.frag.base.BaseTabFragment;
import lib.ut.model.Profile;
import lib.ut.model.Profile.ProfileField;
import lib.ut.api.ApiConfig;
import lib.ut.api.result.ApiResult;
import lib.ut.ui.FormatUtil;
import lib.ys.network.image.NetworkImageView;
import lib.ys.network.image.option.ImageDisplayOption;
import lib.ys.util.view.LayoutUtil;

import yt.co.app.R;
import yt.co.app.activity.search.SearchActivity;
import yt.co.app.activity.user.LoginActivity;
import yt.co.app.frag.InvestKnowledgeFragment;
import yt.co.app.frag.LevelOneFragment;
import yt.co.app.frag.OneToOneFragment;
import yt.co.app.frag.LevelTwoFragment;

public class ServiceTabFragment extends BaseTabFragment {
    View headerView;
    /**
     * Looked up again on every refreshUserInfo call rather than cached once.
     */
    View userInfoLayout;

    @Override
    public void initData() {
        super.initData();
        // Tab order fixes the indices: the 365 section at index 1 is where onTabSelected shows the
        // right title button.
        addTab(new InvestKnowledgeFragment(), getString(R.string.investment_guide));
        addTab(new LevelOneFragment(), getString(R.string.section_365));
        addTab(new LevelTwoFragment(), getString(R.string.section_3650));
        addTab(new OneToOneFragment(), getString(R.string.service_1v1));
    }

    @Override
    public void initTitleBar() {
        headerView = View.inflate(getContext(), R.layout.layout_header_custom_search, null);
        getTitleBar().addCenterView(headerView, LayoutUtil.getLinearParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), null);
        getTitleBar().findViewById(R.id.title_divider).setVisibility(View.GONE);
        getTitleBar().setBackgroundColor(getResources().getColor(R.color.white));
        getTitleBar().addTextViewRight(R.string.offline_products, null).setTextColor(getResources().getColor(R.color.text_333));
        View view = headerView.findViewById(R.id.home_search);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Search needs a logged-in profile; logged-out users are sent to login.
                if (!Profile.getInstance().isLogin()) {
                    startActivity(LoginActivity.class);
                } else {
                    Intent intent = new Intent(getContext(), SearchActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onNotify(int code, Object obj) {
        // The parent handles the code first; code 11 redraws the user info and code 32 rebuilds
        // tabs through refreshTabs.
        super.onNotify(code, obj);
        switch (code) {
        case 11:
            refreshUserInfo();
            break;
        case 32:
            refreshTabs();
            break;
        default:
            break;
        }
    }

    @Override
    public void setViews() {
        super.setViews();
        // Fills the user-info block as soon as views are set up, so it shows without waiting for a
        // notify or network result.
        refreshUserInfo();
    }

    @Override
    protected void onTabSelected(int position) {
        super.onTabSelected(position);
        // Only index 1 shows the right title-bar area; other indices hide it.
        boolean isDemand = position == 1;
        if (isDemand) {
            getTitleBar().getLayoutRight().setVisibility(View.VISIBLE);
        } else {
            getTitleBar().getLayoutRight().setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitleRightClick() {
        // offlineproducts is appended to the mobile H5 base URL with no separator inserted.
        String url = ApiConfig.getMoveH5Url()+"offlineproducts";
        Intent intent = ProductWebViewActivity.createIntent(getContext(), null, url, "60");
        startActivity(intent);
    }

    @Override
    public View createTabView() {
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
        case 1000:
            // On success the fetched profile is merged and the user-info block is redrawn from it;
            // on failure the server message goes to onNetworkError. Loading is hidden either way.
            ApiResult apiRet = (ApiResult) obj;
            if (apiRet.isSuccess()) {
                Profile newProfile = (Profile) apiRet.getData();
                Profile.getInstance().mergeFrom(newProfile);
                refreshUserInfo();
            } else {
                onNetworkError(action, new ApiError(apiRet.getMessage()));
            }
            hideLoading();
            break;
        default:
            break;
        }
    }

    private void refreshUserInfo() {
        userInfoLayout = findView(R.id.header_user_info_rl);
        // Both conditions are needed: a logged-out user, or any user type other than 100, hides
        // the whole block.
        if (Profile.getInstance().isLogin() && Profile.getInstance().getUserType() == 100) {
            Profile profile = Profile.getInstance();
            userInfoLayout.setVisibility(View.VISIBLE);
            NetworkImageView targetView = findView(R.id.comm_friend_picture);
            // The avatar loads from header_url with ImageDisplayOption(0), and the default avatar
            // is set as its placeholder.
            targetView.url(profile.getString(ProfileField.header_url)).option(new ImageDisplayOption(0)).placeHolder(R.mipmap.ic_avatar_def).load();
            ((TextView) findView(R.id.comm_friend_name)).setText(profile.getString(ProfileField.user_name));
            ((TextView) findView(R.id.comm_other_info)).setText(getString(R.string.corporate_name)+"："+FormatUtil.getDisplayName(profile));
            ImageView vipView = findView(R.id.iv_vip_level);

            //0普通，1一级vip,2二级vip,3三级会员
            int level = profile.getInt(ProfileField.level);
            // Levels below 1 get the no-VIP badge, and 1, 2 and 3 each get their own badge; a
            // level above 3 matches no branch and leaves the background unchanged.
            if(level < 1){
                vipView.setBackgroundResource(R.drawable.ic_vip_none);
            }else if(level == 1){
                vipView.setBackgroundResource(R.drawable.ic_vip_one);
            }else if(level == 2){
                vipView.setBackgroundResource(R.drawable.ic_vip_two);
            }else if(level == 3){
                vipView.setBackgroundResource(R.drawable.ic_vip_three);
            }
            // The badge opens the membership page with the level re-read at click time, so it
            // reflects any profile merge since the badge was drawn; sharing is on with a separate
            // share URL.
            vipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = ApiConfig.getSiteUrl() + "buyvip.html?user_level=" + Profile.getInstance().getInt(ProfileField.level);
                    Intent intent = WebViewActivity.buildIntent(getContext(), null, url, "60");
                    intent.putExtra("isCanShare",true);
                    intent.putExtra("share_url",ApiConfig.getSiteUrl() + "buyvip.html?share=true");
                    //开启分享功能
                    startActivity(intent);
                }
            });
        } else {
            // Logged-out users and other user types see no user-info block at all.
            userInfoLayout.setVisibility(View.GONE);
        }
    }

}
