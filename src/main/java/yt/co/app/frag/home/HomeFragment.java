/*
 * Builds the home screen: a header with search and a register button, an auto-playing banner, a
 * grid of service categories read from GlConfig, three demand sections, two news rows and four
 * product cards. setViews shows loading and sends one app index request. onNetworkResponse parses
 * the reply into HomeIndexData, and onNetworkSuccess splits it into banner data, demands, articles
 * and products, each drawn by its own update method. Those cached lists are read later by onClick
 * to pick which detail page to open, so demand, news and product rows do nothing until a
 * successful response has filled them. Login state from the Profile singleton gates search, the
 * category grid and demand details, and the register button is rechecked on resume and on
 * notifications.
 */
package yt.co.app.frag.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import lib.analytics.Analytics;
import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.UTArticleListActivity;
import lib.ut.activity.UserListActivity;
import lib.ut.activity.WebViewActivity;
import lib.ut.activity.web.ProductWebViewActivity;
import lib.ut.api.ApiConfig;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.api.result.ListResult;
import lib.ut.frag.base.BaseFrag;
import lib.ut.model.ArticleModel;
import lib.ut.model.IndexDemands;
import lib.ut.model.ProductModel;
import lib.ut.model.Profile;
import lib.ut.model.PublishDemand;
import lib.ut.model.config.Cu;
import lib.ut.model.config.GlConfig;
import lib.ut.model.config.RegionConfig;
import lib.ut.model.order.Channel;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.ui.DialogUtil;
import lib.ut.ui.PageTracker;
import lib.ut.ui.ProfileBinder;
import lib.ys.decor.DecorViewEx.TitleBarState;
import lib.ys.network.image.NetworkImageView;
import lib.ys.util.res.ResUtil;
import lib.ys.util.view.LayoutUtil;
import lib.ys.view.ObservableScrollView;
import lib.ys.view.StayScrollView;

import yt.co.app.activity.CODemandL2Activity;
import yt.co.app.activity.demand.PublishDemandDetailActivity;
import yt.co.app.activity.demand.PublishedDemandListActivity;
import yt.co.app.activity.search.SearchActivity;
import yt.co.app.activity.user.LoginActivity;
import yt.co.app.activity.user.UserTypeSelectedActivity;
import yt.co.app.model.HomeIndexData;
import yt.co.app.parser.ModelParser;
import yt.co.app.view.NewBannerView;

/**
 * View fields are package-private and assigned once in findViews; the update methods and onClick
 * then read them without null checks, so findViews must run before any response is handled.
 */
public class HomeFragment extends BaseFrag
{

    /**
     * Name prefixes resolved through ResUtil.getIdentifier in setViews. The first is joined to a
     * service id to find a mipmap icon. The other three are joined to a slot index to find view
     * ids. For example, service id "7" in slot 3 looks up mipmap main_calc_demand_7 and the ids
     * main_calc_demand_tv_3, main_calc_demand_iv_3 and main_calc_layout_demand_3.
     */
    private static final String demandPrefix = "main_calc_demand_";
    private static final String demandIconPrefix = "main_calc_demand_iv_";
    private static final String demandTextPrefix = "main_calc_demand_tv_";
    private static final String demandLayoutPrefix = "main_calc_layout_demand_";

    private StayScrollView scrollView;
    private NewBannerView banner;
    private TextView vipText;
    /**头部搜索*/
    View headerView;

    View serviceInfoLayout;
    RelativeLayout investmentDemandLayout;

    TextView investmentTitle1;
    TextView investmentTime1;
    TextView investmentTag1;
    TextView investmentTitle2;
    TextView investmentTime2;
    TextView investmentTag2;

    TextView demandTitle1;
    TextView demandTime1;
    TextView demandTag1;
    TextView demandTitle2;
    TextView demandTime2;
    TextView demandTag2;

    TextView type3Title1;
    TextView type3Time1;
    TextView type3Tag1;
    TextView type3Title2;
    TextView type3Time2;
    TextView type3Tag2;

    /**
     * Arrow icon and label of the expandable service section, swapped between up and down states
     * in the service_select_rl branch of onClick.
     */
    TextView serviceExtendIcon;
    TextView serviceSelectText;

    /**
     * Request ids passed to executeRequest and compared for equality in onNetworkResponse and
     * onNetworkSuccess to tell replies apart, so each value has to be distinct.
     */
    private int bannerRequest = 100;
    private int demandRequest = 101;
    private int articleRequest = 102;
    private int productRequest = 103;
    private int homeRequest = 104;

    /**
     * Caches from the latest successful response, null until then. onClick checks both null and
     * size before indexing, so a short list simply makes the matching rows inert.
     */
    private List<ArticleModel> articles = null;
    private IndexDemands demands = null;
    private List<ProductModel> products = null;

    @Override
    public int getContentViewId()
    {
        // Chooses between the Chinese and English home layouts from the stored language
        // preference; findViews looks up the same ids in whichever layout is inflated.
        return ConfigPrefs.getInstance().isChinese() ? yt.co.app.R.layout.new_fragment_home : yt.co.app.R.layout.new_fragment_home_en;
    }

