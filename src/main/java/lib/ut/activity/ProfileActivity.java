/*
 * Shows another user's profile as a form list under a header, with chat and trade actions in the
 * footer. The start overloads put the user id into the intent, optionally with a trade flag or
 * with a service id plus a country id, and initData reads them back. setViews prepares the fading
 * title bar and calls loadProfile. That requests the user, and parseResponse plus onNetworkSuccess
 * then fill the header and add rows chosen by the user type. setupFlowView fills the action
 * panel's tags from the profile. The footer clicks ask for login, open chat, start a demand form
 * or toggle that panel.
 */
package lib.ut.activity;

import lib.ut.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.AppUT;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.activity.demand.DemandEditActivity;
import lib.ut.activity.demand.DemandL2Activity;
import lib.ut.activity.demand.ServiceTypeInfoActivity;
import lib.ut.activity.me.BusinessInformationActivity;
import lib.ut.activity.me.NewCredentialsActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.Profile;
import lib.ut.model.config.CityConfig;
import lib.ut.model.config.CountryConfig;
import lib.ut.model.config.GlConfig;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.ui.PageTracker;
import lib.ut.ui.ProfileBinder;
import lib.ut.ui.UiUtil;
import lib.ut.view.FlowView;
import lib.ut.view.panel.ProfileDrPanel;
import lib.ys.AppEx;
import lib.ys.collection.OrderedMap;
import lib.ys.decor.DecorViewEx;
import lib.ys.ex.TitleBarEx;
import lib.ys.form.SelectObserver;
import lib.ys.util.IntentUtil;
import lib.ys.util.StringUtils;

public class ProfileActivity extends BaseFormActivity {
    private String userId;
    private Profile profile;

    private TitleBarEx titleBar;
    private View headerExtraView;

    private ProfileDrPanel actionPanel;
    private View footerView;
    private View tradeFooter;
    private TextView tradeTextView;

    /**
     * Defaults to true when the extra is absent; false hides the trade footer in setViews.
     */
    private boolean allowTrade;

