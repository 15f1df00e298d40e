/*
 * Shows one user's profile page, loaded by the id passed in the launch intent, with a header and
 * list rows that depend on the user's user_type. The start overloads put extras that initData
 * reads; setViews then sets up the footer and title bar and calls loadProfile. parseResponse and
 * onNetworkSuccess dispatch on the two request codes: the profile reply stores currentProfile,
 * binds the header through bindProfileHeader, adds form items and wires the favorite button.
 * currentProfile must be set before bindProfileHeader and initFavoriteButton run, because both
 * read it directly.
 */
package lib.ut.activity;

import lib.ut.R;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.AppUT;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.activity.demand.DemandL2Activity;
import lib.ut.activity.demand.ServiceTypeInfoActivity;
import lib.ut.activity.me.BusinessInformationActivity;
import lib.ut.activity.me.CoreTeamActivity;
import lib.ut.activity.me.GloryListActivity;
import lib.ut.activity.me.NewCredentialsActivity;
import lib.ut.activity.me.SuccessCaseListActivity;
import lib.ut.adapter.ProfileServiceTypeAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.CompanyTag;
import lib.ut.model.CompanyTag.CompanyTagField;
import lib.ut.model.CustomEVal;
import lib.ut.model.CustomEVal.CustomEValField;
import lib.ut.model.Profile;
import lib.ut.model.SubCompanyTag;
import lib.ut.model.SubCompanyTag.SubCompanyTagField;
import lib.ut.model.SuccessCase;
import lib.ut.model.SuccessCase.SuccessCaseField;
import lib.ut.model.config.CityConfig;
import lib.ut.model.config.CountryConfig;
import lib.ut.model.config.GlConfig;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.ui.ProfileBinder;
import lib.ut.ui.PageTracker;
import lib.ut.ui.UiUtil;
import lib.ut.view.CustomListView;
import lib.ut.view.DrawableCenterTextView;
import lib.ut.view.FlowView;
import lib.ut.view.panel.ProfileDrPanel;
import lib.ys.AppEx;
import lib.ys.collection.OrderedMap;
import lib.ys.decor.DecorViewEx;
import lib.ys.ex.TitleBarEx;
import lib.ys.form.SelectObserver;
import lib.ys.network.image.NetworkImageView;
import lib.ys.util.AnimUtil;
import lib.ys.util.IntentUtil;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;
import lib.ys.util.view.ViewVisibility;

/**
 * Form-based screen. Header content comes from bindProfileHeader, body rows are added with addItem
 * once the profile request succeeds, and the footer holds the contact and favorite controls.
 */
public class NewProfileActivity extends BaseFormActivity {
    /**
     * Profile from the last successful profile request; null until then, so any code that reads it
     * assumes that request has already succeeded.
     */
    private Profile currentProfile;
    /**
     * Id from the "id" extra; sent as the user id in the profile request and as the target of the
     * favorite request.
     */
    private String profileId;

    /**
     * Request codes passed to executeRequest; parseResponse and onNetworkSuccess tell the two
     * replies apart by these values.
     */
    private int requestProfile = 100, requestFavorite = 101;
    private TitleBarEx titleBar;

    private View headerLayoutExtra;
    private ProfileDrPanel actionPanel;
    private View footerLayout, tradeLayout;
    private TextView tradeText;
    /**
     * Read from the "profile_allow_trade" extra, which defaults to true when it is absent.
     */
    private boolean allowTrade;
    private String countryId;
    /**
     * Second-level service id from the launch extras, 0 when absent; forwarded unchanged in the
     * trade intent when countryId is set.
     */
    private int demandServId2nd;
    /**
     * Decides whether setViews shows or hides the footer; read from "is_show_opt", which none of
     * the start overloads put, so it stays true unless the caller adds that extra.
     */
    private boolean showOptions = true;
    private DrawableCenterTextView favoriteButton;
    /**
     * Current favorite state, first taken from the profile's is_favorite field and then flipped
     * after each successful favorite request.
     */
    private boolean favorite = false;
    private CustomListView serviceTypeList;
    /**
     * Expansion flag for the service type list: 0 means collapsed and 1 means expanded, toggled by
     * the click listener set in bindProfileHeader.
     */
    private int expanded = 0;
    /**
     * Arrow next to the service type toggle; rotated to 180 degrees when the list opens and back
     * to 0 when it closes.
     */
    private View arrowView;

    /**
     * Starts the screen with only the profile id, so country and service extras fall back to their
     * defaults.
     */
    public static void start(Context context, String profileId) {
        IntentUtil.start(context, new Intent(context, NewProfileActivity.class).putExtra("id", profileId));
    }

