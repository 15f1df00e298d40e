/*
 * Shows a user's page in a web view with footer buttons for following and chatting. For a
 * logged-in viewer, initData fetches the page owner's profile under request key requestUserInfo
 * (99). The left button sends REQUEST_FOLLOW (2), and on success the screen flips favorite,
 * adjusts the fans count in the Profile singleton and sends EventBus event 10. Chat, shop feedback
 * and the right button require login and the loaded profile; without it they toast and re-request
 * unless loadingProfile is set. Responses are parsed by key in onNetworkResponse and handled by
 * the same key in onNetworkSuccess.
 */
package lib.ut.activity.web;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.imsdk.TIMConversationType;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.analytics.Analytics;
import lib.ut.R;
import lib.ut.activity.GuestBookActivity;
import lib.ut.activity.WebViewActivity;
import lib.ut.im.activity.ChatActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.CustomEVal;
import lib.ut.model.GusestbookParam;
import lib.ut.model.Profile;
import lib.ut.stats.EventBus;
import lib.ut.view.DrawableCenterTextView;
import lib.ys.model.EntityParser;
import lib.ys.util.ToastUtil;
import lib.ys.util.StringUtils;

public class UserPreviewWebViewActivity  extends WebViewActivity {
    DrawableCenterTextView leftButton;
    DrawableCenterTextView rightButton;
    View footerLayout;

    /**
     * webUrl, targetId, userId and userStyle come from the "k_url", "id", "uid" and "user_style"
     * extras in initData. userStyle defaults to 100, and a value of 3 makes openChat open the
     * group chat list.
     */
    private String webUrl;
    private String targetId;
    private String userId;
    /**
     * The page owner's profile stays null until the profile request succeeds, and the chat and
     * feedback paths check it.
     */
    private Profile userProfile;
    private int userStyle;

    /**
     * Starts from the "isFavorite" extra and flips only after a successful follow request, so it
     * always reflects the server's last confirmed state.
     */
    private boolean favorite = false;
    /**
     * Profile request key, checked in onNetworkResponse, onNetworkSuccess and onNetworkError.
     */
    private int requestUserInfo = 99;
    private static final int REQUEST_FOLLOW = 2;

    boolean reloadOnResume = false;
    /**
     * Stays true while a profile request is in flight. It is cleared on a successful result, a
     * failed result, or a network error for that key, so repeated taps do not stack requests.
     */
    boolean loadingProfile = false;

    public static Intent createIntent(@NonNull Context context, @Nullable String title, @NonNull String data, String id) {
        // Like ProductWebViewActivity.createIntent, this writes id into the shared timeoutSeconds
        // field as soon as the intent is built.
        timeoutSeconds = id;
        Log.e("dev", "url " + data);
        return new Intent(context, UserPreviewWebViewActivity.class)
                .putExtra("title", title)
                .putExtra("data", data)
                .putExtra("id", id);
    }