    private String countryId;//供求数据 -- 直接跳转到发表需求页
    /**
     * Zero when the extra is absent; it is passed on to DemandEditActivity only when countryId is
     * non-empty.
     */
    private int servId2nd;

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, ProfileActivity.class).putExtra("id", userId);
        IntentUtil.start(context, intent);
    }

    public static void start(Context context, String userId, int servId2, String countryId) {
        Intent intent = new Intent(context, ProfileActivity.class)
                .putExtra("id", userId)
                .putExtra("demand_serv_id_2nd", servId2)
                .putExtra("country_id", countryId);
        IntentUtil.start(context, intent);
    }

    public static void start(Context context, String userId, boolean allowTrade) {
        Intent intent = new Intent(context, ProfileActivity.class)
                .putExtra("profile_allow_trade", allowTrade)
                .putExtra("id", userId);
        IntentUtil.start(context, intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_profile;
    }

    @Override
    public void initData() {
        super.initData();
        userId = getIntent().getStringExtra("id");
        allowTrade = getIntent().getBooleanExtra("profile_allow_trade", true);
        countryId = getIntent().getStringExtra("country_id");
        servId2nd = getIntent().getIntExtra("demand_serv_id_2nd", 0);
    }

    @Override
    public void initNavBar() {
        addBackIcon();
        // The base title bar starts fully transparent; setViews later passes it to setTitleBarFade
        // together with the header height.
        getTitleBar().setAlpha(0.0F);
    }

    @Override
    public void findViews() {
        super.findViews();
        titleBar = (TitleBarEx) findView(R.id.profile_display_title_bar_light);
        headerExtraView = findView(R.id.profile_header_layout_extra);

        actionPanel = (ProfileDrPanel) findView(R.id.profile_display_layout_action_view);
        footerView = findView(R.id.profile_display_layout_footer);
        tradeFooter = findView(R.id.profile_footer_layout_trade);
        tradeTextView = (TextView) findView(R.id.profile_footer_tv_trade);
    }

    @Override
    public void setViews() {
        super.setViews();
        registerClick(R.id.dialog_iv_close);
        registerClick(R.id.profile_footer_layout_chat);
        registerClick(R.id.profile_footer_layout_trade);
        // The light title bar lies over the header, so its background also starts transparent.
        titleBar.setBackgroundAlpha(0);
        UiUtil.setLightBackAction(titleBar, (Activity) this);
        // 头部布局完成后按其高度调整
        getLayoutRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The header's height stays 0 until it is laid out, so the listener keeps waiting.
                // On the first non-zero height it sets up the fade and removes itself, so it runs
                // once.
                int h = ProfileActivity.this.findView(R.id.profile_header_layout_with_bg).getHeight();
                if (h != 0) {
                    setTitleBarFade(h, getTitleBar(), 1);
                    getLayoutRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        goneView(headerExtraView);//通用adapter暂不能赋值
        if (!allowTrade) {
            goneView(tradeFooter);
        }
        // The profile is requested only after the views are found, because the response is bound
        // into the header view and the action panel.
        loadProfile();
    }

    @Override
    protected DecorViewEx.TitleBarState getTitleBarState() {
        return DecorViewEx.TitleBarState.above;
    }

    /**
     * No rows exist before the profile arrives; onNetworkSuccess adds them all.
     */
    @Override
    protected void initItems() {
    }

    @Override
    public View createHeaderView() {
        return inflateView(R.layout.layout_profile_header);
    }

    private void loadProfile() {
        // Request id 0 is the only request sent here, and parseResponse ignores the id.
        setViewState(1);
        sendRequest(0, ApiRequests.getUser(userId));
    }

    @Override
    public Object parseResponse(int requestId, ApiResponse response) throws Exception {
        // Parses the body into an ApiResult whose data onNetworkSuccess casts to Profile.
        return ApiParser.parseProfileAt(response.getText(), "");
    }

    @Override
    public void onNetworkSuccess(int requestId, Object data) {
        ApiResult ur = (ApiResult) data;
        // On failure the message is reported as an ApiError and the page state is set to 2; on
        // success rows are added in the order they display.
        if (ur.isSuccess()) {
            profile = (Profile) ur.getData();
            ProfileBinder.bindProfileHeader(getHeaderView(), profile, true, null);
            int role = profile.getInt(Profile.ProfileField.user_type);

            // User type 100 gets a city row and, if investtype is set, an invest-type heading plus
            // names split from investtype against the GlConfig invest table. Every other type gets
            // the company rows below.
            if (role == 100) {
                //填充城市
                addItem(createItem(21).nameRes(R.string.city).text((CharSequence) CityConfig.getInstance().getName(profile.getString(Profile.ProfileField.city))));
                String investType = profile.getString(Profile.ProfileField.investtype);
                if (StringUtils.isNotEmpty(investType)) {//投资经营
                    addItem(createItem(23).nameRes(R.string.title_invest_type));
                    addItem(createItem(27).data(UiUtil.splitToNames(investType, GlConfig.getInstance().getObject(GlConfig.Key.invest))));
                }
            } else {
                //公司简介
                String companyProfileURL = profile.getString(Profile.ProfileField.user_profile_url) + "&language=" + ConfigPrefs.getInstance().getString("language");
                addItem(createItem(21)
                        .nameRes(R.string.company_info)
                        .rightText(R.string.more)
                        .intent(WebViewActivity.buildIntent(this, null, companyProfileURL, "60"))
                        .enable(true));
                // A Chinese UI shows user_profile and any other language shows user_profile_en;
                // the slogen row below picks its field the same way.
                addItem(createItem(28)
                        .text((CharSequence) profile.getString(ConfigPrefs.getInstance().isChinese() ? Profile.ProfileField.user_profile : Profile.ProfileField.user_profile_en)));

                addItem(createItem(10));

                // The country name comes from GlConfig and the city name from CityConfig for China
                // ("86") or CountryConfig otherwise, joined by a single space.
                addItem(createItem(21)
                        .nameRes(R.string.city)
                        .text((CharSequence) (GlConfig.getInstance().getName(profile.getString(Profile.ProfileField.country)) + " " + ("86".equals(profile.getString(Profile.ProfileField.country)) ? CityConfig.getInstance() : CountryConfig.getInstance()).getName(profile.getString(Profile.ProfileField.city)))));

                addItem(createItem(21)
                        .nameRes(R.string.open_time)
                        .text((CharSequence) profile.getString(Profile.ProfileField.open_time)));

                addItem(createItem(23).nameRes(R.string.company_advantage));

                String slogen = profile.getString(ConfigPrefs.getInstance().isChinese() ? Profile.ProfileField.slogen : Profile.ProfileField.slogen_en);
                addItem(createItem(28).text((CharSequence) slogen));

                //服务范围
                if (StringUtils.isNotEmpty(profile.getString(Profile.ProfileField.service_type))) {
                    addItem(createItem(23).nameRes(R.string.title_service_range));

                    String types = profile.getString(Profile.ProfileField.service_type);
                    if (StringUtils.isNotEmpty(types)) {
                        // Ids are split on commas and matched to names by position, so names needs
                        // at least as many entries as arr. E.g. "3,7" yields two rows, each
                        // opening ServiceTypeInfoActivity with its id, the profile uid and its
                        // name.
                        String[] arr = types.split(",");
                        String[] names = GlConfig.getInstance().getServiceNames(arr);

                        int index = 0;
                        for (String id : arr) {
                            String name = names[index];
                            Intent intent = new Intent(AppEx.getContext(), ServiceTypeInfoActivity.class);
                            intent.putExtra("service_type_id", id + "");
                            intent.putExtra("uid", profile.getUid() + "");
                            intent.putExtra("service_type_name", name + "");

                            addItem(createItem(21)
                                    .label(name)
                                    .intent(intent)//进入新的页面
                                    .enable(true));
                            index++;
                        }
                    }
                }
                //业务信息
                addItem(createItem(10));
                Intent IntentBusinessInfo = new Intent(AppEx.getContext(), BusinessInformationActivity.class);
                // The whole Profile is put into the intent, which compiles only because putExtra
                // has an overload for Profile's Serializable or Parcelable type.
                IntentBusinessInfo.putExtra("Profile", profile);
                addItem(createItem(21).nameRes(R.string.business_information).intent(IntentBusinessInfo).enable(true));
                //资质证书
                Intent IntentQualificationCertificate = new Intent(AppEx.getContext(), NewCredentialsActivity.class);
                addItem(createItem(21).nameRes(R.string.qualification_certificate).intent(IntentQualificationCertificate).enable(true));
            }
            //流标签
            setupFlowView();
            // The flow tags are filled for every user type before the page is marked ready; the
            // page is tracked only in the "customer" channel.
            setPageState(0);

            if (AppUT.getChannel().equals("customer")) {
                PageTracker.track("profile", this);
            }
        } else {
            onNetworkError(requestId, new ApiError(ur.getMessage()));
            setPageState(2);
        }
    }

    private void setupFlowView() {
        final List data = new ArrayList();
        final ArrayList<String> serviceIds = new ArrayList<>();

        // Both fields are comma-separated id lists, and empty pieces are dropped: "1,,2" gives two
        // ids and an empty string gives none.
        String serviceStr = profile.getString(Profile.ProfileField.service_type);
        String preferStr = profile.getString(Profile.ProfileField.p_service_type);
        OrderedMap key = GlConfig.getInstance().getObject(GlConfig.Key.demand);

        String[] temps = serviceStr.split(",");
        for (int i = 0; i < temps.length; i++) {
            final String id = temps[i];
            if (!StringUtils.isEmpty(id)) {
                serviceIds.add(id);
            }
        }

        temps = preferStr.split(",");
        for (int i = 0; i < temps.length; i++) {
            final String id = temps[i];
            if (!StringUtils.isEmpty(id)) {
                // Preferred ids become tags through the GlConfig demand map, while the full
                // service id list is kept for DemandL2Activity.
                data.add(key.getByKey(id));
            }
        }

        //流标签
        FlowView view = actionPanel.getFlowView();
        view.setData(data);
        view.setMode(3);

        // Selecting a tag always toggles the panel. Only a VIP current user also opens
        // DemandL2Activity, passing the tag's first argument as a String, the viewed userId, the
        // current user's country and all service ids.
        view.setListener(new SelectObserver() {
            @Override
            public void onSelected(Object... args) {
                if (!Profile.getInstance().checkVip()) {
                    actionPanel.toggle();
                } else {
                    DemandL2Activity.start(ProfileActivity.this, (String) args[0], userId, Profile.getInstance().getCountry(), serviceIds);
                    actionPanel.toggle();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both footer actions post event 20 instead of acting when the current user is not logged
        // in.
        Profile user = Profile.getInstance();
        if (id == R.id.profile_footer_layout_chat) {// 聊天
            if (!user.isLogin()) {
                postEvent(20);
            } else {
                postEvent(19, profile);
            }
        } else if (id == R.id.profile_footer_layout_trade) {
            if (!user.isLogin()) {
                postEvent(20);
            } else {
                // User type 300 opens DemandEditActivity for the viewed user's country. Otherwise
                // a countryId given to start opens it with that country, servId2nd and the viewed
                // uid. With neither, the action panel is toggled.
                if (profile.getUserType() == 300) {
                    DemandEditActivity.startWithCountry(this, profile.getString(Profile.ProfileField.country), 11);
                } else if (!StringUtils.isEmpty(countryId)) {
                    Intent intent = new Intent(this, DemandEditActivity.class);
                    intent.putExtra("country_id", countryId);
                    intent.putExtra("demand_serv_id_2nd", servId2nd);
                    intent.putExtra("uid", userId);
                    startActivity(intent);
                } else {
                    actionPanel.toggle();
                }
            }
        }
    }

    @Override
    public boolean onRetryClick() {
        // When the base class does not handle the retry, the profile is requested again and false
        // is returned.
        if (super.onRetryClick()) {
            return true;
        } else {
            loadProfile();

            return false;
        }
    }
}
