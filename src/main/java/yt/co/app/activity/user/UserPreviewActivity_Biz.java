/*
 * Shows another user's profile, identified by the "id" extra, under a title bar that fades in once
 * the header height is known. setViews starts request 100; its parsed Profile is stored, bound
 * into the header by bindProfile, and used to set up the favorite/trade footer button. Request 101
 * flips the favorite flag only after the server confirms the change. Chat and trade clicks go
 * through onClick, which posts event 20 when the viewer is not logged in, and otherwise hands the
 * profile to chat or opens the demand editor. The three static starters differ only in the extras
 * they put.
 */
package yt.co.app.activity.user;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.AppUT;
import lib.ut.activity.WebViewActivity;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.activity.demand.ServiceTypeInfoActivity;
import lib.ut.adapter.ProfileServiceTypeAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.CustomEVal;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.ui.PageTracker;
import lib.ut.ui.ProfileBinder;
import lib.ut.ui.UiUtil;
import lib.ut.view.CustomListView;
import lib.ut.view.DrawableCenterTextView;
import lib.ut.view.panel.ProfileDrPanel;
import lib.ys.decor.DecorViewEx;
import lib.ys.ex.TitleBarEx;
import lib.ys.network.image.NetworkImageView;
import lib.ys.util.IntentUtil;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;
import lib.ys.util.view.ViewVisibility;

import yt.co.app.R;

/**
 * 企业身份用户个人页面
 */

public class UserPreviewActivity_Biz extends BaseFormActivity {

    View rootView;

    /**
     * Opens the profile with only the id, so countryId stays null and the footer button toggles
     * the favorite.
     */
    public static void startById(Context context, String id) {
        IntentUtil.start(context, new Intent(context, UserPreviewActivity_Biz.class)
                .putExtra("id", id), new Bundle[0]);
    }

    /**
     * With a non-empty countryId, the footer button opens the demand editor with this service id
     * and the user id instead of toggling the favorite.
     */
    public static void startWithDemand(Context context, String id, int serviceId, String countryId) {

        IntentUtil.start(context, new Intent(context, UserPreviewActivity_Biz.class)
                .putExtra("id", id)
                .putExtra("demand_serv_id_2nd", serviceId)
                .putExtra("country_id", countryId), new Bundle[0]);
    }

    public static void startWithTradeFlag(Context context, String id, boolean showTrade) {
        IntentUtil.start(context, new Intent(context, UserPreviewActivity_Biz.class)
                .putExtra("profile_allow_trade", showTrade)
                .putExtra("id", id), new Bundle[0]);
    }

    private String userId;
    private View extraView;//头部额外的View
    private String countryId;
    private int demandServId;
    private CustomListView infoList;

    @Override
    public void initData() {
        super.initData();
        userId = getIntent().getStringExtra("id");
        countryId = getIntent().getStringExtra("country_id");
        demandServId = getIntent().getIntExtra("demand_serv_id_2nd", 0);
        // is_show_opt defaults to true, so the footer stays visible unless a caller passes false.
        isShowOpt = getIntent().getBooleanExtra("is_show_opt", true);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_profile_new;
    }


    private TitleBarEx titleBar;
    private View headerExtra;

    @Override
    public void initTitleBar() {
        initBackBar();
        // The shared title bar starts fully transparent; setTitleBarFade later ties its opacity to
        // the header height.
        getTitleBar().setAlpha(0);
    }

    @Override
    protected DecorViewEx.TitleBarState getTitleBarState() {
        // The title bar is drawn above the content, so the header can sit underneath it while the
        // bar is transparent.
        return DecorViewEx.TitleBarState.above;
    }

    @Override
    public void findViews() {
        super.findViews();
        titleBar = (TitleBarEx) findView(R.id.profile_display_title_bar_light);
        headerExtra = findView(R.id.profile_header_layout_extra);
        actionPanel = (ProfileDrPanel) findView(R.id.profile_display_layout_action_view);
        footerLayout = findView(R.id.profile_display_layout_footer);

    }