    /**
     * Passes a country id and a second-level service id as well; with a non-empty country id, the
     * trade click forwards both to the demand edit screen.
     */
    public static void start(Context context, String profileId, int demandServType, String countryId) {
        IntentUtil.start(context, new Intent(context, NewProfileActivity.class)
                .putExtra("id", profileId)
                .putExtra("demand_serv_id_2nd", demandServType)
                .putExtra("country_id", countryId));
    }

    /**
     * Starts the screen with the profile id plus an explicit value for the trade flag.
     */
    public static void start(Context context, String profileId, boolean allowDt) {
        IntentUtil.start(context, new Intent(context, NewProfileActivity.class)
                .putExtra("profile_allow_trade", allowDt)
                .putExtra("id", profileId));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_profile_new;
    }

    @Override
    public void initData() {
        super.initData();
        // The id is read here and used later by loadProfile, which setViews calls after initData
        // has run.
        this.profileId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(this.profileId)) {
        }
        this.allowTrade = getIntent().getBooleanExtra("profile_allow_trade", true);
        countryId = getIntent().getStringExtra("country_id");
        demandServId2nd = getIntent().getIntExtra("demand_serv_id_2nd", 0);
        showOptions = getIntent().getBooleanExtra("is_show_opt", true);
    }

    @Override
    public void initViews() {
        this.initBackBar();
        // Hides the base title bar completely; the fade listener in setViews later ties its
        // opacity to scrolling.
        this.getTitleBar().setAlpha(0);

    }

    @Override
    public void findViews() {
        super.findViews();
        // A second, light title bar from the layout; it begins fully transparent and gets the
        // light back action.
        this.titleBar = (TitleBarEx) this.findView(R.id.profile_display_title_bar_light);
        this.headerLayoutExtra = this.findView(R.id.profile_header_layout_extra);
        this.actionPanel = (ProfileDrPanel) this.findView(R.id.profile_display_layout_action_view);
        this.footerLayout = this.findView(R.id.profile_display_layout_footer);
        this.tradeLayout = this.findView(R.id.profile_footer_layout_trade);
        this.tradeText = (TextView) this.findView(R.id.profile_footer_tv_trade);
    }

    @Override
    public void setViews() {
        super.setViews();
        // Only the footer is affected; its buttons keep their listeners even while it is gone.
        if (showOptions) {
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            footerLayout.setVisibility(View.GONE);
        }
        this.registerClick(R.id.dialog_iv_close);
        this.registerClick(R.id.profile_footer_layout_chat);
        this.titleBar.setBackgroundAlpha(0);
        UiUtil.setLightBackAction(this.titleBar, this);
        // The header height is 0 until the first layout pass. The listener therefore stays
        // registered until it sees a non-zero height, passes that height to setTitleBarFade once,
        // and then removes itself so it does not run again on later layouts.
        this.getLayoutRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = (NewProfileActivity.this.findView(R.id.profile_header_layout_with_bg)).getHeight();
                if (height != 0) {
                    NewProfileActivity.this.setTitleBarFade(height, NewProfileActivity.this.getTitleBar(), 1);
                    NewProfileActivity.this.getLayoutRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });

        // The extra header section stays hidden here; bindProfileHeader hides it again on every
        // bind.
        this.goneView(this.headerLayoutExtra);
        this.loadProfile();
    }

    @Override
    protected DecorViewEx.TitleBarState getTitleBarState() {
        return DecorViewEx.TitleBarState.above;
    }

    @Override
    protected void initItems() {
    }

    @Override
    public View createHeaderView() {
        return this.inflateView(R.layout.layout_profile_header_new);
    }

    /**
     * Moves the screen into the state shown while loading (state 1) and sends the profile request.
     * The reply comes back through parseResponse and then onNetworkSuccess under requestProfile.
     */
    private void loadProfile() {
        this.setState(1);
        this.executeRequest(this.requestProfile, ApiRequests.getUser(this.profileId));
    }

    @Override
    public Object parseResponse(int requestCode, ApiResponse response) throws Exception {
        // Picks a parser by request code: a profile reply goes to parseProfileAt with an empty
        // second argument, a favorite reply goes to parseItem as a CustomEVal, and any other code
        // returns null. onNetworkSuccess casts every result for these two codes to ApiResult.
        return requestCode == this.requestProfile ? ApiParser.parseProfileAt(response.getBody(), "") : (requestCode == this.requestFavorite ? ApiParser.parseItem(response.getBody(), CustomEVal.class) : null);
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object data) {
        // Profile reply. On success it stores the profile before binding the header, because
        // bindProfileHeader reads currentProfile for the company type and the service type ids.
        if (requestCode == this.requestProfile) {
            ApiResult result = (ApiResult) data;
            if (result.isSuccess()) {
                Profile profile = (Profile) result.getData();
                this.currentProfile = profile;
                this.bindProfileHeader(this.getHeaderView(), profile, true, null);
                // user_type 100 gets a city row and, only if investtype is non-empty, an invest
                // type title row plus a detail row listing the names resolved from the invest
                // config. All other types get the success case, business information, certificate
                // and glory rows.
                if (profile.getInt(Profile.ProfileField.user_type) == 100) {
                    this.addItem(this.createItem(21).setTitleRes(R.string.city).setSummary(CityConfig.getInstance().getName(profile.getString(Profile.ProfileField.city))));
                    String investType = profile.getString(Profile.ProfileField.investtype);
                    if (StringUtils.isNotEmpty(investType)) {
                        this.addItem(this.createItem(23).setTitleRes(R.string.title_invest_type));
                        this.addItem(this.createItem(27).setDetail(UiUtil.splitToNames(investType, GlConfig.getInstance().getObject(GlConfig.Key.invest))));
                    }
                } else {
                    // Only the first success case is shown. If the list is null or empty, the row
                    // shows the nil string with "0" for both the service and the country.
                    List<SuccessCase> cases = profile.getList(Profile.ProfileField.suc_case_list);

                    Intent intent;
                    intent = new Intent(NewProfileActivity.this, SuccessCaseListActivity.class);
                    intent.putExtra("uid", profile.getUid() + "");
                    String detail = this.getString(R.string.nil);
                    String sev = "0";
                    String sevCountry = "0";
                    if (cases != null && !cases.isEmpty()) {
                        // Chooses the Chinese or the English field of the case for the service and
                        // the country, based on the stored language preference.
                        boolean isChinese = ConfigPrefs.getInstance().isChinese();
                        SuccessCase item = cases.get(0);
                        detail = item.getString(SuccessCaseField.detail);
                        sev = item.getString(isChinese ? SuccessCaseField.sev : SuccessCaseField.sev_en);
                        sevCountry = item.getString(isChinese ? SuccessCaseField.country : SuccessCaseField.country_en);
                    }
                    // Item type 10 rows are put before and after the success case row, and the row
                    // opens the case list for this uid when tapped.
                    this.addItem(this.createItem(10));
                    this.addItem(this.createItem(69)
                            .setTitle(detail)
                            .setSummary(sev)
                            .setSubtitle(sevCountry)
                            .setIcon(R.mipmap.ic_success_case)
                            .setIntent(intent));
                    this.addItem(this.createItem(10));
                    Intent intent3 = new Intent(AppEx.getContext(), BusinessInformationActivity.class);
                    // currentProfile and the local profile are the same object at this point, so
                    // the business information and certificate screens both get this profile under
                    // their own extra keys.
                    intent3.putExtra("Profile", currentProfile);
                    this.addItem(this.createItem(26).setTitleRes(R.string.business_information).setIcon(R.mipmap.ic_business_info).setIntent(intent3).setClickable(true));
                    Intent intent4 = new Intent(AppEx.getContext(), NewCredentialsActivity.class);
                    intent4.putExtra("mProfile", profile);
                    this.addItem(this.createItem(26).setTitleRes(R.string.qualification_certificate).setIcon(R.mipmap.ic_zhizhi).setIntent(intent4).setClickable(true));

                    Intent intent6 = new Intent(AppEx.getContext(), GloryListActivity.class);
                    intent6.putExtra("uid", profile.getUid() + "");
                    this.addItem(this.createItem(26).setTitleRes(R.string.glory).setIcon(R.mipmap.ic_golary).setIntent(intent6).setClickable(true));

                }
                // Must run after currentProfile is set, because it reads is_favorite from it.
                initFavoriteButton();
                setViewState(0);
                // Page tracking happens only when the app channel is "customer".
                if (AppUT.getChannel().equals("customer")) {
                    PageTracker.track("profile", this);
                }
            } else {
                // A failed profile reply goes through the normal error path and moves the view to
                // state 2, from which onRetryClick can reload.
                this.onRequestError(requestCode, new ApiError(result.getMessage()));
                this.setViewState(2);
            }
        } else if (requestCode == this.requestFavorite) {
            // Favorite reply. The icon and the toast are chosen from the state before the flip,
            // and favorite is flipped last. Example: favorite false, a click sends true, the reply
            // succeeds, the icon stays ic_collection, the success_favorite toast shows, and
            // favorite becomes true.
            ApiResult result = (ApiResult) data;
            if (result.isSuccess()) {
                dismissLoading();
                Drawable drawable;
                if (favoriteButton != null) {
                    drawable = getResources().getDrawable(R.mipmap.ic_collection);
                    if (favorite)
                        drawable = getResources().getDrawable(R.mipmap.ic_collection_normal);
                    // Bounds must be set before setCompoundDrawables, otherwise the drawable has
                    // no size and does not show.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    favoriteButton.setCompoundDrawables(drawable, null, null, null);
                }
                if (favorite)
                    ToastUtil.show(R.string.success_un_favorite);
                else ToastUtil.show(R.string.success_favorite);
                // The flip happens only on success, so a failed request leaves both the icon and
                // the state unchanged.
                favorite = !favorite;
            } else {
                this.onRequestError(requestCode, new ApiError(result.getMessage()));
            }
        }

    }

    private void initFavoriteButton() {
        // The favorite control uses the same view id as the trade layout. Its own click listener
        // sends the favorite request with the opposite of the current state.
        favoriteButton = (DrawableCenterTextView) findViewById(R.id.profile_footer_layout_trade);

        // ic_collection marks a favorited profile and ic_collection_normal marks one that is not,
        // matching the icons chosen after a toggle in onNetworkSuccess.
        favorite = currentProfile.getBoolean(Profile.ProfileField.is_favorite);
        if (favorite) {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_collection);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            favoriteButton.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_collection_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            favoriteButton.setCompoundDrawables(drawable, null, null, null);
        }
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                executeRequest(requestFavorite, ApiRequests.setCustomerFavorite(profileId, !favorite));
            }
        });
    }

    /**
     * Builds the flow view data from the profile's comma-separated id strings. Every non-empty
     * service_type id goes into demandIds, and every non-empty p_service_type id is looked up in
     * the demand config and becomes one flow entry.
     */
    private void initDemandFlow() {
        List subServiceItems = new ArrayList<>();
        ArrayList<String> demandIds = new ArrayList<>();
        String serviceTypes = currentProfile.getString(Profile.ProfileField.service_type);
        String parentServiceTypes = currentProfile.getString(Profile.ProfileField.p_service_type);
        OrderedMap items = GlConfig.getInstance().getObject(GlConfig.Key.demand);
        // split keeps empty pieces between commas, for example "1,,2" gives an empty middle entry,
        // so the empty checks skip them.
        for (String key : serviceTypes.split(",")) {
            if (!StringUtils.isEmpty(key)) {
                demandIds.add(key);
            }
        }
        for (String key : parentServiceTypes.split(",")) {
            if (!StringUtils.isEmpty(key)) {
                subServiceItems.add(items.getByKey(key));
            }
        }
        final FlowView flowView = actionPanel.getFlowView();
        flowView.setData(subServiceItems);
        flowView.setMode(3);
        flowView.setListener(new SelectObserver() {
            @Override
            public void onSelected(Object... values) {
                // If no country id came with the launch, the profile's own country is used for the
                // customer channel check.
                if (TextUtils.isEmpty(countryId) && currentProfile != null) {
                    countryId = currentProfile.getCountry();
                }
                Log.e("dev", "mCountryId " + countryId + ", getCurrCountryId " + Profile.getInstance().getCurrentVipId());
                // The customer channel checks VIP availability for that country, while other
                // channels check the current VIP and pass its id instead. Either way, a selection
                // only opens DemandL2Activity with the chosen id when the check passes; the panel
                // is hidden in both outcomes.
                if (AppUT.getChannel().equals("customer")) {
                    if (!Profile.getInstance().isVipAvailable(countryId)) {
                        actionPanel.hide();
                    } else {
                        DemandL2Activity.start(NewProfileActivity.this, (String) values[0], profileId, countryId, demandIds);
                        actionPanel.hide();
                    }
                } else {
                    if (!Profile.getInstance().checkVip()) {
                        actionPanel.hide();
                    } else {
                        DemandL2Activity.start(NewProfileActivity.this, (String) values[0], profileId, Profile.getInstance().getCurrentVipId(), demandIds);
                        actionPanel.hide();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Profile profile = Profile.getInstance();
        // Both footer actions post event 20 when nobody is logged in; when logged in, chat posts
        // event 19 carrying the loaded profile.
        if (id == R.id.profile_footer_layout_chat) { // 联系我
            if (!profile.isLogin()) {
                this.postEvent(20);
            } else {
                this.postEvent(19, this.currentProfile);
            }

        } else if (id == R.id.profile_footer_layout_trade) {
            if (!profile.isLogin()) {
                this.postEvent(20);
            } else {

                // Profiles with user_type 300 always open the demand edit screen by implicit
                // action, using the profile's own country and a fixed second-level id of 11, and
                // skip the countryId path below.
                if (currentProfile.getUserType() == 300) {
                    Intent intent = new Intent("yt.co.app.app.co_new_demand_edit");
                    intent.putExtra("country_id", currentProfile.getString(Profile.ProfileField.country));
                    intent.putExtra("demand_serv_id_2nd", 11);
                    startActivity(intent);
                    return;
                }
                Log.e("dev", "" + countryId);
                // Otherwise the screen opens only when a country id came with the launch, passing
                // that id, demandServId2nd and the profile uid; without one, the action panel is
                // hidden instead.
                if (!StringUtils.isEmpty(countryId)) {
                    Intent intent = new Intent("yt.co.app.app.co_new_demand_edit");
                    intent.putExtra("country_id", countryId);
                    intent.putExtra("demand_serv_id_2nd", demandServId2nd);
                    intent.putExtra("uid", profileId);
                    startActivity(intent);
                } else {
                    actionPanel.hide();
                }

            }

        }
    }


    @Override
    public boolean onRetryClick() {
        boolean handled;
        if (super.onRetryClick()) {
            handled = true;
        } else {
            this.loadProfile();
            handled = false;
        }
        return handled;
    }

    /**
     * Builds the header for a profile. It first hides all four sections and the service type list,
     * then shows the company header when user_type is 200 and the header with background
     * otherwise. hideDesc and listener only affect the second branch.
     */
    public void bindProfileHeader(View header, final Profile profile, boolean hideDesc, View.OnClickListener listener) {
        int userType = profile.getInt(Profile.ProfileField.user_type);
        findView(R.id.profile_header_layout_with_bg).setVisibility(View.GONE);
        findView(R.id.profile_header_layout_extra).setVisibility(View.GONE);
        findView(R.id.layout_company_profile_header).setVisibility(View.GONE);
        findView(R.id.service_type_layout).setVisibility(View.GONE);
        // Assigns the field, so the expand toggle below works on this instance of the list.
        serviceTypeList = (CustomListView) findView(R.id.service_type_list);
        serviceTypeList.setVisibility(View.GONE);
        if (userType == 200) {
            findView(R.id.layout_company_profile_header).setVisibility(View.VISIBLE);
            avatarLayout = findView(R.id.service_type_layout);
            arrowView = findView(R.id.title_country_selector_iv_arrow);
            avatarLayout.setVisibility(View.VISIBLE);
            // Opens or closes the service type list and rotates the arrow over 100 ms, using
            // expanded as a two-state flag.
            avatarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (expanded == 0) {
                        serviceTypeList.setVisibility(View.VISIBLE);
                        expanded = 1;
                        AnimUtil.rotate(arrowView, 180, 100L);
                    } else {
                        serviceTypeList.setVisibility(View.GONE);
                        AnimUtil.rotate(arrowView, 0, 100L);
                        expanded = 0;
                    }
                }
            });
            // card_url loads into the company background and header_url into the logo. An empty
            // URL skips loading, so the image keeps whatever the layout already shows.
            String header_url = profile.getString(Profile.ProfileField.card_url);
            if (!TextUtils.isEmpty(header_url)) {
                NetworkImageView imageView = (NetworkImageView) header.findViewById(R.id.company_bg);
                imageView.url(header_url).placeHolder(R.mipmap.ic_mingpian_bg).load();
            }
            String logo = profile.getString(Profile.ProfileField.header_url);
            if (!TextUtils.isEmpty(logo)) {
                NetworkImageView imageView = (NetworkImageView) header.findViewById(R.id.logo);
                imageView.url(logo).placeHolder(R.mipmap.ic_avatar_def).load();
            }
            TextView nameView = (TextView) header.findViewById(R.id.name);
            nameView.setText(profile.getString(Profile.ProfileField.real_name));
            // The company type is read from currentProfile rather than from the profile argument,
            // so it must already be set when this runs.
            String companyType = GlConfig.getInstance().getCompanyName(currentProfile.getString(Profile.ProfileField.company_type));
            TextView textView = (TextView) header.findViewById(R.id.company_type);
            textView.setText(companyType);
            String slogan = profile.getString(Profile.ProfileField.company_slogan);
            textView = (TextView) header.findViewById(R.id.slogan);
            textView.setText(slogan);
            boolean isChinese = ConfigPrefs.getInstance().isChinese();
            List<CompanyTag> tagList = (List<CompanyTag>) profile.getList(Profile.ProfileField.tag_list);
            // Shows at most four top-level tags, each paired with the child of the same index in
            // both the tag row and the sub tag row. A null tag list shows nothing.
            for (int i = 0; tagList != null && i < tagList.size() && i < 4; i++) {
                CompanyTag tag = tagList.get(i);
                LinearLayout folder = (LinearLayout) header.findViewById(R.id.tag_list_layout);
                textView = (TextView) folder.getChildAt(i);
                textView.setText(isChinese ? tag.getString(CompanyTagField.tag_name) : tag.getString(CompanyTagField.tag_name_en));
                folder = (LinearLayout) header.findViewById(R.id.sub_tag_list_layout);
                LinearLayout subFolder = (LinearLayout) folder.getChildAt(i);
                List<SubCompanyTag> sTagList = tag.getList(CompanyTagField.s_data);
                int size = 0;
                if (sTagList != null) {
                    size = sTagList.size();
                }
                // Every sub tag slot is hidden first, so slots left from an earlier fill do not
                // stay visible.
                int childCount = subFolder.getChildCount();
                for (int i2 = 0; i2 < childCount; i2++) {
                    subFolder.getChildAt(i2).setVisibility(View.INVISIBLE);
                }
                // An empty sub tag list shows only the middle slot (index 2), with the nil
                // background and no text.
                if (size == 0) {
                    textView = (TextView) subFolder.getChildAt(2);
                    textView.setBackgroundResource(R.drawable.ic_nil);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("");
                }
                // Only five slots are filled, so any sub tags after the fifth are not shown.
                if (size > 5) {
                    size = 5;
                }
                // Fill the sub tag slots from the last one down, falling through each case
                SubCompanyTag subTag = null;
                // Each case falls through to the next, so the count picks the first slot to fill
                // and item 0 always lands in slot 4. Example: size 3 fills slot 2 with item 2,
                // slot 3 with item 1 and slot 4 with item 0, and slots 0 and 1 stay hidden.
                switch (size) {
                    case 5:
                        subTag = sTagList.get(4);
                        textView = (TextView) subFolder.getChildAt(0);
                        textView.setText(isChinese ? subTag.getString(SubCompanyTagField.tag_name) : subTag.getString(SubCompanyTagField.tag_name_en));
                        textView.setVisibility(View.VISIBLE);
                    case 4:
                        subTag = (SubCompanyTag) sTagList.get(3);
                        textView = (TextView) subFolder.getChildAt(1);
                        textView.setText(isChinese ? subTag.getString(SubCompanyTagField.tag_name) : subTag.getString(SubCompanyTagField.tag_name_en));
                        textView.setVisibility(View.VISIBLE);
                    case 3:
                        subTag = (SubCompanyTag) sTagList.get(2);
                        textView = (TextView) subFolder.getChildAt(2);
                        textView.setText(isChinese ? subTag.getString(SubCompanyTagField.tag_name) : subTag.getString(SubCompanyTagField.tag_name_en));
                        textView.setVisibility(View.VISIBLE);
                    case 2:
                        subTag = (SubCompanyTag) sTagList.get(1);
                        textView = (TextView) subFolder.getChildAt(3);
                        textView.setText(isChinese ? subTag.getString(SubCompanyTagField.tag_name) : subTag.getString(SubCompanyTagField.tag_name_en));
                        textView.setVisibility(View.VISIBLE);
                    case 1:
                        subTag = (SubCompanyTag) sTagList.get(0);
                        textView = (TextView) subFolder.getChildAt(4);
                        textView.setText(isChinese ? subTag.getString(SubCompanyTagField.tag_name) : subTag.getString(SubCompanyTagField.tag_name_en));
                        textView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }

            }
            // Falls back to the nil string when the localized description is empty.
            String userProfile = profile.getString(ConfigPrefs.getInstance().isChinese() ? Profile.ProfileField.user_profile : Profile.ProfileField.user_profile_en);
            textView = (TextView) header.findViewById(R.id.user_profile_tv);
            textView.setText(StringUtils.isEmpty(userProfile) ? getString(R.string.nil) : userProfile);
            header.findViewById(R.id.user_profile_more_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adds the stored language preference to the profile URL as a query parameter,
                    // on the assumption that the URL already contains a query, since "&" is
                    // appended.
                    String url = profile.getString(Profile.ProfileField.user_profile_url) + "&language=" + ConfigPrefs.getInstance().getString("language");
                    Intent intent = WebViewActivity.buildIntent(NewProfileActivity.this, null, url, "60");
                    startActivity(intent);
                }
            });
            TextView leaderView = (TextView) header.findViewById(R.id.user_profile_leader);
            TextView cityView = (TextView) header.findViewById(R.id.user_profile_city);
            TextView openTimeView = (TextView) header.findViewById(R.id.user_profile_open_time);
            leaderView.setText(profile.getString(Profile.ProfileField.user_name));
            String countryName = GlConfig.getInstance().getName(profile.getString(Profile.ProfileField.country));
            String cityId = profile.getString(Profile.ProfileField.city);
            // Country id "86" looks the city id up in CityConfig, and any other country looks it
            // up in CountryConfig. The text is "country city", or just the country when no city
            // name is found.
            String cityName = "86".equals(profile.getString(Profile.ProfileField.country)) ? CityConfig.getInstance().getName(cityId) : CountryConfig.getInstance().getName(cityId);
            if (!TextUtils.isEmpty(cityName)) {
                cityView.setText(countryName + " " + cityName);
            } else {
                cityView.setText(countryName);
            }
            String timezoneName = profile.getString(ConfigPrefs.getInstance().isChinese() ? Profile.ProfileField.time_zone : Profile.ProfileField.time_zone_en);
            String openTime = profile.getString(Profile.ProfileField.open_time);
            String endTime = profile.getString(Profile.ProfileField.end_time);
            // Time text trace: open "09:00:00" and end "18:00" give "09:00-18:00", because the
            // open time is cut to its first five characters. An empty open time with an end time
            // gives "". An empty end time leaves the open time as it is.
            if (!TextUtils.isEmpty(endTime)) {
                if (!TextUtils.isEmpty(openTime)) {
                    if (openTime.length() <= 5) {
                        openTime = openTime + "-" + endTime;
                    } else {
                        openTime = openTime.substring(0, 5) + "-" + endTime;
                    }
                } else {
                    openTime = "";
                }
            }
            // The time zone name, if present, is added in parentheses, for example "09:00-18:00
            // (GMT+8)".
            if (!TextUtils.isEmpty(timezoneName)) {
                openTimeView.setText(openTime + " (" + timezoneName + ")");
            } else {
                openTimeView.setText(openTime);
            }
            header.findViewById(R.id.user_profile_core_team).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NewProfileActivity.this, CoreTeamActivity.class);
                    intent.putExtra("uid", profile.getUid());
                    startActivity(intent);
                }
            });

            /**
             * 添加供应商顶级子服务商
             */

            String mPTypeIds = currentProfile.getString(Profile.ProfileField.p_service_type);
            // Parent and child service ids come from comma-separated strings. The name arrays are
            // indexed in parallel with the id arrays.
            String[] mPTypeIdsArray = mPTypeIds.split(",");
            String[] serviceNames = GlConfig.getInstance().getServiceNames(mPTypeIdsArray);
            String mTypeIds = currentProfile.getString(Profile.ProfileField.service_type);
            String[] mTypeIdsArray = mTypeIds.split(",");
            String[] serviceNames2 = GlConfig.getInstance().getServiceNames(mTypeIdsArray);
            // Builds a flat two-level list: each parent gets a status 0 row, followed by status 1
            // rows for its children. A child matches a one-character parent when it has three
            // characters and starts with it, and a two-character parent when it has four
            // characters and starts with it. Example: parent "2" with children "201,2010,305" adds
            // only "201".
            for (int i = 0, length = mPTypeIdsArray.length; i < length; i++) {
                String id = mPTypeIdsArray[i];
                String value = serviceNames[i];
                CustomEVal item = new CustomEVal();
                item.put(CustomEValField.id, id);
                item.put(CustomEValField.data, value);
                item.put(CustomEValField.status, 0);
                // Rows are appended to the customEvals field, which the adapter and the click
                // listener below both read by position.
                customEvals.add(item);
                for (int i2 = 0, length2 = mTypeIdsArray.length; i2 < length2; i2++) {
                    String id2 = mTypeIdsArray[i2];
                    String value2 = serviceNames2[i2];
                    if (id.length() == 1) {
                        if (id2.length() == 3 && id2.startsWith(id)) {
                            CustomEVal item2 = new CustomEVal();
                            item2.put(CustomEValField.id, id2);
                            item2.put(CustomEValField.data, value2);
                            item2.put(CustomEValField.status, 1);
                            customEvals.add(item2);
                        }
                    } else if (id.length() == 2) {
                        if (id2.length() == 4 && id2.startsWith(id)) {
                            CustomEVal item2 = new CustomEVal();
                            item2.put(CustomEValField.id, id2);
                            item2.put(CustomEValField.data, value2);
                            item2.put(CustomEValField.status, 1);
                            customEvals.add(item2);
                        }
                    }

                }
            }

            // The adapter gets the same list object the click listener indexes, so list positions
            // and rows stay aligned.
            CustomListView serviceTypeList = (CustomListView) findView(R.id.service_type_list);
            ProfileServiceTypeAdapter expandableListAdapter = new ProfileServiceTypeAdapter();
            expandableListAdapter.setData(customEvals);
            serviceTypeList.setAdapter(expandableListAdapter);
            expandableListAdapter.notifyDataSetChanged();
            // Only child rows (status 1) open ServiceTypeInfoActivity, with the child's id and
            // name and the loaded profile; taps on parent rows do nothing.
            serviceTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    CustomEVal item = customEvals.get(i);
                    if (item.getInt(CustomEValField.status) == 1) {
                        Intent intent = new Intent(NewProfileActivity.this, ServiceTypeInfoActivity.class);
                        intent.putExtra("service_type_id", item.getInt(CustomEValField.id) + "");
                        intent.putExtra("uid", currentProfile.getUid() + "");
                        intent.putExtra("service_type_name", item.getString(CustomEValField.data) + "");
                        intent.putExtra("mProfile", currentProfile);
                        startActivity(intent);
                    }
                }
            });

        } else {
            findView(R.id.profile_header_layout_with_bg).setVisibility(View.VISIBLE);
            NetworkImageView iv_avatar = (NetworkImageView) header.findViewById(R.id.profile_header_iv_avatar);
            // Non-company header: rounded avatar, user name, and a company line that is hidden for
            // user_type 300 and shows real_name otherwise.
            ProfileBinder.loadAvatarRounded(iv_avatar, profile.getString(Profile.ProfileField.header_url));
            TextView description = (TextView) header.findViewById(R.id.profile_header_tv_name);
            description.setText(profile.getString(Profile.ProfileField.user_name));
            description = (TextView) header.findViewById(R.id.profile_header_tv_company);
            if (profile.getUserType() == 300) {
                ViewVisibility.hide(description);
            } else {
                ViewVisibility.show(description);
                description.setText(profile.getString(Profile.ProfileField.real_name));
            }
            description = (TextView) header.findViewById(R.id.profile_header_tv_desc);
            ImageView icon = (ImageView) header.findViewById(R.id.profile_header_iv_desc);
            // The description area gets the listener only when one is given; onNetworkSuccess
            // passes null and also hides the description.
            if (listener != null) {
                header.findViewById(R.id.profile_header_layout_desc).setOnClickListener(listener);
            }
            if (hideDesc) {
                ViewVisibility.hide(description);
                ViewVisibility.hide(icon);
            } else {
                // When the description is shown, user_type 100 gets the country text and VIP icon,
                // and every other type gets the bank account text and icon.
                if (userType == 100) {
                    icon.setImageResource(R.drawable.me_desc_selector_vip);
                    description.setText(R.string.me_my_country);
                } else {
                    description.setText(R.string.bank_account);
                    icon.setImageResource(R.drawable.me_desc_selector_bank);
                }
            }

            description = (TextView) header.findViewById(R.id.profile_header_tv_check_state);
            // The check state label is hidden for user_type 100; for other types the icon comes
            // from the profile's state field.
            if (userType == 100) {
                ViewVisibility.hide(description);
            } else {
                ProfileBinder.setCheckStateIcon(description, profile.getInt(Profile.ProfileField.state));
            }
            final ImageView bgView = (ImageView) header.findViewById(R.id.profile_header_iv_bg);
            // After layout, stretches the background image to the measured height of the header
            // section, makes it visible, and removes the listener so the resize runs only once.
            if (header.getViewTreeObserver().isAlive()) {
                header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onGlobalLayout() {
                        ViewGroup.LayoutParams layout = bgView.getLayoutParams();
                        layout.height = header.findViewById(R.id.profile_header_layout_with_bg).getHeight();
                        bgView.setLayoutParams(layout);
                        ViewVisibility.show(bgView);
                        header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }

        }

    }

    /**
     * Clickable row that toggles the service type list; assigned only in the user_type 200 branch.
     */
    View avatarLayout;
    /**
     * Rows for the service type adapter, made of parent rows with status 0 and child rows with
     * status 1; filled by bindProfileHeader and read by position in the item click listener.
     */
    List<CustomEVal> customEvals = new ArrayList<CustomEVal>();
}