    @Override
    public void initData() {
        super.initData();
        webUrl = getIntent().getStringExtra("k_url");
        targetId = getIntent().getStringExtra("id");
        userId = getIntent().getStringExtra("uid");
        userStyle = getIntent().getIntExtra("user_style", 100);
        favorite = getIntent().getBooleanExtra("isFavorite", false);
        Log.e("dev", "isFavorite " + favorite);
        Profile profile = Profile.getInstance();
        // The profile is fetched only for a logged-in viewer. Viewing one's own page turns
        // enabled off.
        if (profile.isLogin()) {
            requestUserProfile();
            if (profile.getUid().equals(userId)) {
                enabled = false;
            }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_user_info_web_view;
    }

    @Override
    public void findViews() {
        super.findViews();
        leftButton = (DrawableCenterTextView) findView(R.id.web_view_footer_layout_left);
        rightButton = (DrawableCenterTextView) findView(R.id.web_view_footer_layout_right);
        footerLayout = findView(R.id.web_view_layout_footer);
        if (enabled) {
            footerLayout.setVisibility(View.GONE);
        } else {
            footerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setViewsValue() {
        super.setViewsValue();
        setOnClickListener(R.id.web_view_footer_layout_left);

        setOnClickListener(R.id.web_view_footer_layout_right);

        // Picks the label and icon from favorite: following shows cancel_follows with
        // ic_collection, and not following shows add_follows with ic_collection_normal. Only the
        // label is applied to the button.
        String favTitle = getString(R.string.cancel_follows);
        Drawable favDrawableLeft = getResources().getDrawable(R.mipmap.ic_collection);
        Log.e("dev", "setViewsValue isFavorite " + favorite);
        if (!favorite) {
            favTitle = getString(R.string.add_follows);
            favDrawableLeft = getResources().getDrawable(R.mipmap.ic_collection_normal);
        }

        favDrawableLeft.setBounds(0, 0, favDrawableLeft.getMinimumWidth(), favDrawableLeft.getMinimumHeight());
        leftButton.setText(favTitle);
    }

    private void showLoading() {
        refresh(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same reload-once-after-pause pattern as the product page, driven by reloadOnResume.
        if (reloadOnResume) {
            loadUrl(url);
            reloadOnResume = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        reloadOnResume = true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The right button follows the same login, profile and loading checks as onChatRequested.
        if (v.getId() == R.id.web_view_footer_layout_right) {
            if (!Profile.getInstance().isLogin()) {
                onNeedLogin();
            } else {
                if (userProfile != null) {
                    openChat(userProfile);
                } else {
                    ToastUtil.show(R.string.user_info_loading);
                    if (!loadingProfile)
                        requestUserProfile();
                }
            }
        } else if (v.getId() == R.id.web_view_footer_layout_left) {
            //数据提交
            refresh(0);
            // Sends the inverted state, but favorite itself changes only on success. A failed
            // request leaves it as it was, so tapping again sends the same request.
            executeRequest(REQUEST_FOLLOW, ApiRequests.setCustomerFavorite(userId, !favorite));
        }
    }

    @Override
    public Object onNetworkResponse(int key, ApiResponse response) throws Exception {
        if (key == REQUEST_FOLLOW) {
            return ApiParser.parseItem(response.getText(), CustomEVal.class);
        }
        if (key == requestUserInfo) {
            return ApiParser.parseProfileAt(response.getText(), "");
        }
        return super.onNetworkResponse(key, response);
    }

    @Override
    public void onNetworkSuccess(int key, Object obj) {
        // Stops the refresh indicator for every key, including the one started by refresh(0)
        // before the follow request.
        stopRefresh();
        if (key == REQUEST_FOLLOW) {
            ApiResult result = (ApiResult) obj;
            if (result.isSuccess()) {
                stopRefresh();
                String favTitle = getString(R.string.cancel_follows);
                if (leftButton != null) {
                    Drawable favDrawableLeft = getResources().getDrawable(R.mipmap.ic_collection);
                    Log.e("dev", "onNetworkSuccess isFavorite " + favorite);
                    // This runs before favorite flips, so the choice is the reverse of
                    // setViewsValue. If the user was following, the unfollow just succeeded and
                    // add_follows is shown.
                    if (favorite) {
                        favTitle = getString(R.string.add_follows);
                        favDrawableLeft = getResources().getDrawable(R.mipmap.ic_collection_normal);
                    }
                    favDrawableLeft.setBounds(0, 0, favDrawableLeft.getMinimumWidth(), favDrawableLeft.getMinimumHeight());
                    leftButton.setText(favTitle);
                }

                Profile profile = Profile.getInstance();
                if (favorite) {
                    ToastUtil.show(R.string.success_un_favorite);
                    // The count is clamped before the decrement: 0 or below becomes 1 and is
                    // stored as 0, and 5 is stored as 4. The count changed belongs to the
                    // logged-in viewer's Profile singleton, not the page owner's profile.
                    int count = profile.getInt(Profile.ProfileField.fans);
                    if (count <= 0) {
                        count = 1;
                    }
                    profile.put(Profile.ProfileField.fans, count-1);
                    Profile.getInstance().mergeFrom(profile);
                }
                else {
                    ToastUtil.show(R.string.success_favorite);
                    int count = profile.getInt(Profile.ProfileField.fans);
                    // The count is clamped at 0 before the increment: -2 is stored as 1, and 3 is
                    // stored as 4.
                    if (count <= 0) {
                        count = 0;
                    }
                    profile.put(Profile.ProfileField.fans, count + 1);
                    Profile.getInstance().mergeFrom(profile);
                }

                // Flipped only after the label and count logic has used the old value. Event 10 is
                // then sent with no payload.
                favorite = !favorite;
                EventBus.getInstance().send(10);

            } else {
                ToastUtil.show(result.getMessage());
            }
        } else if (key == requestUserInfo) {
            ApiResult result = (ApiResult) obj;
            if (result.isSuccess()) {
                // The parsed data is cast to Profile, which unblocks chat and feedback. The button
                // label is then refreshed with the same mapping as setViewsValue.
                userProfile = (Profile) result.getData();
                loadingProfile = false;
                if (leftButton != null) {
                    String favTitle = getString(R.string.cancel_follows);
                    Drawable favDrawableLeft = getResources().getDrawable(R.mipmap.ic_collection);
                    Log.e("dev", "setViewsValue isFavorite " + favorite);
                    if (!favorite) {
                        favTitle = getString(R.string.add_follows);
                        favDrawableLeft = getResources().getDrawable(R.mipmap.ic_collection_normal);
                    }
                    favDrawableLeft.setBounds(0, 0, favDrawableLeft.getMinimumWidth(), favDrawableLeft.getMinimumHeight());
                    leftButton.setText(favTitle);
                }
            } else {
                loadingProfile = false;
            }
        } else {
            super.onNetworkSuccess(key, obj);
        }
    }

    @Override
    public void onNetworkError(int type, ApiError response) {
        super.onNetworkError(type, response);
        // Only a profile error clears loadingProfile, so a later tap can request it again. Every
        // error sets view state 2.
        if (type == requestUserInfo) {
            loadingProfile = false;
        }
        setViewState(2);
    }

    @Override
    protected int getInitViewState() {
        return 2;
    }

    @Override
    public boolean onRetryClick() {
        boolean handled;
        if (super.onRetryClick()) {
            handled = true;
        } else {
            loadUrl(url);
            handled = false;
        }
        return handled;
    }

    private void requestUserProfile() {
        // The flag is set before executeRequest, so taps made while the request is pending only
        // show the loading toast.
        loadingProfile = true;
        // Sends the owner's uid, the user style and the target id from the intent extras.
        executeRequest(requestUserInfo, ApiRequests.getUserWithStyle(userId, userStyle, targetId));
    }

    @Override
    public void onTitleChanged(String title) {
        if (StringUtils.isNotEmpty(title) && title.contains("samplesite")) {
            return;
        }else {
            if (StringUtils.isEmpty(this.title)) {
                float length = titleView.getTextSize();
                this.title = StringUtils.ellipsize(title, titleView.getTextSize(), 16 * length, "…");
                titleView.setText(this.title);
            } else if (StringUtils.isNotEmpty(title)) {
                // 不显示网址形式的标题
                if (title.toUpperCase().contains("HTTP")) {
                    return;
                } else {
                    if (this.title.equals(title)) {
                        return;
                    } else {
                        float length = titleView.getTextSize();
                        this.title = StringUtils.ellipsize(title, titleView.getTextSize(), 16 * length, "…");
                        titleView.setText(this.title);
                    }
                }
            }
        }

    }

    @Override
    public void onCreateServiceDemand(String uid) {
        Log.e("dev", "createServiceDemand uid " + uid);
        Profile profile = Profile.getInstance();
        if (!profile.isLogin()) {
            onNeedLogin();
        } else {
            Intent intent = new Intent("yt.co.app.app.co_new_demand_edit");

            intent.putExtra("country_id", profile.getCountry());
            // Integer.parseInt throws on a non-numeric uid, and the exception propagates out of
            // this handler.
            intent.putExtra("demand_serv_id_2nd",Integer.parseInt(uid));
            intent.putExtra("uid",profile.getUid());
            startActivity(intent);
        }
    }

    public void setFooterVisible(boolean visible) {
        if (visible && enabled) {
            footerLayout.setVisibility(View.GONE);
        } else {
            footerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNavigationVisible(boolean enabled) {
        navigationVisible = enabled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes back in web history only while navigationVisible is true and history
        // exists.
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack() && navigationVisible) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onChatRequested(String data) {
        // The try block catches any exception from the login check or openChat and prints its
        // stack trace.
        try {
            if (!Profile.getInstance().isLogin()) {
                onNeedLogin();
            } else {
                if (userProfile != null) {
                    openChat(userProfile);
                } else {
                    ToastUtil.show(R.string.user_info_loading);
                    if (!loadingProfile)
                        requestUserProfile();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void openChat(Profile userProfile) {
        // Every caller here passes the userProfile field, so the parameter and this.userProfile
        // are the same object.
        Analytics.track("cu_click_communication", String.valueOf(userProfile.getUserType()), "customId", String.valueOf(this.userProfile.getUserType()), false);
        // 群聊入口打开群聊列表，否则打开单聊
        if (userStyle == 3) {
            // The group path passes the group id, name and logo along with the leader's uid, name
            // and avatar, all read from the loaded profile. The single-chat path starts a C2C
            // conversation using the owner's uid as both id arguments.
            Intent intent = new Intent("yt.co.app.app.demand_chat_list_act");
            intent.putExtra("groupId", this.userProfile.getString(Profile.ProfileField.group_id));
            intent.putExtra("chatLeaderId", this.userProfile.getUid());
            intent.putExtra("groupName", this.userProfile.getString(Profile.ProfileField.name));
            intent.putExtra("chatLeaderName", this.userProfile.getString(Profile.ProfileField.master_name));
            intent.putExtra("groupLogo", this.userProfile.getString(Profile.ProfileField.logo_url));
            intent.putExtra("chatLeaderLogo", this.userProfile.getString(Profile.ProfileField.header_url));
            startActivity(intent);
        } else {
            ChatActivity.startWithDemand(this, this.userProfile.getUid(), TIMConversationType.C2C, 1, this.userProfile.getUid());
        }
    }

    @Override
    public void onShopFeedback(String data) {
        try {
            if (!Profile.getInstance().isLogin()) {
                onNeedLogin();
            } else {
                if (userProfile != null) {
                    // The page data is parsed into a GusestbookParam, whose type, resource id and
                    // resources are forwarded to GuestBookActivity.
                    GusestbookParam gusestbookParam = EntityParser.parse(GusestbookParam.class, data);

                    Integer type = gusestbookParam.getInt(GusestbookParam.GusestbookParamField.type);
                    String resourcesId = gusestbookParam.getString(GusestbookParam.GusestbookParamField.resources_id);
                    String resources = gusestbookParam.getString(GusestbookParam.GusestbookParamField.resources);
                    try {
                        // URL-decodes resources as UTF-8, so "a%20b" becomes "a b". If decoding
                        // throws UnsupportedEncodingException, the value is kept as it was.
                        resources = URLDecoder.decode(resources, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(this, GuestBookActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("resourcesId", resourcesId);
                    intent.putExtra("resources", resources);
                    startActivity(intent);
                } else {
                    ToastUtil.show(R.string.user_info_loading);
                    if (!loadingProfile)
                        requestUserProfile();
                }
            }
        } catch (Exception e) {
            // Parse failures and any other exception are caught here and printed, and no screen is
            // opened.
            e.printStackTrace();
        }
    }
}
