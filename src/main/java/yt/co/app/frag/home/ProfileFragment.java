/*
 * Shows the signed-in user's own profile page inside a tab. It picks one of four layouts by
 * userType and fills it from the shared Profile singleton. initParams caches the profile, userType
 * and language flag and subscribes to TrafficMonitor and ObserverHub, and onDestroyView undoes
 * those subscriptions. bindProfile is the one entry point for binding: it sets the common click
 * handlers and the check-state icon, then either binds the default layout itself or hands off to
 * the biz, gov, ds or park binder. Each of those binders, unless it returns early for a missing
 * detail object, ends with fillCustomInfo and setLabels. Hub events either rebind from the
 * singleton or, through fetchProfile, reload the user from the server, merge the result into the
 * singleton and bind again.
 */
package yt.co.app.frag.home;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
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
import lib.ut.activity.SetupActivity;
import lib.ut.activity.WebViewActivity;
import lib.ut.activity.demand.ServiceTypeInfoActivity;
import lib.ut.activity.me.MyOrderActivity;
import lib.ut.activity.me.NewMyProfileActivity;
import lib.ut.activity.me.UserCustomFieldListActivity;
import lib.ut.adapter.ProfileCustomFieldAdapter;
import lib.ut.adapter.ProfileServiceTypeAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.dialog.ConfirmDialog;
import lib.ut.profile.ProfileBaseFragment;
import lib.ut.im.model.event.EventListener;
import lib.ut.im.model.event.ObserverHub;
import lib.ut.model.CustomEVal;
import lib.ut.model.Government;
import lib.ut.model.Park;
import lib.ut.model.Profile;
import lib.ut.model.Vip;
import lib.ut.model.config.Cu;
import lib.ut.model.config.GlConfig;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.stats.TrafficMonitor;
import lib.ut.ui.FormatUtil;
import lib.ut.ui.ProfileBinder;
import lib.ut.view.CustomListView;
import lib.utsns.ui.contact.CntctsActivity;
import lib.utsns.ui.tl.timeline.TimeLineOtherLayout;
import lib.ys.config.SplashConfig;
import lib.ys.collection.OrderedMap;
import lib.ys.network.image.NetworkImageView;
import lib.ys.util.StringUtils;
import lib.ys.util.res.ResUtil;
import lib.ys.util.view.ViewVisibility;
import lib.ys.view.ExpandableTextView;

import yt.co.app.R;
import yt.co.app.activity.demand.MyPublishDemandListActivity;
import yt.co.app.activity.demand.PublishDemandListActivity;
import yt.co.app.activity.me.BizServiceScopeEditActivity;
import yt.co.app.activity.me.MyTradeActivity;
import yt.co.app.activity.me.NewBizBusinessInformationActivity;
import yt.co.app.activity.me.NewCoBusinessInformationActivity;
import yt.co.app.activity.me.NewGovBusinessInformationActivity;
import yt.co.app.activity.me.NewParkBusinessInformationActivity;
import yt.co.app.activity.me.ServiceHallActivity;

/**
 * Implements TrafficMonitor.Listener, whose onChanged does nothing, and EventListener, whose
 * onEvent and onEvent2 drive rebinding and reloading. onClick is an override, so a supertype
 * already makes the fragment a View.OnClickListener, and the binders register it with
 * setOnClickListener(this) on the header and edit views.
 */
public class ProfileFragment extends ProfileBaseFragment implements TrafficMonitor.Listener, EventListener {

    /**
     * Request code that fetchProfile passes to exeNetworkReq. onNetworkResponse and
     * onNetworkSuccess check it, so only this request's response is parsed as a profile and bound.
     * Any other code parses to null and is ignored.
     */
    private static final int REQUEST_LOAD_PROFILE = 1000;
    /**
     * Order-type arrays put into the MyOrderActivity intent under "order_types". bindBizProfile
     * passes ORDER_TYPES_CO ({4, 3}) and the default path in bindProfile passes ORDER_TYPES_OTHER
     * ({1, 3}). The gov, ds and park binders hide the order entry instead.
     */
    private static final int[] ORDER_TYPES_CO = new int[]{4, 3};
    private static final int[] ORDER_TYPES_OTHER = new int[]{1, 3};
    /**
     * Timeline section shown below the profile. It is created with the fragment, attached to the
     * view in setViews, loaded with the signed-in uid there, and told to cancel its requests in
     * onDestroyView.
     */
    private TimeLineOtherLayout timeLineLayout = new TimeLineOtherLayout();

    @Override
    public void initParams() {
        // Subscribes to traffic changes and hub events. onDestroyView removes both registrations,
        // so any subscription added here needs a matching removal there.
        super.initParams();
        TrafficMonitor.getInstance().addListener(this);
        ObserverHub.getInstance().register(this);

        // Caches the singleton and reads userType and the language flag once. createContentView,
        // onClick, setLabels and the bind methods all branch on these cached values, so they are
        // not refreshed until initParams runs again, even after a network reload merges new data.
        profile = Profile.getInstance();
        userType = profile.getUserType();
        isChinese = ConfigPrefs.getInstance().isChinese();
    }