    @Override
    public void setViews() {
        super.setViews();

        if (isShowOpt) {
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            footerLayout.setVisibility(View.GONE);
        }

        setOnClickListenerById(R.id.dialog_iv_close);
        setOnClickListenerById(R.id.profile_footer_layout_chat);

        // The separate light title bar also starts with a transparent background and is given the
        // dark back action.
        titleBar.setBackgroundAlpha(0);
        UiUtil.setDarkBackAction(titleBar, this);

        getLayoutRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The header has height 0 until it has been laid out, so the listener keeps
                // waiting through layout passes and removes itself after the first non-zero
                // height, which sets up the fade exactly once.
                int height = findView(R.id.profile_header_layout_with_bg).getHeight();
                if (height != 0) {
                    setTitleBarFade(height, getTitleBar(), 1);
                    getLayoutRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // The extra header area is hidden before any profile data arrives.
        goneView(headerExtra);
        // The profile request starts here, and again from onRetryClick when the base class does
        // not handle the retry.
        loadProfile();
    }

    @Override
    protected void initItems() {

    }

    @Override
    public View createHeaderView() {
        return inflateLayout(R.layout.layout_profile_header_biz_preview);

    }

    /**
     * These request ids route both the parsing in onNetworkResponse and the handling in
     * onNetworkSuccess.
     */
    private int requestLoadProfile = 100;
    private int requestFavorite = 101;
    /**
     * Profile of the viewed user; it is null until request 100 succeeds, which is why the chat
     * branch of onClick checks it.
     */
    private Profile profile;

    private void loadProfile() {

        showLoading(1);
        executeRequest(requestLoadProfile, ApiRequests.getUser(userId));
    }

    @Override
    public Object onNetworkResponse(int id, ApiResponse respRaw) throws Exception {
        if (id == requestLoadProfile) {
            // The profile is parsed with an empty key; any id other than the two known ones yields
            // null.
            return ApiParser.parseProfileAt(respRaw.getText(), "");
        } else if (id == requestFavorite) {
            return ApiParser.parseItem(respRaw.getText(), CustomEVal.class);
        }
        return null;
    }

    @Override
    public void onNetworkSuccess(int id, Object respJson) {

        if (id == requestLoadProfile) {
            ApiResult result = (ApiResult) respJson;
            if (result.isSuccess()) {
                profile = (Profile) result.getData();

                // profile is passed as p, so inside bindProfile both names refer to the same
                // object.
                bindProfile(getHeaderView(), profile, true, null);
                initFavoriteButton();
                setViewState(0);

                // Page tracking runs only when the app channel equals "customer".
                if (AppUT.getChannel().equals("customer")) {
                    PageTracker.track("profile", this);
                }

            } else {
                onNetworkError(id, new ApiError(result.getMessage()));
                setViewState(2);
            }
        } else if (id == requestFavorite) {

            ApiResult result = (ApiResult) respJson;
            if (result.isSuccess()) {
                dismissLoading();

                // Every check below reads isFavorite before it is flipped at the end. Starting
                // from false, the request asked for true, so the filled ic_collection icon and the
                // favorite toast are shown, and then isFavorite becomes true.
                if (tradeButton != null) {
                    Drawable drawableTop = getResources().getDrawable(R.mipmap.ic_collection);
                    if (isFavorite) {
                        drawableTop = getResources().getDrawable(R.mipmap.ic_collection_normal);
                    }
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first; the drawable goes into the left slot.
                    drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                    tradeButton.setCompoundDrawables(drawableTop, null, null, null);
                }

                if (isFavorite) {
                    ToastUtil.show(R.string.success_un_favorite);

                } else {
                    ToastUtil.show(R.string.success_favorite);
                }
                isFavorite = !isFavorite;

            } else {
                onNetworkError(id, new ApiError(result.getMessage()));
            }
        }
    }

    /**
     * Mirrors the server-side favorite state: it is set from the loaded profile and flipped only
     * after a successful response to request 101.
     */
    private boolean isFavorite = false;
    private DrawableCenterTextView tradeButton;

    private void initFavoriteButton() {

        tradeButton = (DrawableCenterTextView) findViewById(R.id.profile_footer_layout_trade);
        // The icon chosen here matches the one onNetworkSuccess sets after a toggle: ic_collection
        // when favorited, ic_collection_normal otherwise.
        isFavorite = profile.getBoolean(Profile.ProfileField.is_favorite);

        if (isFavorite) {
            Drawable drawableTop = getResources().getDrawable(R.mipmap.ic_collection);
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            tradeButton.setCompoundDrawables(drawableTop, null, null, null);
        } else {
            Drawable drawableTop = getResources().getDrawable(R.mipmap.ic_collection_normal);
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            tradeButton.setCompoundDrawables(drawableTop, null, null, null);
        }


        tradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With a demand context the trade action runs; otherwise the favorite state is toggled.
                if (!StringUtils.isEmpty(countryId)) {
                    UserPreviewActivity_Biz.this.onClick(view);
                    return;
                }
                // The request asks for the opposite of the current state; isFavorite itself
                // changes only in onNetworkSuccess.
                executeRequest(requestFavorite, ApiRequests.setCustomerFavorite(userId, !isFavorite));
            }
        });


    }

    @Override
    protected View createFooterView() {
        return inflateLayout(R.layout.layout_profile_footer);
    }

    private View footerLayout;
    private View buttonOffer;
    private ProfileDrPanel actionPanel;
    /**
     * When false, the whole footer, with both chat and trade, is hidden.
     */
    private boolean isShowOpt = true;//是否显示底部操作

    @Override
    public void onClick(View v) {

        int id = v.getId();

        Profile pRoot = Profile.getInstance();
        // Chat needs a logged-in viewer (event 20 otherwise) and a loaded profile, which event 19
        // carries.
        if (id == R.id.profile_footer_layout_chat) {
            if (!pRoot.isLogin()) {
                postEvent(20);
            } else if (profile != null) {
                postEvent(19, profile);
            }

        } else if (id == R.id.profile_footer_layout_trade) {

            // Trade clicks also need a login. A viewed user of type 300 opens the demand editor
            // for that user's own country with service id 11. For other users, the demand context
            // passed by the starter is used when present, and the action panel is shown otherwise.
            if (!pRoot.isLogin()) {
                postEvent(20);
            } else if (profile.getUserType() == 300) {

                Intent intent = new Intent("yt.co.app.app.co_new_demand_edit");
                intent.putExtra("country_id", profile.getString(Profile.ProfileField.country));
                intent.putExtra("demand_serv_id_2nd", 11);
                startActivity(intent);


            } else {

                Log.e("devlog", countryId + "");
                if(!StringUtils.isEmpty(countryId)){
                    Intent intent = new Intent("yt.co.app.app.co_new_demand_edit");
                    intent.putExtra("country_id", countryId);
                    intent.putExtra("demand_serv_id_2nd", demandServId);
                    intent.putExtra("uid", userId);
                    startActivity(intent);
                }else{
                    actionPanel.show();
                }

            }
        }
    }

    @Override
    public boolean onRetryClick() {
        // Returns true only when the base class handled the retry; otherwise the profile is
        // requested again and false is returned.
        boolean success = false;
        if (super.onRetryClick()) {
            success = true;
        } else {
            loadProfile();
        }

        return success;
    }


    /**
     * Backs the service-type adapter and is read by position in its click listener, so the list
     * order must match the adapter rows.
     */
    List<CustomEVal> serviceTypeItems = new ArrayList<>();

    //加载企业身份信息
    public void bindProfile(final View v, final Profile p, boolean isCurrent, View.OnClickListener l) {

        // Type 200 profiles get the grouped service-type list; all other types fill the header
        // text views instead.
        if (p.getInt(Profile.ProfileField.user_type) == 200) {
            // Parent and child service ids are comma-separated strings; their names are looked up
            // in GlConfig and read by the same index as the ids.
            String[] ids = profile.getString(Profile.ProfileField.p_service_type).split(",");
            String[] names = GlConfig.getInstance().getServiceNames(ids);

            String[] service_type_ids = profile.getString(Profile.ProfileField.service_type).split(",");
            String[] service_type_names = GlConfig.getInstance().getServiceNames(service_type_ids);

            for (int parentIndex = 0, length = ids.length; parentIndex < length; parentIndex++) {
                String parentId = ids[parentIndex];
                String parentName = names[parentIndex];


                // Each parent becomes a status-0 row, followed by its children as status-1 rows.
                CustomEVal customEVal = new CustomEVal();
                customEVal.put(CustomEVal.CustomEValField.id, parentId);
                customEVal.put(CustomEVal.CustomEValField.data, parentName);
                customEVal.put(CustomEVal.CustomEValField.status, 0);
                serviceTypeItems.add(customEVal);

                int length2 = service_type_ids.length;
                for (int serviceIndex = 0; serviceIndex < length2; serviceIndex++) {
                    String serviceId = service_type_ids[serviceIndex];
                    String serviceName = service_type_names[serviceIndex];
                    // A child belongs to a parent when it starts with the parent id and is two
                    // characters longer. For example, with parent "3", the children "301" and
                    // "302" match while "45" does not, and parent "12" matches "1203". Parents of
                    // any other length get no children.
                    if (parentId.length() == 1
                            && serviceId.length() == 3
                            && serviceId.startsWith(parentId)) {
                        CustomEVal customEVal2 = new CustomEVal();
                        customEVal2.put(CustomEVal.CustomEValField.id, serviceId);
                        customEVal2.put(CustomEVal.CustomEValField.data, serviceName);
                        customEVal2.put(CustomEVal.CustomEValField.status, 1);


                        serviceTypeItems.add(customEVal2);

                    } else if (parentId.length() == 2 && serviceId.length() == 4 && serviceId.startsWith(parentId)) {

                        CustomEVal customEVal2 = new CustomEVal();
                        customEVal2.put(CustomEVal.CustomEValField.id, serviceId);
                        customEVal2.put(CustomEVal.CustomEValField.data, serviceName);
                        customEVal2.put(CustomEVal.CustomEValField.status, 1);
                        serviceTypeItems.add(customEVal2);
                    }
                }
            }
            CustomListView serviceTypeList = (CustomListView) findView(R.id.service_type_list);

            ProfileServiceTypeAdapter adapter = new ProfileServiceTypeAdapter();
            adapter.setData(serviceTypeItems);

            serviceTypeList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            serviceTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                    // Only status-1 rows open ServiceTypeInfoActivity, so parent rows ignore
                    // clicks; the id is read as an int and passed on as a string.
                    CustomEVal customEVal = serviceTypeItems.get(i);
                    int customEValInt = customEVal.getInt(CustomEVal.CustomEValField.status);
                    if (customEValInt == 1) {
                        Intent intent = new Intent(UserPreviewActivity_Biz.this, ServiceTypeInfoActivity.class);
                        intent.putExtra("service_type_id", customEVal.getInt(CustomEVal.CustomEValField.id) + "");
                        intent.putExtra("uid", profile.getUid() + "");
                        intent.putExtra("service_type_name", customEVal.getString(CustomEVal.CustomEValField.data) + "");
                        intent.putExtra("mProfile", profile);
                        startActivity(intent);
                    }
                }
            });

        } else {

            ProfileBinder.loadAvatarRounded((NetworkImageView) v.findViewById(R.id.profile_header_iv_avatar), p.getString(Profile.ProfileField.header_url));
            ProfileBinder.loadAvatarRounded((NetworkImageView) v.findViewById(R.id.profile_header_iv_avatar), p.getString(Profile.ProfileField.logo_url));
            TextView nameTv = ((TextView) v.findViewById(R.id.profile_header_tv_name));
            nameTv.setText(p.getString(Profile.ProfileField.user_name));

            ((TextView) v.findViewById(R.id.profile_job)).setText(p.getString(Profile.ProfileField.job));
            ((TextView) v.findViewById(R.id.profile_position)).setText(p.getString(Profile.ProfileField.position));
            ((TextView) v.findViewById(R.id.profile_attention)).setText(p.getString(Profile.ProfileField.attention));
            ((TextView) v.findViewById(R.id.profile_fans)).setText(p.getString(Profile.ProfileField.fans));

            ((TextView) v.findViewById(R.id.interested_country)).setText(p.getString(Profile.ProfileField.real_name));
            // The custom user info list and the company service-type title are hidden for profiles
            // that are not type 200.
            CustomListView custom_user_info = (CustomListView) findView(R.id.custom_user_info);
            custom_user_info.setVisibility(View.GONE);

            findView(R.id.company_service_type_title).setVisibility(View.GONE);

            ((TextView) v.findViewById(R.id.profile_user_addr_name)).setText(p.getString(Profile.ProfileField.addr));
            ((TextView) v.findViewById(R.id.interested_country)).setText(GlConfig.getInstance().getName(p.getString(Profile.ProfileField.country)));
            final ImageView bg = (ImageView) v.findViewById(R.id.profile_header_iv_bg);

            // addOnGlobalLayoutListener throws on an observer that is no longer alive, hence the
            // isAlive check.
            if (v.getViewTreeObserver().isAlive()) {
                v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onGlobalLayout() {
                        // After layout, the background image is stretched to the measured header
                        // height and shown, and the listener is removed so it runs once;
                        // removeOnGlobalLayoutListener needs API 16, which the TargetApi
                        // annotation covers.
                        ViewGroup.LayoutParams params = bg.getLayoutParams();
                        params.height = v.findViewById(R.id.profile_header_layout_with_bg).getHeight();
                        bg.setLayoutParams(params);
                        ViewVisibility.show(bg);
                        v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }

            TextView userProfileWeb = (TextView) v.findViewById(R.id.user_profile_more_tv);
            userProfileWeb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String urlBase = p.getString(Profile.ProfileField.user_profile_url);
                    // The language is appended with "&", so the profile URL must already contain a
                    // query string; a base ending in "?uid=5" becomes "?uid=5&language=" followed
                    // by the stored language.
                    urlBase += "&language=" + ConfigPrefs.getInstance().getString("language");
                    Intent intent = WebViewActivity.buildIntent(UserPreviewActivity_Biz.this, null, urlBase, "60");
                    startActivity(intent);

                }
            });

        }
    }
}