    @Override
    public void initData()
    {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initNavBar()
    {
        // The header is inflated here and kept in headerView, because onNotify and onResume later
        // look up its register button again to show or hide it.
        headerView = View.inflate(getContext(), yt.co.app.R.layout.layout_header_search, null);
        View reg = headerView.findViewById(yt.co.app.R.id.home_reg);

        // The register button is offered only to users who are not logged in; its listener is
        // bound only when it becomes visible.
        if (!Profile.getInstance().isLogin())
        {
            reg.setVisibility(View.VISIBLE);
            setRegisterClick(reg);
        } else reg.setVisibility(View.GONE);

        View search = headerView.findViewById(yt.co.app.R.id.home_search);
        search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Login is checked at tap time rather than when the header is built, so a user who
                // logs in later reaches search without the header being rebuilt.
                if (!Profile.getInstance().isLogin())
                {
                    startActivity(LoginActivity.class);
                } else
                {
                    Intent intent = new Intent(getContext(), SearchActivity.class);
                    startActivity(intent);
                }
            }
        });

        getNavBar().addView(headerView, LayoutUtil.getLinearParams(-1, -2), null);
    }

    /**
     * Binds the register action to the given view. It is called each time the button is made
     * visible; View.setOnClickListener replaces any earlier listener, so repeated calls do not
     * stack handlers.
     */
    public void setRegisterClick(View reg)
    {
        reg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Logs the register tap with the current user type and a fixed customId of "0",
                // then opens the user-type selection screen.
                Analytics.onEvent("cu_click_register", String.valueOf(Profile.getInstance().getUserType()), "customId",
                    String.valueOf(0), false);
                startActivity(UserTypeSelectedActivity.class);
            }
        });
    }

    @Override
    public void findViews()
    {
        // Each findView result is cast to the widget type the layout is expected to hold there.
        scrollView = (StayScrollView) findView(yt.co.app.R.id.home_layout_scrollable);
        banner = (NewBannerView) findView(yt.co.app.R.id.home_layout_banner);
        vipText = (TextView) findView(yt.co.app.R.id.home_layout_vip);
        // Ids registered with setOnClickListener here and below are handled by the switch in
        // onClick, keyed on the view id.
        setOnClickListener(yt.co.app.R.id.home_layout_vip);
        setOnClickListener(yt.co.app.R.id.home_layout_store);
        setOnClickListener(yt.co.app.R.id.home_layout_gov);
        setOnClickListener(yt.co.app.R.id.home_layout_park);
        setOnClickListener(yt.co.app.R.id.home_layout_embassy);

        serviceInfoLayout = findView(yt.co.app.R.id.service_info_ll);

        investmentDemandLayout = (RelativeLayout) findView(yt.co.app.R.id.investment_demand_rl);
        investmentTitle1 = (TextView) findView(yt.co.app.R.id.investment_title_1);
        investmentTime1 = (TextView) findView(yt.co.app.R.id.investment_time_1);
        investmentTag1 = (TextView) findView(yt.co.app.R.id.investment_tag_1);
        investmentTitle2 = (TextView) findView(yt.co.app.R.id.investment_title_2);
        investmentTime2 = (TextView) findView(yt.co.app.R.id.investment_time_2);
        investmentTag2 = (TextView) findView(yt.co.app.R.id.investment_tag_2);

        demandTitle1 = (TextView) findView(yt.co.app.R.id.demand_title_1);
        demandTime1 = (TextView) findView(yt.co.app.R.id.demand_time_1);
        demandTag1 = (TextView) findView(yt.co.app.R.id.demand_tag_1);
        demandTitle2 = (TextView) findView(yt.co.app.R.id.demand_title_2);
        demandTime2 = (TextView) findView(yt.co.app.R.id.demand_time_2);
        demandTag2 = (TextView) findView(yt.co.app.R.id.demand_tag_2);

        type3Title1 = (TextView) findView(yt.co.app.R.id.type_3_title_1);
        type3Time1 = (TextView) findView(yt.co.app.R.id.type_3_time_1);
        type3Tag1 = (TextView) findView(yt.co.app.R.id.type_3_tag_1);
        type3Title2 = (TextView) findView(yt.co.app.R.id.type_3_title_2);
        type3Time2 = (TextView) findView(yt.co.app.R.id.type_3_time_2);
        type3Tag2 = (TextView) findView(yt.co.app.R.id.type_3_tag_2);

        serviceExtendIcon = (TextView) findView(yt.co.app.R.id.service_extend_iv);
        serviceSelectText = (TextView) findView(yt.co.app.R.id.service_select_up_tv);

        newsTitle1 = (TextView) findView(yt.co.app.R.id.news_title_1);
        newsTitle2 = (TextView) findView(yt.co.app.R.id.news_title_2);
        newsTag1 = (TextView) findView(yt.co.app.R.id.news_tag_1);
        newsTag2 = (TextView) findView(yt.co.app.R.id.news_tag_2);
        newsImage1 = (NetworkImageView) findView(yt.co.app.R.id.news_info_iv);
        newsImage2 = (NetworkImageView) findView(yt.co.app.R.id.news_info_iv_2);

        productTitle1 = (TextView) findView(yt.co.app.R.id.utou_product_one_str);
        productTitle2 = (TextView) findView(yt.co.app.R.id.utou_product_two_str);
        productTitle3 = (TextView) findView(yt.co.app.R.id.utou_product_three_str);
        productTitle4 = (TextView) findView(yt.co.app.R.id.utou_product_four_str);

        productInfo1 = (TextView) findView(yt.co.app.R.id.utou_product_one_info);
        productInfo2 = (TextView) findView(yt.co.app.R.id.utou_product_two_info);
        productInfo3 = (TextView) findView(yt.co.app.R.id.utou_product_three_info);
        productInfo4 = (TextView) findView(yt.co.app.R.id.utou_product_four_info);

        productImage1 = (NetworkImageView) findView(yt.co.app.R.id.utou_product_one_img);
        productImage2 = (NetworkImageView) findView(yt.co.app.R.id.utou_product_two_img);
        productImage3 = (NetworkImageView) findView(yt.co.app.R.id.utou_product_three_img);
        productImage4 = (NetworkImageView) findView(yt.co.app.R.id.utou_product_four_img);

        // Section headers and service_more open full lists. Each *_rl row opens the first item of
        // its section, and each *_r2 row opens the second.
        setOnClickListener(yt.co.app.R.id.att_demand_rl);
        setOnClickListener(yt.co.app.R.id.investment_demand_rl);
        setOnClickListener(yt.co.app.R.id.type_3_demand_rl);
        setOnClickListener(yt.co.app.R.id.service_more);
        setOnClickListener(yt.co.app.R.id.demand_rl);
        setOnClickListener(yt.co.app.R.id.demand_r2);
        setOnClickListener(yt.co.app.R.id.inv_rl);
        setOnClickListener(yt.co.app.R.id.inv_r2);
        setOnClickListener(yt.co.app.R.id.type_3_rl);
        setOnClickListener(yt.co.app.R.id.type_3_r2);

        setOnClickListener(yt.co.app.R.id.ut_news_rl);
        setOnClickListener(yt.co.app.R.id.news_rl);
        setOnClickListener(yt.co.app.R.id.news_r2);

        setOnClickListener(yt.co.app.R.id.utou_product_layout1);
        setOnClickListener(yt.co.app.R.id.utou_product_layout2);
        setOnClickListener(yt.co.app.R.id.utou_product_layout3);
        setOnClickListener(yt.co.app.R.id.utou_product_layout4);
        setOnClickListener(yt.co.app.R.id.utou_product_more_tv);
    }

    @Override
    public void setViews()
    {
        //默认折叠
        goneView(findView(yt.co.app.R.id.service_select_rl));
        // The service info block starts hidden; the service_select_rl branch of onClick shows it
        // again and scrolls down to it.
        goneView(findView(yt.co.app.R.id.service_info_ll));

        // Loading is shown before the request goes out; onNetworkSuccess or onNetworkError later
        // replaces it through setViewState.
        showLoading();

        requestHomeData();

        // When the config holds no demand list, the category grid is left as the layout defines
        // it.
        List<Cu> serviceItems = GlConfig.getInstance().getList(GlConfig.Key.demand);
        if (serviceItems != null)
        {
            // Counting starts at 1 because the slot view ids in the layout are numbered from 1.
            int realCounter = 1;
            for (Cu demandType : serviceItems)
            {
                final String serviceId = demandType.getString(Cu.CuField.id);

                // items 11 and 12 are shown in the next layout slot
                int index;
                // Worked cases: counters 1 to 10 map to slots 1 to 10, counter 11 maps to slot 12
                // and counter 12 maps to slot 13. No config item is placed in slot 11.
                if (realCounter != 11 && realCounter != 12)
                {
                    index = realCounter;
                } else
                {
                    index = realCounter + 1;
                }

                // getIdentifier yields 0 when no resource has that name, which is why the icon
                // falls back to main_calc_demand_10 on the next line.
                final int resid = ResUtil.getIdentifier(demandPrefix + serviceId, "mipmap");
                final int txtId = ResUtil.getIdentifier(demandTextPrefix + index, "id");
                final int iconId = ResUtil.getIdentifier(demandIconPrefix + index, "id");
                final int layoutid = ResUtil.getIdentifier(demandLayoutPrefix + index, "id");

                final int icon = resid == 0 ? yt.co.app.R.mipmap.main_calc_demand_10 : resid;

                TextView name = (TextView) findView(txtId);
                ImageView iv = (ImageView) findView(iconId);
                View layout = findView(layoutid);
                // A missing text view means the layout has no such slot, and the item is skipped.
                // The icon and layout views are found with the same index and are used only in
                // this branch.
                if (name != null)
                {
                    iv.setBackgroundResource(icon);
                    name.setText(demandType.getString(Cu.CuField.name));
                    // serviceId is final so each slot's listener captures its own id rather than
                    // the loop's last one.
                    layout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            //去服务大类页面
                            if (Profile.getInstance().isLogin())
                            {
                                Profile profile = Profile.getInstance();
                                Analytics.onEvent("cu_click_twelveservice", String.valueOf(profile.getUserType()), "serviceId",
                                    serviceId, false);
                                // Logged-in users get an analytics event, then the category page
                                // for this service id and their current vip id. Other users are
                                // sent to login.
                                CODemandL2Activity.startCountryDemand(getContext(), serviceId, null, profile.getCurrentVipId(), null);
                            } else
                            {
                                startActivity(LoginActivity.class);
                            }
                        }
                    });
                }

                // The counter advances for skipped items too, so slot positions follow the config
                // order and not the number of slots filled.
                realCounter++;
            }
        }
    }

    private void requestHomeData()
    {
        // Only the app index request is sent from here and from onRetryClick. Its single reply
        // carries banners, demands, news and products together.
        executeRequest(homeRequest, ApiRequests.appIndex());
    }

    @Override
    public void onNotify(int id, Object data)
    {
        // Reacts to app-wide notifications by id. headerView is set in initNavBar, so these
        // branches rely on that having run first.
        switch (id)
        {
            case 4:
                // For id 4 the first_show_state preference is stored as false and the register
                // button is hidden.
                ConfigPrefs.getInstance().putValue("first_show_state", false);
                headerView.findViewById(yt.co.app.R.id.home_reg).setVisibility(View.GONE);
                break;

            case 14:
            // Ids 14 and 16 both show the register button again and rebind its click.
            case 16:
                View reg = headerView.findViewById(yt.co.app.R.id.home_reg);
                reg.setVisibility(View.VISIBLE);
                setRegisterClick(reg);
                break;
        }
    }

    @Override
    protected TitleBarState getTitleBarState()
    {
        return TitleBarState.linear;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The banner plays only while the fragment is resumed; onPause stops it, so it does not
        // keep cycling when the page is not in front.
        if (banner != null)
        {
            banner.startAutoPlay();
        }

        // Login may have changed while the page was away, so register visibility is recomputed
        // here. headerView and the button are null-checked before use.
        if (headerView != null)
        {
            View reg = headerView.findViewById(yt.co.app.R.id.home_reg);
            if (reg != null)
            {
                if (Profile.getInstance().isLogin())
                {
                    reg.setVisibility(View.GONE);
                } else
                {
                    reg.setVisibility(View.VISIBLE);
                    setRegisterClick(reg);
                }
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (banner != null)
        {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        // The role and customId map is built on every click, but only the directory tiles below
        // send it to analytics.
        int userType = Profile.getInstance().getInt(Profile.ProfileField.user_type);
        HashMap<String, String> maps = new HashMap<>(2);
        maps.put("role", String.valueOf(userType));
        maps.put("customId", Profile.getInstance().getUid());

        Intent intent;
        switch (v.getId())
        {
            // Directory tiles all open UserListActivity; they differ in title, analytics event and
            // the mType extra (0 to 5), and every tile except the vip tile also passes an id
            // extra.
            case yt.co.app.R.id.home_layout_vip:
                Analytics.onEventMap("cu_click_immember", maps, false);
                intent = new Intent(getContext(), UserListActivity.class);
                intent.putExtra("title", getString(yt.co.app.R.string.preview_vip));
                intent.putExtra("mType", 0);
                startActivity(intent);
                break;

            case yt.co.app.R.id.home_layout_park:
                Analytics.onEventMap("cu_click_impark", maps, false);
                intent = new Intent(getContext(), UserListActivity.class);
                intent.putExtra("id", "10925");
                intent.putExtra("title", getString(yt.co.app.R.string.preview_park));
                intent.putExtra("mType", 3);
                startActivity(intent);
                break;

            case yt.co.app.R.id.home_layout_store:
                Analytics.onEventMap("cu_click_improvider", maps, false);
                intent = new Intent(getContext(), UserListActivity.class);
                intent.putExtra("title", getString(yt.co.app.R.string.preview_store));
                intent.putExtra("id", "10925");
                intent.putExtra("mType", 1);
                startActivity(intent);
                break;

            case yt.co.app.R.id.home_layout_gov:
                Analytics.onEventMap("cu_click_imgovernment", maps, false);
                intent = new Intent(getContext(), UserListActivity.class);
                intent.putExtra("id", "10925");
                intent.putExtra("title", getString(yt.co.app.R.string.preview_gov));
                intent.putExtra("mType", 2);
                startActivity(intent);
                break;

            case yt.co.app.R.id.home_layout_embassy:
                Analytics.onEventMap("cu_click_imembassy", maps, false);
                intent = new Intent(getContext(), UserListActivity.class);
                intent.putExtra("id", "10925");
                intent.putExtra("title", getString(yt.co.app.R.string.preview_embassy));
                intent.putExtra("mType", 4);
                startActivity(intent);
                break;

            case yt.co.app.R.id.home_layout_sociogroup:
                Analytics.onEventMap("cu_click_imembassy", maps, false);
                intent = new Intent(getContext(), UserListActivity.class);
                intent.putExtra("id", "10925");
                intent.putExtra("title", getString(yt.co.app.R.string.preview_sociogroup));
                intent.putExtra("mType", 5);
                startActivity(intent);
                break;

            // Opens the full article list; unlike the single news rows it does not depend on the
            // cached articles.
            case yt.co.app.R.id.ut_news_rl:
                intent = new Intent(getContext(), UTArticleListActivity.class);
                startActivity(intent);
                break;

            case yt.co.app.R.id.news_rl:
                // Opens the first article's url in a web view with sharing enabled; when articles
                // is null or empty the tap does nothing.
                if (articles != null && articles.size() > 0)
                {
                    intent = WebViewActivity.buildIntent(getContext(), null,
                        articles.get(0).getString(ArticleModel.ArticleModelField.url), "60");
                    intent.putExtra("isCanShare", true);
                    startActivity(intent);
                }
                break;

            case yt.co.app.R.id.news_r2:
                // Same as news_rl but for the second article, so at least two articles are
                // required.
                if (articles != null && articles.size() > 1)
                {
                    intent = WebViewActivity.buildIntent(getContext(), null,
                        articles.get(1).getString(ArticleModel.ArticleModelField.url), "60");
                    intent.putExtra("isCanShare", true);
                    startActivity(intent);
                }
                break;

            case yt.co.app.R.id.utou_product_more_tv:
                // The "more" link opens an H5 page whose address is ApiConfig.getMoveH5Url() with
                // "offlineproducts" appended.
                intent = ProductWebViewActivity.createIntent(getContext(), null, ApiConfig.getMoveH5Url() + "offlineproducts",
                    "60");
                startActivity(intent);
                break;

            case yt.co.app.R.id.utou_product_layout1:
                // Each product card n opens products[n-1]'s detail url and passes its goods name
                // as share_title. The size check (> n-1) keeps short lists from being indexed past
                // their end.
                if (products != null && products.size() > 0)
                {
                    intent = ProductWebViewActivity.createIntent(getContext(), null,
                        products.get(0).getString(ProductModel.ProductModelField.product_detail_url), "60");
                    intent.putExtra("share_title",
                        products.get(0).getString(ProductModel.ProductModelField.goods_name));
                    startActivity(intent);
                }
                break;

            case yt.co.app.R.id.utou_product_layout2:
                if (products != null && products.size() > 1)
                {
                    intent = ProductWebViewActivity.createIntent(getContext(), null,
                        products.get(1).getString(ProductModel.ProductModelField.product_detail_url), "60");
                    intent.putExtra("share_title",
                        products.get(1).getString(ProductModel.ProductModelField.goods_name));
                    startActivity(intent);
                }
                break;

            case yt.co.app.R.id.utou_product_layout3:
                if (products != null && products.size() > 2)
                {
                    intent = ProductWebViewActivity.createIntent(getContext(), null,
                        products.get(2).getString(ProductModel.ProductModelField.product_detail_url), "60");
                    intent.putExtra("share_title",
                        products.get(2).getString(ProductModel.ProductModelField.goods_name));
                    startActivity(intent);
                }
                break;

            case yt.co.app.R.id.utou_product_layout4:
                if (products != null && products.size() > 3)
                {
                    intent = ProductWebViewActivity.createIntent(getContext(), null,
                        products.get(3).getString(ProductModel.ProductModelField.product_detail_url), "60");
                    intent.putExtra("share_title",
                        products.get(3).getString(ProductModel.ProductModelField.goods_name));
                    startActivity(intent);
                }
                break;

            case yt.co.app.R.id.att_demand_rl:
            {
                // Opens the published list with demandType "att" and new_type 1; no login check
                // happens here.
                intent = new Intent(getContext(), PublishedDemandListActivity.class);
                intent.putExtra("demandType", "att");
                intent.putExtra("new_type", 1);
                startActivity(intent);
                break;
            }

            case yt.co.app.R.id.demand_r2:
                // Row flow shared by all six demand rows: send users who are not logged in to
                // login, then check the level gate, then open the cached demand's detail. Each
                // step breaks out of the switch when it stops the flow.
                if (!Profile.getInstance().isLogin())
                {
                    startActivity(LoginActivity.class);
                    break;
                }

                // Users of type 100 whose level is below 1 get a tip dialog instead of the detail
                // page.
                if (Profile.getInstance().getUserType() == 100 && Profile.getInstance().getInt(
                    Profile.ProfileField.level) < 1)
                {
                    DialogUtil.showDialog(getContext(), yt.co.app.R.string.title_tip,
                        yt.co.app.R.string.str_not_vip_tip_content, yt.co.app.R.string.confirm, null);
                    break;
                }

                // demands is null until updateDemands has run, so an early tap passes both checks
                // and then does nothing.
                if (demands != null)
                {
                    List<PublishDemand> t1Demands = demands.getList(IndexDemands.IndexDemandsField.type1);

                    if (t1Demands != null && t1Demands.size() > 1)
                    {
                        // The r2 row opens index 1, so it needs at least two type1 demands. The
                        // detail page receives the demand's type, id and owner uid.
                        PublishDemand d = t1Demands.get(1);
                        intent = new Intent(getContext(), PublishDemandDetailActivity.class);
                        intent.putExtra("demandType", d.getString(PublishDemand.PublishDemandField.type));
                        intent.putExtra("demand_id", d.getString(PublishDemand.PublishDemandField.id));
                        intent.putExtra("uid", d.getString(PublishDemand.PublishDemandField.uid));
                        startActivity(intent);
                    }
                }
                break;

            case yt.co.app.R.id.demand_rl:
                if (!Profile.getInstance().isLogin())
                {
                    startActivity(LoginActivity.class);
                    break;
                }

                if (Profile.getInstance().getUserType() == 100 && Profile.getInstance().getInt(
                    Profile.ProfileField.level) < 1)
                {
                    DialogUtil.showDialog(getContext(), yt.co.app.R.string.title_tip,
                        yt.co.app.R.string.str_not_vip_tip_content, yt.co.app.R.string.confirm, null);
                    break;
                }

                if (demands != null)
                {
                    List<PublishDemand> t1Demands = demands.getList(IndexDemands.IndexDemandsField.type1);

                    if (t1Demands != null && t1Demands.size() >= 1)
                    {
                        // The rl row opens index 0 and needs only one type1 demand.
                        PublishDemand d = t1Demands.get(0);
                        intent = new Intent(getContext(), PublishDemandDetailActivity.class);
                        intent.putExtra("demandType", d.getString(PublishDemand.PublishDemandField.type));
                        intent.putExtra("demand_id", d.getString(PublishDemand.PublishDemandField.id));
                        intent.putExtra("uid", d.getString(PublishDemand.PublishDemandField.uid));
                        startActivity(intent);
                    }
                }
                break;

            case yt.co.app.R.id.investment_demand_rl:
            {
                // Opens the published list with demandType "inv" and new_type 2.
                intent = new Intent(getContext(), PublishedDemandListActivity.class);
                intent.putExtra("demandType", "inv");
                intent.putExtra("new_type", 2);
                startActivity(intent);
                break;
            }

            case yt.co.app.R.id.inv_r2:
                if (!Profile.getInstance().isLogin())
                {
                    startActivity(LoginActivity.class);
                    break;
                }

                if (Profile.getInstance().getUserType() == 100 && Profile.getInstance().getInt(
                    Profile.ProfileField.level) < 1)
                {
                    DialogUtil.showDialog(getContext(), yt.co.app.R.string.title_tip,
                        yt.co.app.R.string.str_not_vip_tip_content, yt.co.app.R.string.confirm, null);
                    break;
                }

                if (demands != null)
                {
                    // The same row flow as demand_r2, applied to the type2 list that fills the
                    // investment rows.
                    List<PublishDemand> t2Demands = demands.getList(IndexDemands.IndexDemandsField.type2);
                    if (t2Demands != null && t2Demands.size() > 1)
                    {
                        PublishDemand d = t2Demands.get(1);
                        intent = new Intent(getContext(), PublishDemandDetailActivity.class);
                        intent.putExtra("demandType", d.getString(PublishDemand.PublishDemandField.type));
                        intent.putExtra("demand_id", d.getString(PublishDemand.PublishDemandField.id));
                        intent.putExtra("uid", d.getString(PublishDemand.PublishDemandField.uid));
                        startActivity(intent);
                    }
                }
                break;

            case yt.co.app.R.id.inv_rl:
                if (!Profile.getInstance().isLogin())
                {
                    startActivity(LoginActivity.class);
                    break;
                }

                if (Profile.getInstance().getUserType() == 100 && Profile.getInstance().getInt(
                    Profile.ProfileField.level) < 1)
                {
                    DialogUtil.showDialog(getContext(), yt.co.app.R.string.title_tip,
                        yt.co.app.R.string.str_not_vip_tip_content, yt.co.app.R.string.confirm, null);
                    break;
                }

                if (demands != null)
                {
                    // The same as demand_rl, for the first type2 demand.
                    List<PublishDemand> t2Demands = demands.getList(IndexDemands.IndexDemandsField.type2);
                    if (t2Demands != null && t2Demands.size() >= 1)
                    {
                        PublishDemand d = t2Demands.get(0);
                        intent = new Intent(getContext(), PublishDemandDetailActivity.class);
                        intent.putExtra("demandType", d.getString(PublishDemand.PublishDemandField.type));
                        intent.putExtra("demand_id", d.getString(PublishDemand.PublishDemandField.id));
                        intent.putExtra("uid", d.getString(PublishDemand.PublishDemandField.uid));
                        startActivity(intent);
                    }
                }
                break;

            case yt.co.app.R.id.type_3_demand_rl:
            {
                // Also uses demandType "inv" but with new_type 3, which separates it from the
                // investment header.
                intent = new Intent(getContext(), PublishedDemandListActivity.class);
                intent.putExtra("demandType", "inv");
                intent.putExtra("new_type", 3);
                startActivity(intent);
                break;
            }

            case yt.co.app.R.id.type_3_r2:
                if (!Profile.getInstance().isLogin())
                {
                    startActivity(LoginActivity.class);
                    break;
                }

                if (Profile.getInstance().getUserType() == 100 && Profile.getInstance().getInt(
                    Profile.ProfileField.level) < 1)
                {
                    DialogUtil.showDialog(getContext(), yt.co.app.R.string.title_tip,
                        yt.co.app.R.string.str_not_vip_tip_content, yt.co.app.R.string.confirm, null);
                    break;
                }

                if (demands != null)
                {
                    // The same row flow, applied to the type3 list and its second entry.
                    List<PublishDemand> t3Demands = demands.getList(IndexDemands.IndexDemandsField.type3);
                    if (t3Demands != null && t3Demands.size() > 1)
                    {
                        PublishDemand d = t3Demands.get(1);
                        intent = new Intent(getContext(), PublishDemandDetailActivity.class);
                        intent.putExtra("demandType", d.getString(PublishDemand.PublishDemandField.type));
                        intent.putExtra("demand_id", d.getString(PublishDemand.PublishDemandField.id));
                        intent.putExtra("uid", d.getString(PublishDemand.PublishDemandField.uid));
                        startActivity(intent);
                    }
                }
                break;

            case yt.co.app.R.id.type_3_rl:
                if (!Profile.getInstance().isLogin())
                {
                    startActivity(LoginActivity.class);
                    break;
                }

                if (Profile.getInstance().getUserType() == 100 && Profile.getInstance().getInt(
                    Profile.ProfileField.level) < 1)
                {
                    DialogUtil.showDialog(getContext(), yt.co.app.R.string.title_tip,
                        yt.co.app.R.string.str_not_vip_tip_content, yt.co.app.R.string.confirm, null);
                    break;
                }

                if (demands != null)
                {
                    // The first type3 demand; one entry is enough.
                    List<PublishDemand> t3Demands = demands.getList(IndexDemands.IndexDemandsField.type3);
                    if (t3Demands != null && t3Demands.size() >= 1)
                    {
                        PublishDemand d = t3Demands.get(0);
                        intent = new Intent(getContext(), PublishDemandDetailActivity.class);
                        intent.putExtra("demandType", d.getString(PublishDemand.PublishDemandField.type));
                        intent.putExtra("demand_id", d.getString(PublishDemand.PublishDemandField.id));
                        intent.putExtra("uid", d.getString(PublishDemand.PublishDemandField.uid));
                        startActivity(intent);
                    }
                }
                break;

            case yt.co.app.R.id.service_more:
            {
                // Opens the list with demandType "sev" and new_type 3.
                intent = new Intent(getContext(), PublishedDemandListActivity.class);
                intent.putExtra("demandType", "sev");
                intent.putExtra("new_type", 3);
                startActivity(intent);
                break;
            }
            case yt.co.app.R.id.service_select_rl:
                // isShown is true only when the view and all its ancestors are visible, so a
                // hidden block or a hidden parent takes the expand path.
                if (serviceInfoLayout.isShown())
                {
                    serviceInfoLayout.setVisibility(View.GONE);
                    serviceSelectText.setText(yt.co.app.R.string.service_select_up);
                    serviceExtendIcon.setBackgroundResource(yt.co.app.R.mipmap.ic_flag_down);
                    serviceSelectText.setTextColor(getResources().getColor(yt.co.app.R.color.text_999));
                } else
                {
                    serviceInfoLayout.setVisibility(View.VISIBLE);
                    // The scroll to the bottom waits 200 ms so the newly visible block has been
                    // laid out first; scrolling at once would stop at the old bottom.
                    scrollView.postDelayed(new Runnable()
                    {
                        @Override public void run()
                        {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 200);

                    serviceExtendIcon.setBackgroundResource(yt.co.app.R.mipmap.ic_flag_up);
                    serviceSelectText.setText(yt.co.app.R.string.service_select_down);
                    serviceSelectText.setTextColor(getResources().getColor(yt.co.app.R.color.text_319efb));

                }
                break;
        }
    }

    @Override public Object onNetworkResponse(int requestId, ApiResponse apiResponse) throws Exception
    {
        // Picks a parser by request id. The home id is parsed into HomeIndexData from the "data"
        // field, and onNetworkSuccess casts the result to the matching ApiResult or ListResult
        // type for the same id.
        if (requestId == bannerRequest) return ModelParser.parseBanners(apiResponse.getText());
        else if (requestId == demandRequest) return ApiParser.parseItemAt(apiResponse.getText(), IndexDemands.class,
            "data");
        else if (requestId == articleRequest) return ApiParser.parseListWithin(apiResponse.getText(), ArticleModel.class, "archivesList");
        else if (requestId == productRequest) return ApiParser.parseListAt(apiResponse.getText(), ProductModel.class, "data");
        else if (requestId == homeRequest)
            return ApiParser.parseItemAt(apiResponse.getText(), HomeIndexData.class, "data");
        // Unrecognised request ids produce null.
        return null;
    }

    @Override public void onNetworkSuccess(int requestId, Object data)
    {
        // The home reply fills every section. Banner data is set and the page is tracked, then
        // demands, news and products are drawn, and setViewState(0) runs only after all of them.
        if (requestId == homeRequest)
        {
            ApiResult result = (ApiResult) data;
            if (result.isSuccess())
            {
                banner.setData(((HomeIndexData) result.getData()).getList(HomeIndexData.HomeIndexDataField.banner));
                markHomeLoaded();
                PageTracker.track("main_home_info", getContext());

                // The business_list object is passed as IndexDemands; updateDemands ignores null,
                // keeping any demands cached earlier.
                updateDemands((IndexDemands) ((HomeIndexData) result.getData()).getObject(HomeIndexData.HomeIndexDataField.business_list));
                articles = ((HomeIndexData) result.getData()).getList(HomeIndexData.HomeIndexDataField.newslist);
                updateNews();
                products = ((HomeIndexData) result.getData()).getList(HomeIndexData.HomeIndexDataField.productService);
                updateProducts();
                setViewState(0);
            } else onNetworkError(requestId, new ApiError(result.getMessage()));
        } else if (requestId == bannerRequest)
        {
            // The remaining branches handle single-section replies with the same success and
            // failure pattern. Only the banner and demand branches change the view state.
            ListResult result = (ListResult) data;

            if (result.isSuccess())
            {
                banner.setData(result.getList());
                markHomeLoaded();
                PageTracker.track("main_home_info", getContext());
                setViewState(0);
            } else onNetworkError(requestId, new ApiError(result.getMessage()));
        } else if (requestId == demandRequest)
        {
            ApiResult result = (ApiResult) data;

            if (result.isSuccess())
            {
                updateDemands((IndexDemands) result.getData());
                setViewState(0);
            } else onNetworkError(requestId, new ApiError(result.getMessage()));
        } else if (requestId == articleRequest)
        {
            ListResult result = (ListResult) data;

            if (result.isSuccess())
            {
                articles = result.getList();
                updateNews();
            } else onNetworkError(requestId, new ApiError(result.getMessage()));
        } else if (requestId == productRequest)
        {
            ListResult result = (ListResult) data;
            if (result.isSuccess())
            {
                products = result.getList();
                updateProducts();
            } else onNetworkError(requestId, new ApiError(result.getMessage()));
        }
    }

    @Override public void onNetworkError(int requestId, ApiError error)
    {
        super.onNetworkError(requestId, error);
        // Every error, including failed replies forwarded from onNetworkSuccess, ends in view
        // state 2, the state that onRetryClick starts from.
        setViewState(2);
    }

    @Override protected void onRetryClick()
    {
        super.onRetryClick();
        {
            // Retry restarts the same flow as setViews: loading state first, then the single home
            // request.
            showLoading();
            requestHomeData();
        }
    }

    private void markHomeLoaded()
    {
    }

    protected void setScrollBackgroundColor(@ColorInt int color)
    {
        // Tints the scroll container directly; scrollView comes from findViews, so this must not
        // run before that.
        scrollView.setBackgroundColor(color);
    }

    /**
     * Fades a view as the page scrolls. range is threshold minus the view's height, so the fade
     * completes once the scroll offset reaches that distance.
     */
    protected void fadeOnScroll(final int threshold, final View view, final int type)
    {
        int val = view.getHeight();
        // A height of 0 on a view that is not GONE means it has not been measured yet, so the
        // range is computed on the first pre-draw after a real height exists.
        if (val == 0 && view.getVisibility() != View.GONE)
        {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
            {
                @Override
                public boolean onPreDraw()
                {
                    int val = view.getHeight();
                    if (val != 0)
                    {
                        // Example: threshold 300 and height 100 give a range of 200.
                        int range = threshold - val;
                        listenScrollAlpha(view, type, range);
                        // The listener removes itself after the first non-zero height, so the
                        // range is computed once and the scroll listener is installed only once.
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    // Returning true lets each pending draw go ahead while the listener waits.
                    return true;
                }
            });
        } else
        {
            int range = threshold - val;
            listenScrollAlpha(view, type, range);
        }
    }

    private void listenScrollAlpha(final View view, final int type, final int range)
    {
        // Each call installs the scroll listener on scrollView through setOnScrollListener,
        // driving one view's fade from the vertical offset t.
        scrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener()
        {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt)
            {
                float ratio = scrollRatio(t, range);
                // Type 0 fades only the background drawable, on a 0 to 255 alpha scale. Any other
                // type fades the whole view, on a 0 to 1 scale. With range 200 and t = 50, the
                // ratio is 0.25, giving background alpha (int) 63.75 = 63, or view alpha 0.25.
                if (type == 0) view.getBackground().setAlpha((int) (ratio * 255));
                else
                {
                    view.setAlpha(ratio);
                }
            }
        });
    }

    private float scrollRatio(float absFloat, float threshold)
    {
        float ratio = absFloat / threshold;
        // The ratio is capped at 1, so scrolling past the range keeps the view fully opaque. For
        // example, t = 500 with range 200 gives 2.5, which is capped to 1.
        return ratio > 1 ? 1 : ratio;
    }

    TextView newsTitle1;
    TextView newsTitle2;
    TextView newsTag1;
    TextView newsTag2;
    NetworkImageView newsImage1;
    NetworkImageView newsImage2;

    /**
     * Fills the two news rows from articles[0] and articles[1]. A row with no matching article
     * keeps whatever text it showed before.
     */
    private void updateNews()
    {
        if (articles != null)
        {
            if (articles != null && articles.size() > 0)
            {
                ArticleModel articleModel = articles.get(0);
                newsTitle1.setText(articleModel.getString(ArticleModel.ArticleModelField.title));

                // The channel tag is set only when the article has a channel; otherwise the tag
                // keeps its earlier text.
                Channel channel = (Channel) articleModel.getObject(ArticleModel.ArticleModelField.channel);
                if (channel != null)
                {
                    newsTag1.setText(channel.getString(Channel.ChannelField.name));
                }

                // An article without an image hides its image view instead of loading an empty
                // address.
                if (!TextUtils.isEmpty(articleModel.getString(ArticleModel.ArticleModelField.image)))
                {
                    ProfileBinder.loadAvatar(newsImage1,
                        articleModel.getString(ArticleModel.ArticleModelField.image));
                } else newsImage1.setVisibility(View.GONE);
            }

            if (articles != null && articles.size() > 1)
            {
                ArticleModel articleModel = articles.get(1);
                newsTitle2.setText(articleModel.getString(ArticleModel.ArticleModelField.title));

                Channel channel = (Channel) articleModel.getObject(ArticleModel.ArticleModelField.channel);
                if (channel != null)
                {
                    newsTag2.setText(channel.getString(Channel.ChannelField.name));
                }

                if (!TextUtils.isEmpty(articleModel.getString(ArticleModel.ArticleModelField.image)))
                {
                    ProfileBinder.loadAvatar(newsImage2,
                        articleModel.getString(ArticleModel.ArticleModelField.image));
                } else newsImage2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Caches the demands for onClick, then fills up to two rows in each of the three sections. A
     * null argument changes nothing, including the cache.
     */
    private void updateDemands(IndexDemands result)
    {
        if (result != null)
        {
            demands = result;

            List<PublishDemand> t1Demands = result.getList(IndexDemands.IndexDemandsField.type1);
            //若有项目才显示
            if (t1Demands != null && t1Demands.size() > 0)
            {
                PublishDemand d = t1Demands.get(0);
                demandTitle1.setText(d.getString(PublishDemand.PublishDemandField.att_name));
                demandTime1.setText(d.getString(PublishDemand.PublishDemandField.c_time));

                String tag = d.getString(PublishDemand.PublishDemandField.new_s_type);
                String key = RegionConfig.getInstance().getName(tag);
                demandTag1.setText(key);

                // The second row is filled only when a second demand exists; otherwise it keeps
                // its previous contents.
                if (t1Demands.size() > 1)
                {
                    PublishDemand d2 = t1Demands.get(1);
                    demandTitle2.setText(d2.getString(PublishDemand.PublishDemandField.att_name));
                    demandTime2.setText(d2.getString(PublishDemand.PublishDemandField.c_time));

                    String tag2 = d2.getString(PublishDemand.PublishDemandField.new_s_type);
                    String key2 = RegionConfig.getInstance().getName(tag2);
                    demandTag2.setText(key2);
                }
            }

            // The type2 list fills the investment rows, following the same pattern as type1.
            List<PublishDemand> t2Demands = result.getList(IndexDemands.IndexDemandsField.type2);
            if (t2Demands != null && t2Demands.size() > 0)
            {
                PublishDemand d = t2Demands.get(0);
                investmentTitle1.setText(d.getString(PublishDemand.PublishDemandField.att_name));
                investmentTime1.setText(d.getString(PublishDemand.PublishDemandField.c_time));

                String tag = d.getString(PublishDemand.PublishDemandField.new_s_type);
                String key = RegionConfig.getInstance().getName(tag);
                investmentTag1.setText(key);

                if (t2Demands.size() > 1)
                {
                    PublishDemand d2 = t2Demands.get(1);
                    investmentTitle2.setText(d2.getString(PublishDemand.PublishDemandField.att_name));
                    investmentTime2.setText(d2.getString(PublishDemand.PublishDemandField.c_time));

                    String tag2 = d2.getString(PublishDemand.PublishDemandField.new_s_type);
                    String key2 = RegionConfig.getInstance().getName(tag2);
                    investmentTag2.setText(key2);
                }
            }

            // The type3 list fills the third section, following the same pattern.
            List<PublishDemand> t3Demands = result.getList(IndexDemands.IndexDemandsField.type3);
            if (t3Demands != null && t3Demands.size() > 0)
            {
                PublishDemand d = t3Demands.get(0);
                type3Title1.setText(d.getString(PublishDemand.PublishDemandField.att_name));
                type3Time1.setText(d.getString(PublishDemand.PublishDemandField.c_time));

                String tag = d.getString(PublishDemand.PublishDemandField.new_s_type);
                String key = RegionConfig.getInstance().getName(tag);
                type3Tag1.setText(key);

                if (t3Demands.size() > 1)
                {
                    PublishDemand d2 = t3Demands.get(1);
                    type3Title2.setText(d2.getString(PublishDemand.PublishDemandField.att_name));
                    type3Time2.setText(d2.getString(PublishDemand.PublishDemandField.c_time));

                    String tag2 = d2.getString(PublishDemand.PublishDemandField.new_s_type);
                    String key2 = RegionConfig.getInstance().getName(tag2);
                    type3Tag2.setText(key2);
                }
            }
        }
    }

    TextView productTitle1;
    TextView productInfo1;
    TextView productTitle2;
    TextView productInfo2;
    TextView productTitle3;
    TextView productInfo3;
    TextView productTitle4;
    TextView productInfo4;

    NetworkImageView productImage1;
    NetworkImageView productImage2;
    NetworkImageView productImage3;
    NetworkImageView productImage4;

    /**
     * Fills up to four product cards in list order with name, introduction and picture; cards past
     * the list's length are left unchanged.
     */
    private void updateProducts()
    {
        if (products != null)
        {
            if (products != null && products.size() > 0)
            {
                ProductModel productModel = products.get(0);
                productTitle1.setText(productModel.getString(ProductModel.ProductModelField.goods_name));
                // The picture field is appended to ApiConfig.getExtraUrl() to form the image
                // address, loaded with the ic_product_default placeholder and a corner radius of
                // 4. An empty picture leaves the image view as it was.
                if (!TextUtils.isEmpty(productModel.getString(ProductModel.ProductModelField.picture)))
                    ProfileBinder.loadAvatarWithRadius(productImage1, ApiConfig.getExtraUrl() + productModel.getString(ProductModel.ProductModelField.picture), yt.co.app.R.drawable.ic_product_default, 4);
                productInfo1.setText(productModel.getString(ProductModel.ProductModelField.introduction));
            }
            if (products != null && products.size() > 1)
            {
                ProductModel productModel = products.get(1);
                productTitle2.setText(productModel.getString(ProductModel.ProductModelField.goods_name));
                if (!TextUtils.isEmpty(productModel.getString(ProductModel.ProductModelField.picture)))
                    ProfileBinder.loadAvatarWithRadius(productImage2, ApiConfig.getExtraUrl() + productModel.getString(ProductModel.ProductModelField.picture), yt.co.app.R.drawable.ic_product_default, 4);
                productInfo2.setText(productModel.getString(ProductModel.ProductModelField.introduction));
            }
            if (products != null && products.size() > 2)
            {
                ProductModel productModel = products.get(2);
                productTitle3.setText(productModel.getString(ProductModel.ProductModelField.goods_name));
                if (!TextUtils.isEmpty(productModel.getString(ProductModel.ProductModelField.picture)))
                    ProfileBinder.loadAvatarWithRadius(productImage3, ApiConfig.getExtraUrl() + productModel.getString(ProductModel.ProductModelField.picture), yt.co.app.R.drawable.ic_product_default, 4);
                productInfo3.setText(productModel.getString(ProductModel.ProductModelField.introduction));
            }
            if (products != null && products.size() > 3)
            {
                ProductModel productModel = products.get(3);
                productTitle4.setText(productModel.getString(ProductModel.ProductModelField.goods_name));
                if (!TextUtils.isEmpty(productModel.getString(ProductModel.ProductModelField.picture)))
                    ProfileBinder.loadAvatarWithRadius(productImage4, ApiConfig.getExtraUrl() + productModel.getString(ProductModel.ProductModelField.picture), yt.co.app.R.drawable.ic_product_default, 4);
                productInfo4.setText(productModel.getString(ProductModel.ProductModelField.introduction));
            }
        }
    }
}