    @Override
    public void onDestroyView() {
        // Cancels the timeline's requests and drops both listener registrations before
        // super.onDestroyView tears the view down.
        if (timeLineLayout != null) {
            timeLineLayout.cancelRequests();
        }
        TrafficMonitor.getInstance().removeListener(this);
        ObserverHub.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public View createContentView() {
        // Picks the layout from the userType cached in initParams. If that has not run yet,
        // userType is still 0 and the default branch applies. 500 and 700 share one layout, and
        // any value not listed gets the same layout as 100.
        switch (userType) {
            case 100:
                return inflate(R.layout.layout_profile_me_co);
            case 200:
                return inflate(R.layout.layout_profile_me_biz);
            case 500:
            case 700:
                return inflate(R.layout.layout_profile_me_gov);
            case 600:
                return inflate(R.layout.layout_profile_me_park);
            default:
                return inflate(R.layout.layout_profile_me_co);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setViews() {
        setShowScan(false);
        super.setViews();

        // 标题栏透明度随滚动变化，滚动距离为两个标题栏高度
        bindTitleBarAlpha(dpToPx(44.0F) * 2, getTitleBar(), 1);
        // Binding and the timeline load are both skipped when no one is logged in, leaving the
        // layout as inflated. timeLineLayout.initView runs in either case, and the timeline load
        // uses the singleton's uid.
        if (profile.isLogin()) {
            bindProfile(getView(), profile, false, this);
        }
        timeLineLayout.initView(getView());
        if (Profile.getInstance().isLogin()) {
            timeLineLayout.loadData(Profile.getInstance().getUid());
        }
    }

    @Override
    public void initTitleBar() {
        setTitleText(R.string.main_tab_mine);

        // The left icon opens settings, and the right icon opens the profile editor with isReg set
        // to false.
        getTitleBar().addLeftIcon(R.drawable.title_setting_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SetupActivity.class);
            }
        });
        getTitleBar().addRightIcon(R.drawable.title_user_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NewMyProfileActivity.class);
                intent.putExtra("isReg", false);
                startActivity(intent);
            }
        });
        // The title bar starts fully transparent, and bindTitleBarAlpha in setViews then ties its
        // alpha to scrolling.
        getTitleBar().setAlpha(0);
    }

    @Override
    protected void onItemClicked(int position) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The registration notice appears at most once per stored preference. It needs a logged-in
        // user whose profile state is 0 and no first_show_state flag. The flag is written before
        // the dialog is shown, so dismissing it or leaving the screen does not bring it back on
        // the next resume.
        if (Profile.getInstance().isLogin()) {

            if (Profile.getInstance().getInt(Profile.ProfileField.state) == 0 && !ConfigPrefs.getInstance().getBoolean("first_show_state")) {
                ConfigPrefs.getInstance().putValue("first_show_state", true);
                ConfirmDialog dialog = new ConfirmDialog(getContext());
                // Title and body default to the vip strings. userType 200, userType 500 or 700,
                // and userType 600 each swap in their own pair. For example, userType 700 shows
                // gov_reg_title with gov_reg_success, the same as 500.
                int string = R.string.vip_reg_title;
                int content = R.string.vip_reg_success;

                if (userType == 200) {
                    content = R.string.store_reg_success;
                    string = R.string.store_reg_title;
                } else if (userType == 500 || userType == 700) {
                    content = R.string.gov_reg_success;
                    string = R.string.gov_reg_title;
                } else if (userType == 600) {
                    content = R.string.park_reg_success;
                    string = R.string.park_reg_title;
                }

                dialog.setContentRes(content);
                dialog.setTitleRes(string);
                dialog.setConfirmText(R.string.confirm);
                dialog.setCallback(new SplashConfig.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object... params) {
                        int intent = (int) params[0];
                        if (intent == 1) {
                        }
                    }
                });
                dialog.show();
            }
            Log.e("dev", "onResume ");

        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Handles clicks for the views the binders registered with setOnClickListener(this), after
        // first passing the click to the base class.
        switch (v.getId()) {
            // The scan and description header views both open the contacts screen with an empty
            // string argument.
            case R.id.profile_header_layout_scan2:
                CntctsActivity.start(getActivity(), "");
                break;
            case R.id.profile_header_layout_desc2:
                CntctsActivity.start(getActivity(), "");
                break;
            case R.id.profile_company_edit:
                // The intent starts as the NewCoBusinessInformationActivity one and is replaced
                // per userType. 100 and 200 also carry a userType extra. 500 and 700 open the
                // government editor and 600 the park editor, both without the extra. Any other
                // userType keeps the initial intent, with no extra.
                Intent intent = new Intent(getContext(), NewCoBusinessInformationActivity.class);

                if (userType == 100) {
                    intent = new Intent(getContext(), NewCoBusinessInformationActivity.class);
                    intent.putExtra("userType", 100);

                } else if (userType == 200) {
                    intent = new Intent(getContext(), NewBizBusinessInformationActivity.class);
                    intent.putExtra("userType", 200);

                } else if (userType == 500 || userType == 700) {
                    intent = new Intent(getContext(), NewGovBusinessInformationActivity.class);

                } else if (userType == 600) {
                    intent = new Intent(getContext(), NewParkBusinessInformationActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.profile_custom_edit:
                // This reuses the intent variable declared under the profile_company_edit case.
                // Java switch cases share one scope, and a new Intent is assigned here before use.
                intent = new Intent(getContext(), UserCustomFieldListActivity.class);
                startActivity(intent);
                break;
            case R.id.profile_service_edit:
                // Passes the raw service_type string and the whole cached profile. putExtra with
                // an object argument compiles only for Parcelable or Serializable values, so
                // Profile must stay one of those. Only bindBizProfile registers a click listener
                // on this view.
                intent = new Intent(getContext(), BizServiceScopeEditActivity.class);
                intent.putExtra("sTypeStr", profile.getString(Profile.ProfileField.service_type));
                intent.putExtra("mProfile", profile);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onEvent(int event, Object data) {
        // Events 10, 11 and 14 rebind from the singleton without a network call, and every other
        // event code is ignored here. onEvent2, by contrast, reloads from the server for any
        // event.
        switch (event) {
            case 10:
            case 11:
            case 14:
                bindProfile(getView(), Profile.getInstance(), false, this);
                break;
        }
    }

    @Override
    public void onChanged(TrafficMonitor.Channel2 change) {

    }

    @Override
    public void onEvent2(int event, Object data) {
        // Any event on this channel triggers a reload. fetchProfile itself skips the request when
        // the fragment is not added or there is no usable uid.
        fetchProfile();
    }


    /**
     * Cached in initParams. The publish-list, service-edit and service-type click handlers read it
     * at click time.
     */
    private Profile profile;
    /**
     * Cached in initParams and compared against 100, 200, 500, 600 and 700 by every branch that
     * picks a layout, binder, dialog text, edit screen or label set.
     */
    int userType;
    /**
     * Reassigned from the current root on every bind. serviceEditView gets a click listener only
     * in bindBizProfile.
     */
    private TextView companyEditView, customEditView, serviceEditView;
    private CustomListView serviceTypeListView;
    /**
     * Rows of the service-type list built by fillServiceTypes. The list is cleared and refilled on
     * each call, and the item click handler reads it by position at click time, so positions match
     * the most recent fill.
     */
    List<CustomEVal> serviceTypes = new ArrayList<>();
    /**
     * Read once in initParams. It chooses which of the Chinese or English national guideline and
     * URL fields the gov and ds binders try first.
     */
    private boolean isChinese;

    /**
     * Returns at once when root is null, which is what getView() gives before the view exists or
     * after it is destroyed. Everything else runs in one try block. An exception in any step,
     * including inside the per-type binders, is printed, and the rest of that call's binding is
     * skipped, so later views keep their previous contents.
     */
    public void bindProfile(final View root, final Profile profile, boolean ro, final View.OnClickListener listener) {
        if (root == null)
            return;
        try {

            // 我的发布
            View myInfo = findView(R.id.publish_my_info);
            if (null != myInfo) {
                myInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), MyPublishDemandListActivity.class);
                        // The uid comes from the fragment's cached profile field when the view is
                        // clicked, not from the method parameter of the same name.
                        intent.putExtra("uid", ProfileFragment.this.profile.getUid());
                        startActivity(intent);
                    }
                });
            }


            View attitemand = findView(R.id.att_demand_layout);
            if (null != attitemand) {
                attitemand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), PublishDemandListActivity.class);
                        // userType 100 opens the demand list with type "inv", and every other type
                        // opens it with "att".
                        if (userType == 100) {
                            intent.putExtra("type", "inv");
                        } else {
                            intent.putExtra("type", "att");
                        }

                        startActivity(intent);
                    }
                });
            }

            final Profile p = Profile.getInstance();

            // Sets the check-state icon from the singleton's state for every type. The gov, ds and
            // park binders then overwrite it through ProfileBinder with the state of their own
            // detail object.
            final TextView stateTv = (TextView) findView(R.id.profile_header_tv_check_state);
            setCheckStateIcon(stateTv, p.getInt(Profile.ProfileField.state));

            // userType 200, 500, 700 and 600 hand the rest of the binding to their own method and
            // return. 100 and any unlisted value fall through to the default binding below.
            switch (userType) {
                case 100:

                    break;
                case 200:
                    bindBizProfile(root, p, ro, listener);
                    return;
                case 500:
                    bindGovProfile(root, p, ro, listener);
                    return;
                case 700:
                    bindDsProfile(root, p, ro, listener);
                    return;
                case 600:
                    bindParkProfile(root, p, ro, listener);
                    return;
                default:

                    break;
            }

            // Tracks whether any row in the info block is shown, and at the end decides whether
            // divider_intro is visible. Each section sets it when its row appears, but the intro
            // section assigns it outright, so rows bound earlier no longer count. For example, a
            // company type and an address with an empty intro leave it false, and only a non-empty
            // investment demand after the intro sets it true again.
            boolean hasInfo = false;
            companyEditView = (TextView) root.findViewById(R.id.profile_company_edit);
            customEditView = (TextView) root.findViewById(R.id.profile_custom_edit);
            serviceEditView = (TextView) root.findViewById(R.id.profile_service_edit);
            // The default path makes both edit entries visible and clickable. serviceEditView is
            // looked up but given no listener or visibility change here.
            companyEditView.setVisibility(View.VISIBLE);
            customEditView.setVisibility(View.VISIBLE);

            companyEditView.setOnClickListener(this);
            customEditView.setOnClickListener(this);

            // Orders open on the first page with ORDER_TYPES_OTHER. Trades open the service hall
            // here, while bindBizProfile opens MyTradeActivity.
            findView(R.id.my_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MyOrderActivity.class);
                    intent.putExtra("vp_item", 0);
                    intent.putExtra("order_types", ORDER_TYPES_OTHER);
                    startActivity(intent);
                }
            });
            findView(R.id.my_trade).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ServiceHallActivity.class);
                    startActivity(intent);
                }
            });

            ProfileBinder.loadAvatarRounded((NetworkImageView) root.findViewById(R.id.profile_header_iv_avatar), p.getString(Profile.ProfileField.logo_url));
            ((TextView) root.findViewById(R.id.profile_header_tv_name)).setText(FormatUtil.getDisplayName(p));

            // An empty or missing attention count displays as "0", and the fans count below
            // follows the same rule. Every binder repeats this pair.
            String attetion = p.getString(Profile.ProfileField.attention);
            if (TextUtils.isEmpty(attetion)) {
                attetion = "0";
            }
            ((TextView) root.findViewById(R.id.profile_attention)).setText(attetion);

            root.findViewById(R.id.profile_header_layout_scan2).setOnClickListener(this);
            root.findViewById(R.id.profile_header_layout_desc2).setOnClickListener(this);

            String fans = p.getString(Profile.ProfileField.fans);
            if (TextUtils.isEmpty(fans)) {
                fans = "0";
            }
            ((TextView) root.findViewById(R.id.profile_fans)).setText(fans);

            // Fills the custom-field list before the info rows. It finds its views with findView
            // on the fragment's view rather than through root.
            fillCustomInfo(p);

            TextView view = (TextView) root.findViewById(R.id.company_type);
            String companyType = p.getString(Profile.ProfileField.company_type);
            // The type row is shown only for a value that is neither empty nor "0". The stored id
            // is then turned into a display name through GlConfig.
            if (!StringUtils.isEmpty(companyType) && !"0".equals(companyType)) {
                hasInfo = true;
                root.findViewById(R.id.company_type_layout).setVisibility(View.VISIBLE);
                companyType = GlConfig.getInstance().getCompanyName(companyType);
                view.setText(companyType);
            } else {
                root.findViewById(R.id.company_type_layout).setVisibility(View.GONE);
            }

            // Country is stored as an id and shown by name through GlConfig.getName. The lookup
            // runs only when the id is non-empty.
            String country = p.getString(Profile.ProfileField.country);
            if (TextUtils.isEmpty(country)) {
                root.findViewById(R.id.company_country_layout).setVisibility(View.GONE);
            } else {
                hasInfo = true;
                root.findViewById(R.id.company_country_layout).setVisibility(View.VISIBLE);
                country = GlConfig.getInstance().getName(country);
                ((TextView) root.findViewById(R.id.company_country_name)).setText(country);
            }

            String addr = p.getString(Profile.ProfileField.addr);
            final TextView adTv = (TextView) root.findViewById(R.id.profile_user_addr_name);
            if (TextUtils.isEmpty(addr)) {
                adTv.setVisibility(View.GONE);
                root.findViewById(R.id.profile_user_addr_tip).setVisibility(View.GONE);
            } else {
                hasInfo = true;
                adTv.setVisibility(View.VISIBLE);
                root.findViewById(R.id.profile_user_addr_tip).setVisibility(View.VISIBLE);
                adTv.setText(p.getString(Profile.ProfileField.addr));
            }

            // 感兴趣的国家
            TextView countryTv = (TextView) root.findViewById(R.id.interested_country);
            if (countryTv != null) {
                // Each Vip's id is resolved to a country name, and every name is followed by two
                // spaces, so ids for names X and Y produce "X  Y  ". A null or empty list hides
                // both the value and its label.
                List<Vip> vips = p.getVips();
                String str = "";
                if (vips != null && !vips.isEmpty()) {
                    for (Vip subUser : vips) {
                        String name = GlConfig.getInstance().getName(subUser.getString(Vip.VipField.id));
                        str += name + "  ";
                    }
                    countryTv.setText(str);
                    hasInfo = true;
                    countryTv.setVisibility(View.VISIBLE);
                    root.findViewById(R.id.interested_country_tv).setVisibility(View.VISIBLE);
                } else {
                    countryTv.setVisibility(View.GONE);
                    root.findViewById(R.id.interested_country_tv).setVisibility(View.GONE);

                }
            }

            // 所属行业
            TextView tradeTv = (TextView) root.findViewById(R.id.company_belong_trade);
            if (tradeTv != null) {
                // Visibility depends on the looked-up name, not on the stored id: the row hides
                // whenever getIndustryName returns null or an empty string.
                String trade = p.getString(Profile.ProfileField.company_under);
                String str2 = GlConfig.getInstance().getIndustryName(trade);
                if (TextUtils.isEmpty(str2)) {
                    tradeTv.setVisibility(View.GONE);
                    root.findViewById(R.id.company_belong_trade_tv).setVisibility(View.GONE);
                } else {
                    hasInfo = true;
                    tradeTv.setVisibility(View.VISIBLE);
                    root.findViewById(R.id.company_belong_trade_tv).setVisibility(View.VISIBLE);
                    tradeTv.setText(str2);
                }
            }


            // 感兴趣的服务
            TextView serviceTv = (TextView) root.findViewById(R.id.interested_service);
            if (serviceTv != null) {

                String like_sev = p.getString(Profile.ProfileField.like_sev);
                if (!TextUtils.isEmpty(like_sev)) {
                    // The stored value is a comma-separated id list. For example, "2,5" becomes
                    // {"2", "5"}, and the ids are resolved to names, each followed by two spaces.
                    // A value made only of commas splits into an empty array, so neither branch
                    // changes visibility and the old text stays.
                    String[] likes = like_sev.split(",");
                    if (like_sev != null && likes.length > 0) {
                        String str = "";
                        String[] strs = GlConfig.getInstance().getServiceNames(likes);
                        for (String subUser : strs) {
                            str += subUser + "  ";
                        }
                        serviceTv.setText(str);
                        root.findViewById(R.id.interested_service).setVisibility(View.VISIBLE);
                        root.findViewById(R.id.interested_service_tv).setVisibility(View.VISIBLE);
                        hasInfo = true;
                    }
                } else {
                    root.findViewById(R.id.interested_service).setVisibility(View.GONE);
                    root.findViewById(R.id.interested_service_tv).setVisibility(View.GONE);
                }
            }


            // 公司简介
            TextView introTv = (TextView) root.findViewById(R.id.company_intro);
            if (introTv != null) {
                String intro = p.getString(Profile.ProfileField.user_profile);
                if (TextUtils.isEmpty(intro)) {
                    introTv.setVisibility(View.GONE);
                    root.findViewById(R.id.company_intro_tv).setVisibility(View.GONE);
                    // 简介为空时分隔线只由对接需求决定
                    hasInfo = false;
                } else {
                    introTv.setVisibility(View.VISIBLE);
                    root.findViewById(R.id.company_intro_tv).setVisibility(View.VISIBLE);
                    introTv.setText(intro);
                    hasInfo = true;
                }
            }

            // 了解详情
            TextView detailTv = (TextView) root.findViewById(R.id.detail_url);
            // An empty detail_url hides the link. A non-empty one makes it open that URL in
            // WebViewActivity on click.
            final String url = p.getString(Profile.ProfileField.detail_url);
            if (TextUtils.isEmpty(url)) {
                detailTv.setVisibility(View.GONE);

            } else {
                detailTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = WebViewActivity.buildIntent(getContext(), null, url, "60");
                        startActivity(intent);
                    }
                });
            }

            // 公司官网
            TextView siteTv = (TextView) root.findViewById(R.id.company_site);
            if (siteTv != null) {
                final String site = p.getString(Profile.ProfileField.website);
                // An empty website hides the value, its label and the company_business_intro view.
                // A non-empty one shows all three, underlines the value and opens the site in
                // WebViewActivity on click.
                if (TextUtils.isEmpty(site)) {
                    siteTv.setVisibility(View.GONE);
                    root.findViewById(R.id.company_site_tv).setVisibility(View.GONE);
                    root.findViewById(R.id.company_business_intro).setVisibility(View.GONE);
                } else {
                    siteTv.setVisibility(View.VISIBLE);
                    root.findViewById(R.id.company_site_tv).setVisibility(View.VISIBLE);
                    root.findViewById(R.id.company_business_intro).setVisibility(View.VISIBLE);
                    siteTv.setText(site);
                    //下划线
                    siteTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    siteTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = WebViewActivity.buildIntent(getContext(), null, site, "60");
                            startActivity(intent);
                        }
                    });
                }
            }


            // The background image has to match the header's height, which is known only after
            // layout. A one-shot global layout listener copies that height into the image's layout
            // params, shows the image, then removes itself so it does not run on every later
            // layout pass. Each bind call adds a new listener of this kind.
            final ImageView iv = (ImageView) root.findViewById(R.id.profile_header_iv_bg);
            if (root.getViewTreeObserver().isAlive()) {
                root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // removeOnGlobalLayoutListener was added in API 16 (Jelly Bean), which is why
                    // the callback carries this TargetApi marker.
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onGlobalLayout() {
                        ViewGroup.LayoutParams params = iv.getLayoutParams();
                        params.height = root.findViewById(R.id.profile_header_layout_with_bg).getHeight();
                        iv.setLayoutParams(params);
                        ViewVisibility.show(iv);

                        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }

            ExpandableTextView demandTv = (ExpandableTextView) root.findViewById(R.id.company_business_demand);
            if (demandTv != null) {
                // A non-empty investment demand shows its block and sets hasInfo after the intro
                // section. It alone can therefore bring the divider back when the intro is empty.
                String demand = p.getString(Profile.ProfileField.investment_demand);
                if (TextUtils.isEmpty(demand)) {
                    root.findViewById(R.id.company_business_demand_layout).setVisibility(View.GONE);
                } else {
                    hasInfo = true;
                    root.findViewById(R.id.company_business_demand_layout).setVisibility(View.VISIBLE);
                    demandTv.setText(demand);
                }
            }

            if (hasInfo) {
                root.findViewById(R.id.divider_intro).setVisibility(View.VISIBLE);
            } else {
                root.findViewById(R.id.divider_intro).setVisibility(View.GONE);
            }

            // Labels are written after all rows are bound. Inside setLabels, per-type texts
            // overwrite the generic ones.
            setLabels();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the layout for userType 200. Compared with the default path, it registers the
     * service-scope edit entry, opens orders with ORDER_TYPES_CO and trades with MyTradeActivity,
     * and shows the country in the industry row. It also adds head-office country and address rows
     * and builds the service-type list with fillServiceTypes.
     */
    public void bindBizProfile(final View root, final Profile p, boolean ro, View.OnClickListener listener) {
        boolean hasInfo = false;

        companyEditView = (TextView) root.findViewById(R.id.profile_company_edit);
        customEditView = (TextView) root.findViewById(R.id.profile_custom_edit);
        serviceEditView = (TextView) root.findViewById(R.id.profile_service_edit);

        companyEditView.setOnClickListener(this);
        customEditView.setOnClickListener(this);
        serviceEditView.setOnClickListener(this);
        findView(R.id.my_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyOrderActivity.class);
                intent.putExtra("vp_item", 0);
                intent.putExtra("order_types", ORDER_TYPES_CO);
                startActivity(intent);
            }
        });
        findView(R.id.my_trade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trades open MyTradeActivity with status 2, on the first page.
                Intent intent = new Intent(getContext(), MyTradeActivity.class);
                intent.putExtra("status", 2);
                intent.putExtra("vp_item", 0);
                startActivity(intent);
            }
        });

        ProfileBinder.loadAvatarRounded((NetworkImageView) root.findViewById(R.id.profile_header_iv_avatar), p.getString(Profile.ProfileField.logo_url));
        ((TextView) root.findViewById(R.id.profile_header_tv_name)).setText(FormatUtil.getDisplayName(p));

        String attetion = p.getString(Profile.ProfileField.attention);
        if (TextUtils.isEmpty(attetion)) {
            attetion = "0";
        }
        ((TextView) root.findViewById(R.id.profile_attention)).setText(attetion);

        root.findViewById(R.id.profile_header_layout_scan2).setOnClickListener(this);
        root.findViewById(R.id.profile_header_layout_desc2).setOnClickListener(this);

        String fans = p.getString(Profile.ProfileField.fans);
        if (TextUtils.isEmpty(fans)) {
            fans = "0";
        }
        ((TextView) root.findViewById(R.id.profile_fans)).setText(fans);

        TextView view = (TextView) root.findViewById(R.id.company_type);
        String companyType = p.getString(Profile.ProfileField.company_type);
        if (!StringUtils.isEmpty(companyType) && !"0".equals(companyType)) {
            root.findViewById(R.id.company_type_layout).setVisibility(View.VISIBLE);
            companyType = GlConfig.getInstance().getCompanyName(companyType);
            view.setText(companyType);
            hasInfo = true;
        } else {
            root.findViewById(R.id.company_type_layout).setVisibility(View.GONE);
        }

        // 公司所属行业设置为国家
        TextView tradeTv = (TextView) root.findViewById(R.id.company_belong_trade);
        // The row's visibility follows the name GlConfig.getName returns for the country id: an
        // empty or null name hides both the value and its label.
        if (tradeTv != null) {
            String trade = p.getString(Profile.ProfileField.country);
            String str2 = GlConfig.getInstance().getName(trade);
            if (TextUtils.isEmpty(str2)) {
                tradeTv.setVisibility(View.GONE);
                root.findViewById(R.id.company_belong_trade_tv).setVisibility(View.GONE);
            } else {
                tradeTv.setVisibility(View.VISIBLE);
                root.findViewById(R.id.company_belong_trade_tv).setVisibility(View.VISIBLE);
                tradeTv.setText(str2);
                hasInfo = true;
            }
        }

        String addr = p.getString(Profile.ProfileField.addr);
        final TextView adTv = (TextView) root.findViewById(R.id.profile_user_addr_name);
        if (TextUtils.isEmpty(addr)) {
            adTv.setVisibility(View.GONE);
            root.findViewById(R.id.profile_user_addr_tip).setVisibility(View.GONE);
        } else {
            adTv.setVisibility(View.VISIBLE);
            root.findViewById(R.id.profile_user_addr_tip).setVisibility(View.VISIBLE);
            adTv.setText(addr);
            hasInfo = true;
        }


        TextView zbCountryTv = (TextView) root.findViewById(R.id.zb_country_name);
        if (zbCountryTv != null) {
            // Visibility follows the stored id while the text is the looked-up name, so a
            // non-empty id whose lookup returns nothing shows a visible but empty row.
            String  zb_country_id = p.getString(Profile.ProfileField.zb_country_id);
            String zb_country_name = GlConfig.getInstance().getName(zb_country_id);
            if (TextUtils.isEmpty(zb_country_id)) {
                zbCountryTv.setVisibility(View.GONE);
                root.findViewById(R.id.zb_country_tv).setVisibility(View.GONE);
            } else {
                zbCountryTv.setVisibility(View.VISIBLE);
                root.findViewById(R.id.zb_country_tv).setVisibility(View.VISIBLE);
                zbCountryTv.setText(zb_country_name);
                hasInfo = true;
            }
        }

        String zb_address = p.getString(Profile.ProfileField.zb_address);
        final TextView adTv2 = (TextView) root.findViewById(R.id.zb_country_addr_name);
        if (TextUtils.isEmpty(zb_address)) {
            adTv2.setVisibility(View.GONE);
            root.findViewById(R.id.zb_country_addr_tv).setVisibility(View.GONE);
        } else {
            adTv2.setVisibility(View.VISIBLE);
            root.findViewById(R.id.zb_country_addr_tv).setVisibility(View.VISIBLE);
            adTv2.setText(zb_address);
            hasInfo = true;
        }

        // 公司简介
        TextView introTv = (TextView) root.findViewById(R.id.company_intro);
        // Assigns hasInfo rather than only setting it, and no later section in this method sets
        // it. When this view exists, the divider therefore follows the intro alone. A biz profile
        // with a type, an address and a head office but no intro shows no divider.
        if (introTv != null) {
            String intro = p.getString(Profile.ProfileField.user_profile);
            if (TextUtils.isEmpty(intro)) {
                introTv.setVisibility(View.GONE);
                root.findViewById(R.id.company_intro_tv).setVisibility(View.GONE);
                // 简介为空时不显示分隔线
                hasInfo = false;
            } else {
                introTv.setVisibility(View.VISIBLE);
                root.findViewById(R.id.company_intro_tv).setVisibility(View.VISIBLE);
                introTv.setText(intro);
                hasInfo = true;
            }
        }


        // 商品/服务 详情
        TextView detailTv = (TextView) root.findViewById(R.id.detail_url);
        // The detail link and the website below behave as in the default path, but neither of them
        // affects hasInfo.
        final String detailUrl = p.getString(Profile.ProfileField.detail_url);
        if (TextUtils.isEmpty(detailUrl)) {
            detailTv.setVisibility(View.GONE);
        } else {
            if (detailTv != null) {
                detailTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = WebViewActivity.buildIntent(getContext(), null, detailUrl, "60");
                        startActivity(intent);
                    }
                });
            }
        }


        // 公司官网
        TextView siteTv = (TextView) root.findViewById(R.id.company_site);
        if (siteTv != null) {
            final String website = p.getString(Profile.ProfileField.website);
            if (TextUtils.isEmpty(website)) {
                siteTv.setVisibility(View.GONE);
                root.findViewById(R.id.company_site_tv).setVisibility(View.GONE);
            } else {
                siteTv.setVisibility(View.VISIBLE);
                root.findViewById(R.id.company_site_tv).setVisibility(View.VISIBLE);
                siteTv.setText(website);
                //下划线
                siteTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                siteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = WebViewActivity.buildIntent(getContext(), null, website, "60");
                        startActivity(intent);
                    }
                });
            }
        }


        final ImageView iv = (ImageView) root.findViewById(R.id.profile_header_iv_bg);
        if (root.getViewTreeObserver().isAlive()) {
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams params = iv.getLayoutParams();
                    params.height = root.findViewById(R.id.profile_header_layout_with_bg).getHeight();
                    iv.setLayoutParams(params);
                    ViewVisibility.show(iv);

                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        // The divider is settled here, before the service types and custom fields are bound. Those
        // two do not change it.
        if (hasInfo) {
            root.findViewById(R.id.divider_intro).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.divider_intro).setVisibility(View.GONE);
        }

        // 提供服务范围
        fillServiceTypes(p, root);


        fillCustomInfo(p);

        setLabels();
    }


    /**
     * Binds the layout for userType 600. Almost every row comes from the Park object stored under
     * park_detail, while attention, fans and the custom-field list still come from the profile.
     * There is no service edit entry. When the park detail is null the method returns early, and
     * the remaining views keep their previous contents.
     */
    public void bindParkProfile(final View root, final Profile p, boolean ro, View.OnClickListener listener) {
        // Hides the order and trade entries first, so they stay hidden even if a later step
        // returns early or throws.
        hideOrderViews();

        companyEditView = (TextView) root.findViewById(R.id.profile_company_edit);
        customEditView = (TextView) root.findViewById(R.id.profile_custom_edit);

        companyEditView.setVisibility(View.VISIBLE);
        customEditView.setVisibility(View.VISIBLE);

        companyEditView.setOnClickListener(this);
        customEditView.setOnClickListener(this);

        NetworkImageView avatarIv = (NetworkImageView) root.findViewById(R.id.profile_header_iv_avatar);

        Park gov = null;
        // Any exception from reading or casting park_detail is swallowed here. Only a null result
        // triggers the early return.
        try {
            gov = (Park) p.getObject(Profile.ProfileField.park_detail);
            if (gov == null)
                return;
        } catch (Exception e) {

        }

        String logoUrl = gov.getString(Park.ParkField.logo_url);

        // The avatar uses the park's own logo URL, with ic_park_logo passed as the default image.
        // The header name comes from FormatUtil.getDisplayName on the park object.
        ProfileBinder.loadAvatarOrDefault(avatarIv, logoUrl, R.mipmap.ic_park_logo);


        // The check-state icon shows the park's state, replacing the one bindProfile set from the
        // profile's state.
        int state = gov.getInt(Park.ParkField.state);

        final TextView stateTv = (TextView) root.findViewById(R.id.profile_header_tv_check_state);
        ProfileBinder.setCheckStateIcon(stateTv, state);

        ((TextView) root.findViewById(R.id.profile_header_tv_name)).setText(FormatUtil.getDisplayName(gov));

        String attetion = p.getString(Profile.ProfileField.attention);
        if (TextUtils.isEmpty(attetion)) {
            attetion = "0";
        }
        ((TextView) root.findViewById(R.id.profile_attention)).setText(attetion);

        root.findViewById(R.id.profile_header_layout_scan2).setOnClickListener(this);
        root.findViewById(R.id.profile_header_layout_desc2).setOnClickListener(this);

        String fans = p.getString(Profile.ProfileField.fans);
        if (TextUtils.isEmpty(fans)) {
            fans = "0";
        }
        ((TextView) root.findViewById(R.id.profile_fans)).setText(fans);


        // 背景图片
        final ImageView iv = (ImageView) root.findViewById(R.id.profile_header_iv_bg);
        if (root.getViewTreeObserver().isAlive()) {
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams params = iv.getLayoutParams();
                    params.height = root.findViewById(R.id.profile_header_layout_with_bg).getHeight();
                    iv.setLayoutParams(params);
                    ViewVisibility.show(iv);

                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        // 公司官网(园区官网）
        TextView siteTv = (TextView) root.findViewById(R.id.company_site);
        // The park's website is read from the Park object, while the gov and ds binders read it
        // from the profile.
        final String website = gov.getString(Park.ParkField.website);
        if (TextUtils.isEmpty(website)) {
            siteTv.setVisibility(View.GONE);
            root.findViewById(R.id.company_site_tv).setVisibility(View.GONE);
        } else {
            siteTv.setText(website);
            //下划线
            siteTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            siteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = WebViewActivity.buildIntent(getContext(), null, website, "60");
                    startActivity(intent);
                }
            });
        }


        boolean hasInfo = false;

        // 园区类型
        TextView typeTv = (TextView) root.findViewById(R.id.company_type);
        String parkType = gov.getString(Park.ParkField.type);
        String parkTypeMember = "";
        // Finds the park type's display text by scanning every entry of the park_type config list
        // and keeping the type text of the entry whose id equals the stored value. The last match
        // wins, and no match leaves it empty, which hides the row. For example, a stored "3" with
        // an entry whose id is "3" shows that entry's type text.
        for (Cu parkTypes : (OrderedMap<?, Cu>) GlConfig.getInstance().getList(GlConfig.Key.park_type)) {
            parkTypeMember = parkTypes.getString(Cu.CuField.id).equals(parkType) ? parkTypes.getString(Cu.CuField.type) : parkTypeMember;
        }
        if (TextUtils.isEmpty(parkTypeMember)) {
            typeTv.setVisibility(View.GONE);
            root.findViewById(R.id.company_type_layout).setVisibility(View.GONE);
        } else {
            typeTv.setVisibility(View.VISIBLE);
            root.findViewById(R.id.company_type_layout).setVisibility(View.VISIBLE);
            hasInfo = true;
            typeTv.setText(parkTypeMember);
        }


        // 园区服务方向
        TextView tradeTv = (TextView) root.findViewById(R.id.company_belong_trade);
        // Service directions are shown as the raw stored string, with no GlConfig lookup.
        String trade = gov.getString(Park.ParkField.service_types);
        if (TextUtils.isEmpty(trade)) {
            tradeTv.setVisibility(View.GONE);
            root.findViewById(R.id.company_belong_trade_tv).setVisibility(View.GONE);
        } else {
            tradeTv.setVisibility(View.VISIBLE);
            root.findViewById(R.id.company_belong_trade_tv).setVisibility(View.VISIBLE);
            hasInfo = true;
            tradeTv.setText(trade);
        }

        // 园区地址
        final TextView adTv = (TextView) root.findViewById(R.id.profile_user_addr_name);
        String addr = gov.getString(Park.ParkField.address);
        if (TextUtils.isEmpty(addr)) {
            adTv.setVisibility(View.GONE);
            root.findViewById(R.id.profile_user_addr_tip).setVisibility(View.GONE);
        } else {
            adTv.setVisibility(View.VISIBLE);
            root.findViewById(R.id.profile_user_addr_tip).setVisibility(View.VISIBLE);
            hasInfo = true;
            adTv.setText(addr);
        }

        // Here the divider reflects only the type, service direction and address rows. The
        // introduction fields below do not affect it.
        if (hasInfo) {
            root.findViewById(R.id.divider_intro).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.divider_intro).setVisibility(View.GONE);
        }

        // 园区介绍
        TextView p_int_tv = (TextView) root.findViewById(R.id.park_info_tv_1);
        // These four headings get plain text here. setLabels, called at the end, rewrites them
        // with a trailing colon.
        p_int_tv.setText(R.string.park_introduction);
        TextView p_validtage_tv = (TextView) root.findViewById(R.id.park_info_tv_2);
        p_validtage_tv.setText(R.string.park_advantage);
        TextView p_bis_tv = (TextView) root.findViewById(R.id.park_info_tv_3);
        p_bis_tv.setText(R.string.business_cost);
        TextView p_inv_tv = (TextView) root.findViewById(R.id.park_info_tv_4);
        p_inv_tv.setText(R.string.investment_policy);


        // Each of the four text blocks hides itself together with its heading when its field is
        // empty, and shows both otherwise.
        TextView p_int = (TextView) root.findViewById(R.id.park_info_1);
        String pInt = gov.getString(Park.ParkField.intro);
        if (TextUtils.isEmpty(pInt)) {
            p_int.setVisibility(View.GONE);
            p_int_tv.setVisibility(View.GONE);
        } else {
            p_int.setVisibility(View.VISIBLE);
            p_int_tv.setVisibility(View.VISIBLE);
            p_int.setText(pInt);
        }


        // 了解详情
        TextView detailTv = (TextView) root.findViewById(R.id.detail_url);
        final String detailUrl = gov.getString(Park.ParkField.detail_url);
        if (TextUtils.isEmpty(detailUrl)) {
            detailTv.setVisibility(View.GONE);
        } else {
            detailTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = WebViewActivity.buildIntent(getContext(), null, detailUrl, "60");
                    startActivity(intent);
                }
            });
        }


        ExpandableTextView p_validtage = (ExpandableTextView) root.findViewById(R.id.park_info_2);
        String pValidtage = gov.getString(Park.ParkField.park_advantage);
        if (TextUtils.isEmpty(pValidtage)) {
            p_validtage_tv.setVisibility(View.GONE);
            p_validtage.setVisibility(View.GONE);
        } else {
            p_validtage_tv.setVisibility(View.VISIBLE);
            p_validtage.setVisibility(View.VISIBLE);
            p_validtage.setText(pValidtage);
        }


        ExpandableTextView p_bis = (ExpandableTextView) root.findViewById(R.id.park_info_3);
        String pBis = gov.getString(Park.ParkField.business_cost);
        if (TextUtils.isEmpty(pBis)) {
            p_bis.setVisibility(View.GONE);
            p_bis_tv.setVisibility(View.GONE);
        } else {
            p_bis.setVisibility(View.VISIBLE);
            p_bis_tv.setVisibility(View.VISIBLE);
            p_bis.setText(pBis);
        }


        ExpandableTextView p_inv = (ExpandableTextView) root.findViewById(R.id.park_info_4);
        String pInv = gov.getString(Park.ParkField.policy_related);
        if (TextUtils.isEmpty(pInv)) {
            p_inv_tv.setVisibility(View.GONE);
            p_inv.setVisibility(View.GONE);
        } else {
            p_inv_tv.setVisibility(View.VISIBLE);
            p_inv.setVisibility(View.VISIBLE);
            p_inv.setText(pInv);
        }



        // 园区成员公司列表
        View p_list = root.findViewById(R.id.park_member_list);
        // The member-company entry is shown only for a non-empty list URL, which it opens in
        // WebViewActivity on click.
        final String urllist =  gov.getString(Park.ParkField.list_of_companies);
        if (TextUtils.isEmpty(urllist)) {
            p_list.setVisibility(View.GONE);
        } else {
            p_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = WebViewActivity.buildIntent(getContext(), null, urllist, "60");
                    startActivity(intent);
                }
            });
            p_list.setVisibility(View.VISIBLE);
        }


        // 园区公司数量
        TextView p_num = (TextView) root.findViewById(R.id.park_member_list_num);
        // The count text is the companies label, a full-width colon, then the park's company_count
        // string appended as it is; a count of "12" reads as the label, the colon and 12.
        p_num.setText(getString(R.string.companies) + "：" + gov.getString(Park.ParkField.company_count));



        fillCustomInfo(p);

        setLabels();
    }


    /**
     * Binds the layout for userType 500 from the Government object stored under government_detail.
     * bindDsProfile does the same for 700 from ds_detail and differs only in hiding the company
     * edit entry, so a change to one usually belongs in both. Website, attention, fans and custom
     * fields come from the profile, and every other row comes from the Government object. A null
     * detail returns right after the edit entries are set up.
     */
    public void bindGovProfile(final View root, final Profile p, boolean ro, View.OnClickListener listener) {
        hideOrderViews();

        companyEditView = (TextView) root.findViewById(R.id.profile_company_edit);
        customEditView = (TextView) root.findViewById(R.id.profile_custom_edit);
        serviceEditView = (TextView) root.findViewById(R.id.profile_service_edit);

        companyEditView.setVisibility(View.VISIBLE);
        customEditView.setVisibility(View.VISIBLE);

        companyEditView.setOnClickListener(this);
        customEditView.setOnClickListener(this);

        // The cast is unchecked. A stored object that is not a Government throws
        // ClassCastException, which reaches bindProfile's catch and stops the binding.
        Government gov = (Government) p.getObject(Profile.ProfileField.government_detail);

        if (gov == null)
            return;

        String logoUrl = gov.getString(Government.GovernmentField.logo_url);

        ProfileBinder.loadAvatarOrDefault((NetworkImageView) root.findViewById(R.id.profile_header_iv_avatar), logoUrl, R.mipmap.ic_gov_logo);

        // The header icon, avatar and name all come from the Government object, with ic_gov_logo
        // as the default avatar image.
        int state = gov.getInt(Government.GovernmentField.state);

        final TextView stateTv = (TextView) root.findViewById(R.id.profile_header_tv_check_state);
        ProfileBinder.setCheckStateIcon(stateTv, state);

        ((TextView) root.findViewById(R.id.profile_header_tv_name)).setText(FormatUtil.getDisplayName(gov));

        String attetion = p.getString(Profile.ProfileField.attention);
        if (TextUtils.isEmpty(attetion)) {
            attetion = "0";
        }
        ((TextView) root.findViewById(R.id.profile_attention)).setText(attetion);

        root.findViewById(R.id.profile_header_layout_scan2).setOnClickListener(this);
        root.findViewById(R.id.profile_header_layout_desc2).setOnClickListener(this);

        String fans = p.getString(Profile.ProfileField.fans);
        if (TextUtils.isEmpty(fans)) {
            fans = "0";
        }
        ((TextView) root.findViewById(R.id.profile_fans)).setText(fans);

        TextView typeTv = (TextView) root.findViewById(R.id.company_type);
        // Ministries and jurisdiction are shown as raw strings, while the two country ids go
        // through GlConfig.getName.
        String ministries = gov.getString(Government.GovernmentField.ministries);
        if (TextUtils.isEmpty(ministries)) {
            typeTv.setVisibility(View.GONE);
            root.findViewById(R.id.company_type_layout).setVisibility(View.GONE);
        } else {
            typeTv.setVisibility(View.VISIBLE);
            root.findViewById(R.id.company_type_layout).setVisibility(View.VISIBLE);
            typeTv.setText(ministries);
        }


        // Errors in this block are ignored so that binding continues. If the name lookup throws,
        // the row has already been made visible and keeps its previous text.
        try {
            String country = gov.getString(Government.GovernmentField.country_id);
            if (TextUtils.isEmpty(country)) {
                root.findViewById(R.id.company_country_id_tv).setVisibility(View.GONE);
                root.findViewById(R.id.company_country_id).setVisibility(View.GONE);
            } else {
                root.findViewById(R.id.company_country_id_tv).setVisibility(View.VISIBLE);
                root.findViewById(R.id.company_country_id).setVisibility(View.VISIBLE);
                country = GlConfig.getInstance().getName(country);
                ((TextView) root.findViewById(R.id.company_country_id)).setText(country);
            }
        } catch (Exception e) {
        }

        final TextView adTv = (TextView) root.findViewById(R.id.profile_user_addr_name);
        String addr = gov.getString(Government.GovernmentField.address);
        if (TextUtils.isEmpty(addr)) {
            adTv.setVisibility(View.GONE);
            root.findViewById(R.id.profile_user_addr_tip).setVisibility(View.GONE);
        } else {
            adTv.setVisibility(View.VISIBLE);
            root.findViewById(R.id.profile_user_addr_tip).setVisibility(View.VISIBLE);
            adTv.setText(addr);
        }

        TextView zbCountryTv = (TextView) root.findViewById(R.id.zb_country_name);
        if (zbCountryTv != null) {
            // Visibility follows the stored head-office country id, and the text is the looked-up
            // name.
            String  zb_country_id = gov.getString(Government.GovernmentField.zb_country_id);
            String zb_country_name = GlConfig.getInstance().getName(zb_country_id);
            if (TextUtils.isEmpty(zb_country_id)) {
                zbCountryTv.setVisibility(View.GONE);
                root.findViewById(R.id.zb_country_tv).setVisibility(View.GONE);
            } else {
                zbCountryTv.setVisibility(View.VISIBLE);
                root.findViewById(R.id.zb_country_tv).setVisibility(View.VISIBLE);
                zbCountryTv.setText(zb_country_name);
            }
        }
        String zb_address = gov.getString(Government.GovernmentField.zb_address);
        final TextView adTv2 = (TextView) root.findViewById(R.id.zb_country_addr_name);
        if (TextUtils.isEmpty(zb_address)) {
            adTv2.setVisibility(View.GONE);
            root.findViewById(R.id.zb_country_addr_tv).setVisibility(View.GONE);
        } else {
            adTv2.setVisibility(View.VISIBLE);
            root.findViewById(R.id.zb_country_addr_tv).setVisibility(View.VISIBLE);
            adTv2.setText(zb_address);
        }



        TextView tradeTv = (TextView) root.findViewById(R.id.company_belong_trade);
        String jurisdiction = gov.getString(Government.GovernmentField.jurisdiction);
        if (TextUtils.isEmpty(jurisdiction)) {
            tradeTv.setVisibility(View.GONE);
            root.findViewById(R.id.company_belong_trade_tv).setVisibility(View.GONE);
        } else {
            tradeTv.setVisibility(View.VISIBLE);
            root.findViewById(R.id.company_belong_trade_tv).setVisibility(View.VISIBLE);
            tradeTv.setText(jurisdiction);
        }

        // The intro view is cast to ExpandableTextView here, while the default and biz paths read
        // the same id as a plain TextView.
        ExpandableTextView introTv = (ExpandableTextView) root.findViewById(R.id.company_intro);
        String intro = gov.getString(Government.GovernmentField.gov_function);
        if (TextUtils.isEmpty(intro)) {
            introTv.setVisibility(View.GONE);
            root.findViewById(R.id.company_intro_tv).setVisibility(View.GONE);
        } else {
            introTv.setVisibility(View.VISIBLE);
            root.findViewById(R.id.company_intro_tv).setVisibility(View.VISIBLE);
            introTv.setText(intro);
        }

        final ImageView iv = (ImageView) root.findViewById(R.id.profile_header_iv_bg);
        if (root.getViewTreeObserver().isAlive()) {
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams params = iv.getLayoutParams();
                    params.height = root.findViewById(R.id.profile_header_layout_with_bg).getHeight();
                    iv.setLayoutParams(params);
                    ViewVisibility.show(iv);

                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        TextView siteTv = (TextView) root.findViewById(R.id.company_site);
        if (siteTv != null) {

            // The website comes from the profile, not from the Government object.
            final String website = p.getString(Profile.ProfileField.website);
            if (TextUtils.isEmpty(website)) {
                siteTv.setVisibility(View.GONE);
                root.findViewById(R.id.company_site_tv).setVisibility(View.GONE);
            } else {
                siteTv.setVisibility(View.VISIBLE);
                root.findViewById(R.id.company_site_tv).setVisibility(View.VISIBLE);
                siteTv.setText(website);
                //下划线
                siteTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                siteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = WebViewActivity.buildIntent(getContext(), null, website, "60");
                        startActivity(intent);
                    }
                });
            }
        }


        // 国家信息
        String country_introduct = "";
        String country_intr_url = "";
        // Picks the guideline text and its more-info URL, trying the language that isChinese
        // selects first and falling back to the other when a field is empty. Text and URL fall
        // back independently. With isChinese true, an empty national_guideline and a filled
        // national_guideline_en show the English text, while a filled national_web_url is still
        // used.
        if (isChinese) {
            country_introduct = gov.getString(Government.GovernmentField.national_guideline);
            country_intr_url = gov.getString(Government.GovernmentField.national_web_url);
            if (TextUtils.isEmpty(country_introduct)) {
                country_introduct = gov.getString(Government.GovernmentField.national_guideline_en);
            }
            if (TextUtils.isEmpty(country_intr_url)) {
                country_intr_url = gov.getString(Government.GovernmentField.national_web_url_en);
            }
        } else {
            country_introduct = gov.getString(Government.GovernmentField.national_guideline_en);
            if (TextUtils.isEmpty(country_introduct)) {
                country_introduct = gov.getString(Government.GovernmentField.national_guideline);
            }
            country_intr_url = gov.getString(Government.GovernmentField.national_web_url_en);
            if (TextUtils.isEmpty(country_intr_url)) {
                country_intr_url = gov.getString(Government.GovernmentField.national_web_url);
            }
        }

        // The country block depends only on the text. The more-info click opens whichever URL was
        // chosen above, captured in a final local for the listener.
        if (TextUtils.isEmpty(country_introduct)) {
            root.findViewById(R.id.country_info_layout).setVisibility(View.GONE);
        } else {
            root.findViewById(R.id.country_info_layout).setVisibility(View.VISIBLE);
            ((TextView) root.findViewById(R.id.country_info)).setText(country_introduct);
            final String moreUrl = country_intr_url;
            ((TextView) root.findViewById(R.id.country_info_more)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = WebViewActivity.buildIntent(getContext(), null, moreUrl, "60");
                    startActivity(intent);
                }
            });
        }


        // A non-empty investment text shows its block and the divider_company_intro divider, and
        // an empty one hides both.
        ExpandableTextView demandTv = (ExpandableTextView) root.findViewById(R.id.company_business_demand);
        if (demandTv != null) {
            String demand = gov.getString(Government.GovernmentField.attract_investment);
            if (TextUtils.isEmpty(demand)) {
                root.findViewById(R.id.company_business_demand_layout).setVisibility(View.GONE);
                root.findViewById(R.id.divider_company_intro).setVisibility(View.GONE);
            } else {
                root.findViewById(R.id.company_business_demand_layout).setVisibility(View.VISIBLE);
                root.findViewById(R.id.divider_company_intro).setVisibility(View.VISIBLE);
                demandTv.setText(demand);
            }
        }

        fillCustomInfo(p);
        setLabels();
    }

    /**
     * Binds userType 700 from the Government object stored under ds_detail, with the same steps as
     * bindGovProfile. The one difference is that the company edit entry is hidden while the custom
     * edit entry stays visible.
     */
    public void bindDsProfile(final View root, final Profile p, boolean ro, View.OnClickListener listener) {
        hideOrderViews();

        companyEditView = (TextView) root.findViewById(R.id.profile_company_edit);
        customEditView = (TextView) root.findViewById(R.id.profile_custom_edit);
        serviceEditView = (TextView) root.findViewById(R.id.profile_service_edit);

        companyEditView.setVisibility(View.GONE);
        customEditView.setVisibility(View.VISIBLE);

        companyEditView.setOnClickListener(this);
        customEditView.setOnClickListener(this);

        // ds_detail holds a Government object and is cast without a check. A null value returns
        // after the edit entries are set.
        Government gov = (Government) p.getObject(Profile.ProfileField.ds_detail);

        if (gov == null)
            return;

        String logoUrl = gov.getString(Government.GovernmentField.logo_url);

        ProfileBinder.loadAvatarOrDefault((NetworkImageView) root.findViewById(R.id.profile_header_iv_avatar), logoUrl, R.mipmap.ic_gov_logo);

        int state = gov.getInt(Government.GovernmentField.state);

        final TextView stateTv = (TextView) root.findViewById(R.id.profile_header_tv_check_state);
        ProfileBinder.setCheckStateIcon(stateTv, state);

        ((TextView) root.findViewById(R.id.profile_header_tv_name)).setText(FormatUtil.getDisplayName(gov));

        String attetion = p.getString(Profile.ProfileField.attention);
        if (TextUtils.isEmpty(attetion)) {
            attetion = "0";
        }
        ((TextView) root.findViewById(R.id.profile_attention)).setText(attetion);

        root.findViewById(R.id.profile_header_layout_scan2).setOnClickListener(this);
        root.findViewById(R.id.profile_header_layout_desc2).setOnClickListener(this);

        String fans = p.getString(Profile.ProfileField.fans);
        if (TextUtils.isEmpty(fans)) {
            fans = "0";
        }
        ((TextView) root.findViewById(R.id.profile_fans)).setText(fans);

        TextView typeTv = (TextView) root.findViewById(R.id.company_type);
        String ministries = gov.getString(Government.GovernmentField.ministries);
        if (TextUtils.isEmpty(ministries)) {
            typeTv.setVisibility(View.GONE);
            root.findViewById(R.id.company_type_layout).setVisibility(View.GONE);
        } else {
            typeTv.setVisibility(View.VISIBLE);
            root.findViewById(R.id.company_type_layout).setVisibility(View.VISIBLE);
            typeTv.setText(ministries);
        }


        try {
            String country = gov.getString(Government.GovernmentField.country_id);
            if (TextUtils.isEmpty(country)) {
                root.findViewById(R.id.company_country_id_tv).setVisibility(View.GONE);
                root.findViewById(R.id.company_country_id).setVisibility(View.GONE);
            } else {
                root.findViewById(R.id.company_country_id_tv).setVisibility(View.VISIBLE);
                root.findViewById(R.id.company_country_id).setVisibility(View.VISIBLE);
                country = GlConfig.getInstance().getName(country);
                ((TextView) root.findViewById(R.id.company_country_id)).setText(country);
            }
        } catch (Exception e) {
        }

        final TextView adTv = (TextView) root.findViewById(R.id.profile_user_addr_name);
        String addr = gov.getString(Government.GovernmentField.address);
        if (TextUtils.isEmpty(addr)) {
            adTv.setVisibility(View.GONE);
            root.findViewById(R.id.profile_user_addr_tip).setVisibility(View.GONE);
        } else {
            adTv.setVisibility(View.VISIBLE);
            root.findViewById(R.id.profile_user_addr_tip).setVisibility(View.VISIBLE);
            adTv.setText(addr);
        }

        TextView zbCountryTv = (TextView) root.findViewById(R.id.zb_country_name);
        if (zbCountryTv != null) {
            String  zb_country_id = gov.getString(Government.GovernmentField.zb_country_id);
            String zb_country_name = GlConfig.getInstance().getName(zb_country_id);
            if (TextUtils.isEmpty(zb_country_id)) {
                zbCountryTv.setVisibility(View.GONE);
                root.findViewById(R.id.zb_country_tv).setVisibility(View.GONE);
            } else {
                zbCountryTv.setVisibility(View.VISIBLE);
                root.findViewById(R.id.zb_country_tv).setVisibility(View.VISIBLE);
                zbCountryTv.setText(zb_country_name);
            }
        }
        String zb_address = gov.getString(Government.GovernmentField.zb_address);
        final TextView adTv2 = (TextView) root.findViewById(R.id.zb_country_addr_name);
        if (TextUtils.isEmpty(zb_address)) {
            adTv2.setVisibility(View.GONE);
            root.findViewById(R.id.zb_country_addr_tv).setVisibility(View.GONE);
        } else {
            adTv2.setVisibility(View.VISIBLE);
            root.findViewById(R.id.zb_country_addr_tv).setVisibility(View.VISIBLE);
            adTv2.setText(zb_address);
        }



        TextView tradeTv = (TextView) root.findViewById(R.id.company_belong_trade);
        String jurisdiction = gov.getString(Government.GovernmentField.jurisdiction);
        if (TextUtils.isEmpty(jurisdiction)) {
            tradeTv.setVisibility(View.GONE);
            root.findViewById(R.id.company_belong_trade_tv).setVisibility(View.GONE);
        } else {
            tradeTv.setVisibility(View.VISIBLE);
            root.findViewById(R.id.company_belong_trade_tv).setVisibility(View.VISIBLE);
            tradeTv.setText(jurisdiction);
        }

        ExpandableTextView introTv = (ExpandableTextView) root.findViewById(R.id.company_intro);
        String intro = gov.getString(Government.GovernmentField.gov_function);
        if (TextUtils.isEmpty(intro)) {
            introTv.setVisibility(View.GONE);
            root.findViewById(R.id.company_intro_tv).setVisibility(View.GONE);
        } else {
            introTv.setVisibility(View.VISIBLE);
            root.findViewById(R.id.company_intro_tv).setVisibility(View.VISIBLE);
            introTv.setText(intro);
        }

        final ImageView iv = (ImageView) root.findViewById(R.id.profile_header_iv_bg);
        if (root.getViewTreeObserver().isAlive()) {
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams params = iv.getLayoutParams();
                    params.height = root.findViewById(R.id.profile_header_layout_with_bg).getHeight();
                    iv.setLayoutParams(params);
                    ViewVisibility.show(iv);

                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        TextView siteTv = (TextView) root.findViewById(R.id.company_site);
        if (siteTv != null) {

            final String website = p.getString(Profile.ProfileField.website);
            if (TextUtils.isEmpty(website)) {
                siteTv.setVisibility(View.GONE);
                root.findViewById(R.id.company_site_tv).setVisibility(View.GONE);
            } else {
                siteTv.setVisibility(View.VISIBLE);
                root.findViewById(R.id.company_site_tv).setVisibility(View.VISIBLE);
                siteTv.setText(website);
                //下划线
                siteTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                siteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = WebViewActivity.buildIntent(getContext(), null, website, "60");
                        startActivity(intent);
                    }
                });
            }
        }


        // 国家信息
        String country_introduct = "";
        String country_intr_url = "";
        // Same language-first fallback for guideline text and URL as in bindGovProfile, driven by
        // the same cached isChinese flag.
        if (isChinese) {
            country_introduct = gov.getString(Government.GovernmentField.national_guideline);
            country_intr_url = gov.getString(Government.GovernmentField.national_web_url);
            if (TextUtils.isEmpty(country_introduct)) {
                country_introduct = gov.getString(Government.GovernmentField.national_guideline_en);
            }
            if (TextUtils.isEmpty(country_intr_url)) {
                country_intr_url = gov.getString(Government.GovernmentField.national_web_url_en);
            }
        } else {
            country_introduct = gov.getString(Government.GovernmentField.national_guideline_en);
            if (TextUtils.isEmpty(country_introduct)) {
                country_introduct = gov.getString(Government.GovernmentField.national_guideline);
            }
            country_intr_url = gov.getString(Government.GovernmentField.national_web_url_en);
            if (TextUtils.isEmpty(country_intr_url)) {
                country_intr_url = gov.getString(Government.GovernmentField.national_web_url);
            }
        }

        if (TextUtils.isEmpty(country_introduct)) {
            root.findViewById(R.id.country_info_layout).setVisibility(View.GONE);
        } else {
            root.findViewById(R.id.country_info_layout).setVisibility(View.VISIBLE);
            ((TextView) root.findViewById(R.id.country_info)).setText(country_introduct);
            final String moreUrl = country_intr_url;
            ((TextView) root.findViewById(R.id.country_info_more)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = WebViewActivity.buildIntent(getContext(), null, moreUrl, "60");
                    startActivity(intent);
                }
            });
        }


        // As in bindGovProfile, the investment text controls both its own block and
        // divider_company_intro.
        ExpandableTextView demandTv = (ExpandableTextView) root.findViewById(R.id.company_business_demand);
        if (demandTv != null) {
            String demand = gov.getString(Government.GovernmentField.attract_investment);
            if (TextUtils.isEmpty(demand)) {
                root.findViewById(R.id.company_business_demand_layout).setVisibility(View.GONE);
                root.findViewById(R.id.divider_company_intro).setVisibility(View.GONE);
            } else {
                root.findViewById(R.id.company_business_demand_layout).setVisibility(View.VISIBLE);
                root.findViewById(R.id.divider_company_intro).setVisibility(View.VISIBLE);
                demandTv.setText(demand);
            }
        }


        fillCustomInfo(p);
        setLabels();
    }

    /**
     * Builds a two-level service list. Each id in p_service_type becomes a top row with status 0,
     * followed by status 1 rows for the service_type ids that extend it by two digits. Only the
     * one-digit to three-digit and two-digit to four-digit pairings are recognised. For example,
     * p_service_type "1,12" with service_type "101,1201,12" gives the rows 1, 101, 12, 1201; 12 is
     * not nested under 1 because it has only two digits.
     */
    private void fillServiceTypes(Profile p, View root) {
        // Cleared first because the field persists across binds and the click handler indexes into
        // it.
        serviceTypes.clear();
        String serviceTypeStr = p.getString(Profile.ProfileField.p_service_type);
        if (TextUtils.isEmpty(serviceTypeStr)) {
            root.findViewById(R.id.service_type_list).setVisibility(View.GONE);
        } else {
            root.findViewById(R.id.service_type_list).setVisibility(View.VISIBLE);
            String[] parentIds = serviceTypeStr.split(",");
            // Names are read at the same index as their ids, so this relies on getServiceNames
            // returning one name per id, in the same order.
            String[] parentNames = GlConfig.getInstance().getServiceNames(parentIds);

            String allServiceTypeStr = p.getString(Profile.ProfileField.service_type);
            // service_type is split with no empty check, so it must be non-null whenever
            // p_service_type is non-empty.
            String[] allIds = allServiceTypeStr.split(",");
            String[] allNames = GlConfig.getInstance().getServiceNames(allIds);

            int size = parentIds.length;
            for (int i = 0; i < size; i++) {
                String parentId = parentIds[i];
                String parentName = parentNames[i];
                CustomEVal eVal = new CustomEVal();
                eVal.put(CustomEVal.CustomEValField.id, parentId);
                eVal.put(CustomEVal.CustomEValField.data, parentName);
                eVal.put(CustomEVal.CustomEValField.status, 0);
                serviceTypes.add(eVal);
                // 寻找有无三级菜单 子类
                int childSize = allIds.length;
                for (int j = 0; j < childSize; j++) {
                    String subServiceId = allIds[j];
                    String subServiceName = allNames[j];
                    if (parentId.length() == 1 && subServiceId.length() == 3) {
                        if (subServiceId.startsWith(parentId)) {
                            CustomEVal subVal = new CustomEVal();
                            subVal.put(CustomEVal.CustomEValField.id, subServiceId);
                            subVal.put(CustomEVal.CustomEValField.data, subServiceName);
                            subVal.put(CustomEVal.CustomEValField.status, 1);
                            serviceTypes.add(subVal);
                        }
                    } else if (parentId.length() == 2 && subServiceId.length() == 4) {
                        if (subServiceId.startsWith(parentId)) {
                            CustomEVal subVal = new CustomEVal();
                            subVal.put(CustomEVal.CustomEValField.id, subServiceId);
                            subVal.put(CustomEVal.CustomEValField.data, subServiceName);
                            subVal.put(CustomEVal.CustomEValField.status, 1);
                            serviceTypes.add(subVal);
                        }
                    }
                }

            }
            // The list can only be empty here when the split yields no parents, as with a value
            // made only of commas. Otherwise the title and list are shown and the adapter is given
            // the rows.
            if (serviceTypes.isEmpty()) {
                root.findViewById(R.id.service_type_list).setVisibility(View.GONE);
            } else {
                root.findViewById(R.id.company_service_type_title).setVisibility(View.VISIBLE);
                root.findViewById(R.id.service_type_list).setVisibility(View.VISIBLE);
                serviceTypeListView = (CustomListView) root.findViewById(R.id.service_type_list);
                ProfileServiceTypeAdapter adapter = new ProfileServiceTypeAdapter();
                adapter.setData(serviceTypes);
                serviceTypeListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                serviceTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CustomEVal eVal = serviceTypes.get(position);
                        // Only child rows (status 1) open the detail screen, and top-level rows
                        // ignore clicks. The id is read back as an int and turned into a string,
                        // and the uid and user type come from the cached profile.
                        if (eVal.getInt(CustomEVal.CustomEValField.status) == 1) {
                            Intent intent = new Intent(getContext(), ServiceTypeInfoActivity.class);
                            intent.putExtra("service_type_id", eVal.getInt(CustomEVal.CustomEValField.id) + "");
                            intent.putExtra("uid", profile.getUid() + "");
                            intent.putExtra("service_type_name", eVal.getString(CustomEVal.CustomEValField.data) + "");
                            intent.putExtra("user_type", profile.getUserType());
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }


    /**
     * Shows the self_intro entries as a list. A null or empty list hides the list and both
     * custom-field dividers. Views are found through findView on the fragment's view, not the root
     * the binders receive.
     */
    private void fillCustomInfo(Profile p) {
        CustomListView customListView = (CustomListView) findView(R.id.custom_user_info);
        List customEVals = p.getList(Profile.ProfileField.self_intro);
        if (customEVals == null || customEVals.isEmpty()) {
            customListView.setVisibility(View.GONE);
            findView(R.id.custom_field_content_divider).setVisibility(View.GONE);
            findView(R.id.custom_field_content_divider2).setVisibility(View.GONE);
        } else {
            customListView.setVisibility(View.VISIBLE);
            ProfileCustomFieldAdapter adapter = new ProfileCustomFieldAdapter();
            adapter.setData(customEVals);
            customListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * State 1 gets the verified icon, and 0, 10 and every other value get the unverified one. A
     * null view is ignored.
     */
    public static void setCheckStateIcon(final TextView stateTv, int state) {

        if (stateTv == null)
            return;

        Drawable retDrawable = null;
        switch (state) {
            case 1:
                retDrawable = ResUtil.getDrawable(R.drawable.me_ic_verified);
                break;
            case 10:
                retDrawable = ResUtil.getDrawable(R.drawable.me_ic_unverified);
                break;
            case 0:
                retDrawable = ResUtil.getDrawable(R.drawable.me_ic_unverified);
                break;
            default:
                retDrawable = ResUtil.getDrawable(R.drawable.me_ic_unverified);
                break;
        }
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first; with empty bounds the icon would not show.
        retDrawable.setBounds(0, 0, retDrawable.getMinimumWidth(), retDrawable.getMinimumHeight());
        stateTv.setCompoundDrawables(retDrawable, null, null, null);
    }


    /**
     * Hides the order section, both order dividers, and the trade and order entries. The gov, ds
     * and park binders call it first.
     */
    public void hideOrderViews() {
        // 订单隐藏
        goneView(findView(R.id.user_order_layout));
        goneView(findView(R.id.user_order_divider));
        goneView(findView(R.id.order_divider));
        goneView(findView(R.id.my_trade));
        goneView(findView(R.id.my_order));
    }


    /**
     * Sets every label from string resources in order: generic labels first, then overrides for
     * the current userType, then the three level labels for all types. Later calls win, so for
     * userType 200 company_belong_trade_tv ends as service_area, and for 600 profile_user_addr_tip
     * ends as park_address. The helpers skip missing views, so one label list serves all four
     * layouts.
     */
    public void setLabels() {

        setLabelWithColon(findView(R.id.company_type_tv), R.string.company_type);
        setLabelWithColon(findView(R.id.profile_user_addr_tip), R.string.corporate_address);
        setLabelWithColon(findView(R.id.interested_country_tv), R.string.interested_countries);
        setLabelWithColon(findView(R.id.company_belong_trade_tv), R.string.industry);
        setLabelWithColon(findView(R.id.interested_service_tv), R.string.interested_services);
        setLabelWithColon(findView(R.id.company_intro_tv), R.string.corporate_profile);

        // custom_field_info and company_info_tv get plain text with no colon here. The gov and
        // park types later give company_info_tv a colon version of their own text.
        setLabel(findView(R.id.custom_field_info), R.string.custom_field_info);

        setLabel(findView(R.id.company_info_tv), R.string.corporate_info);

        setLabelWithColon(findView(R.id.company_site_tv), R.string.official_website);
        if (userType == 100) {
            setLabelWithColon(findView(R.id.company_business_demand_tv), R.string.company_business_demand_tv);
            setLabelWithColon(findView(R.id.company_country_tv), R.string.local_country);
        } else if (userType == 200) {

            setLabelWithColon(findView(R.id.company_belong_trade_tv), R.string.service_area);
        } else if (userType == 500 || userType == 700) {
            setLabelWithColon(findView(R.id.company_info_tv), R.string.government_info);
            setLabelWithColon(findView(R.id.company_intro_tv), R.string.governmental_functions);
            setLabelWithColon(findView(R.id.company_belong_trade_tv), R.string.scope_of_jurisdiction);
            setLabelWithColon(findView(R.id.company_type_tv), R.string.ministries_and_commissions);
            setLabelWithColon(findView(R.id.profile_user_addr_tip), R.string.gov_address);
            setLabelWithColon(findView(R.id.company_business_demand_tv), R.string.investment_policy);
            setLabel(findView(R.id.gov_info_tv), R.string.government_info);
            setLabelWithColon(findView(R.id.country_info_tv), R.string.country_info_tip);
            setLabelWithColon(findView(R.id.zb_country_addr_tv), R.string.zb_company_address);
            setLabelWithColon(findView(R.id.zb_country_tv), R.string.zb_company_country);
        } else if (userType == 600) {
            setLabelWithColon(findView(R.id.company_info_tv), R.string.park_info);
            setLabelWithColon(findView(R.id.company_type_tv), R.string.park_type);
            setLabelWithColon(findView(R.id.company_belong_trade_tv), R.string.service_direction);
            setLabel(findView(R.id.park_info_title), R.string.park_introduction);

            setLabelWithColon(findView(R.id.park_info_tv_1), R.string.park_introduction);
            setLabelWithColon(findView(R.id.park_info_tv_2), R.string.park_advantage);
            setLabelWithColon(findView(R.id.park_info_tv_3), R.string.business_cost);
            setLabelWithColon(findView(R.id.park_info_tv_4), R.string.investment_policy);
            setLabelWithColon(findView(R.id.profile_user_addr_tip), R.string.park_address);
        }
        // These three labels are set for every userType, all to interested_countries.
        setLabelWithColon(findView(R.id.level_tv), R.string.interested_countries);
        setLabelWithColon(findView(R.id.level_tv2), R.string.interested_countries);
        setLabelWithColon(findView(R.id.level_tv21), R.string.interested_countries);

    }

    /**
     * Appends a full-width colon (U+FF1A) to the resolved string, so a label text X becomes "X：".
     * A null view is skipped, and a view that is not a TextView throws ClassCastException.
     */
    public void setLabelWithColon(View v, int string) {
        if (v != null) {
            ((TextView) v).setText(getString(string) + "：");
        }
    }

    public void setLabel(View v, int string) {
        if (v != null) {
            ((TextView) v).setText(getString(string));
        }
    }

    /**
     * Requests the current user from the server. It does nothing when the fragment is not added or
     * the uid is empty or "0". Otherwise the response flows through onNetworkResponse and then
     * onNetworkSuccess under REQUEST_LOAD_PROFILE.
     */
    public void fetchProfile() {
        if (isAdded()) {

            String uid = Profile.getInstance().getUid();
            if (TextUtils.isEmpty(uid) || "0".equals(uid)) {
                return;
            }

            exeNetworkReq(REQUEST_LOAD_PROFILE, ApiRequests.getUser(uid));
        }
    }

    @Override
    public Object onNetworkResponse(int requestCode, ApiResponse response) throws Exception {
        Object ret = null;
        if (requestCode == REQUEST_LOAD_PROFILE) {
            // Parses the response text into the ApiResult that onNetworkSuccess expects, with an
            // empty string as the second argument. Other request codes return null.
            ret = ApiParser.parseProfileAt(response.getText(), "");
        }
        return ret;
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object data) {
        // data is the object returned by onNetworkResponse, cast to ApiResult. A failed result is
        // passed to onNetworkError with its message wrapped in an ApiError, and no rebinding
        // happens.
        if (requestCode == REQUEST_LOAD_PROFILE) {
            ApiResult ret = (ApiResult) data;
            if (ret.isSuccess()) {

                Profile p = (Profile) ret.getData();
                // The singleton is updated before binding because bindProfile reads Profile.getInstance()
                // and passes that on, not its profile argument.
                Profile.getInstance().mergeFrom(p);
                // getView() is null if the view is gone by the time the response arrives, and
                // bindProfile then returns without doing anything.
                bindProfile(getView(), p, false, this);
            } else {

                onNetworkError(requestCode, new ApiError(ret.getMessage()));
            }
        }
    }


}
