/*
 * Shows a paged, refreshable list of organizations of one category picked by the "mType" intent
 * extra, under a custom title bar and a header with country and industry filters. Each selector
 * opens SelectableListActivity for a result, and onActivityResult updates the header label, stores
 * regionId or industryId, and calls refresh(). getDataFromNet then sends type, the current page
 * index and both filters with the request. The type and title read in initData also drive the
 * title bar, the adapter, the search link and which selector the arrow opens. Tapping an item
 * opens that user's page in a web preview.
 */
package lib.ut.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.analytics.Analytics;
import lib.ut.AppUT;
import lib.ut.R;
import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.activity.web.UserPreviewWebViewActivity;
import lib.ut.adapter.UTouUserNewAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.model.Profile;
import lib.ut.model.UTouUser;
import lib.ut.model.config.CityConfig;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.model.group.Group;
import lib.ut.prefs.ConfigPrefs;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.network.resp.ListResponse;

import org.json.JSONException;

public class UserListActivity extends BaseSRListActivity<UTouUser> {

    /**
     * Overwritten in initData with the profile's uid, and no other shown code reads it.
     */
    private String userId = "10008";
    /**
     * Category index from the "mType" extra, defaulting to 0. It selects the adapter, the request
     * category, the search keyword and the arrow's selector.
     */
    private int type = 0;
    private String title;

    private TextView cityText;
    private TextView countryText;
    private TextView industryText;

    /**
     * Last entry returned by the arrow selector (request code 100), with its name and id kept in
     * the two fields below.
     */
    private Child city;

    private String cityName;

    private String cityId;


    @Override
    public ListAdapterBase initAdapter() {
        // Delegates to createAdapter, so the adapter is built for the current type.
        return createAdapter();
    }

    @Override
    public void initData() {
        userId = Profile.getInstance().getUid();
        type = getIntent().getIntExtra("mType", 0);
        title = getIntent().getStringExtra("title");
    }

    @Override
    public View createHeaderView() {
        return inflate(R.layout.activity_user_list_header);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including after a selector closes, so the
        // selector row stays hidden.
        View selectorLayout = findView(R.id.header_layout_selector);
        goneView(selectorLayout);
    }

    @Override
    public void getDataFromNet() {
        // Both filters are empty at first: regionId is "" and industryId is null until a selector
        // returns a value.
        executeRequest(0, ApiRequests.organizationList(type, getPageIndex(), regionId, industryId));
    }


    @Override
    public ListResponse<UTouUser> parseNetworkResponse(int what, String rawData) throws JSONException {
        // The list items are read from the "data" key of the response.
        return ApiParser.parseListAt(rawData, UTouUser.class, "data");
    }

    @Override
    public void initViews() {
        super.initViews();

        // Looked up by a title-bar id. It can be null here, which is why setViews checks it before
        // use.
        cityText = (TextView) findView(R.id.title_country_selector_tv_name);
    }
    /**
     * Title-bar views, filled in initTitleBar from the custom header layout.
     */
    ImageView backButton;
    TextView titleText;
    TextView searchText;
    View arrowView;
    View headerView;

    @Override
    public void setViews() {
        super.setViews();
        countryText = (TextView) findView(R.id.header_tv_country_);
        industryText = (TextView) findView(R.id.header_tv_industry_);

        // Labels reset to their "all" defaults each time setViews runs. The null checks cover
        // views missing from the inflated layouts.
        if (cityText != null) {
            cityText.setText(R.string.all);
        }

        if (countryText != null) {
            countryText.setText(R.string.all_country);
        }

        if (industryText != null) {
            industryText.setText(R.string.all_industry);
        }

        // Tapping the country or industry row opens the matching selector for a result.
        View countryLayout = findView(R.id.header_layout_country_);
        if (countryLayout != null) {
            countryLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCountrySelector();
                }
            });
        }

        View industryLayout = findView(R.id.header_layout_industry_);
        if (industryLayout != null) {
            industryLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showIndustrySelector();
                }
            });
        }
    }

    @Override
    public void initTitleBar() {
        headerView = inflate(R.layout.layout_header_user_list);
        backButton = (ImageView) headerView.findViewById(R.id.back_view);
        arrowView = headerView.findViewById(R.id.title_iv_arrow);
        titleText = (TextView) headerView.findViewById(R.id.middle_text);
        searchText = (TextView) headerView.findViewById(R.id.search_text);
        // Title comes from the "title" extra and is null when the extra is absent.
        titleText.setText(title);
        getTitleBar().setCustomView(headerView);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps type to a category word for the search link: 0 and 5 give "member", 1
                // "provider", 2 "government", 3 "park", 4 "embassy". Any other value keeps the
                // default, "member".
                String string="member";
                if (type==0){
                    string = "member";
                }else if (type==1) {
                    string = "provider";
                } else if (type==2) {
                    string = "government";
                } else if (type==3) {
                    string = "park";
                } else if (type==4) {
                    string = "embassy";
                } else if (type==5) {
                    string = "member";
                }
                Intent intent = WebViewActivity.buildIntent(UserListActivity.this, null, "http://c.app.example/s?c="+string, "60");
                startActivity(intent);
            }
        });
        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a single "all" group with id "0" whose only child also has id "0".
                // onActivityResult treats that id as "no region".
                ArrayList<Group> groups = new ArrayList<>();
                Group group = new Group();
                Child child = new Child();
                child.put(Child.ChildField.id, "0");
                child.put(Child.ChildField.name, getString(R.string.all));
                ArrayList<Child> list = new ArrayList<>();
                list.add(child);
                group.put(Group.GroupField.children, list);
                group.put(Group.GroupField.id, "0");
                group.put(Group.GroupField.name, getString(R.string.all));
                groups.add(group);
                // Types 1 to 5 open the continent and country selector with request code 100. Type
                // 0 and any other value open the industry selector instead.
                switch (type) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    {
                        Intent intent = SelectableListActivity.createExtraIntent(GlConfig.getInstance().getContinents(), 0, R.string.title_country_select, groups);
                        startActivityForResult(intent, 100);
                    }
                    break;
                    default: {
                        showIndustrySelector();
                    }
                    break;
                }
            }
        });
        arrowView.setVisibility(View.VISIBLE);

    }

    @Override
    public AbstractAdapter<UTouUser, ? extends BaseViewHolder> createAdapter() {
        // The adapter receives type, so its rows can differ per category.
        return new UTouUserNewAdapter(type);
    }

    @Override
    public void onItemClick(View view, int position) {
        UTouUser user = getItem(position);
        // Passes the activity's type along with the tapped item.
        openUserPage(type, user);
    }

    @Override
    protected int getListLayoutId() {
        return R.mipmap.ic_empty_no_information;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.string.empty_tip_no_content;
    }

    /**
     * Shared by two filter results, so the last selector to return wins. For a city pick, id "0"
     * becomes "". A country pick is stored as is, so "All Country" sends "-1".
     */
    protected String regionId = "";
    private Child country;
    /**
     * Stays null until an industry is chosen. The "all industry" entry sets it to "-1".
     */
    private String industryId;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selector leaves every filter unchanged. A successful one must carry a Child
        // under "selector_result".
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100: {
                    city = (Child) data.getSerializableExtra("selector_result");
                    cityName = city.getString(Child.ChildField.name);
                    cityId = city.getString(Child.ChildField.id);
                    cityText.setText(cityName);
                    // "0" is the "all" entry, which means no region filter
                    if ("0".equals(cityId)) {
                        cityId = "";
                    }
                    // Replaces any region set earlier by the country selector.
                    regionId = cityId;
                    // Reloads the list so getDataFromNet runs with the new filter.
                    refresh();
                }
                break;
                // Unlike the city case, the country id is not translated, so "-1" reaches the
                // request as is.
                case REQUEST_COUNTRY: {
                    country = (Child) data.getSerializableExtra("selector_result");
                    countryText.setText(country.getString(Child.ChildField.name));
                    regionId = country.getString(Child.ChildField.id);
                    refresh();
                }
                break;
                case REQUEST_INDUSTRY: {
                    Child industry = (Child) data.getSerializableExtra("selector_result");
                    industryText.setText(industry.getString(Child.ChildField.name));
                    industryId = industry.getString(Child.ChildField.id);
                    refresh();
                }
                break;
            }
        }
    }

    /**
     * Request codes 1 and 2, distinct from the 100 used by the arrow selector, so onActivityResult
     * can tell the three apart.
     */
    private static final int REQUEST_COUNTRY = 1;
    private static final int REQUEST_INDUSTRY = 2;

    

    /**
     * Copies the configured city groups and puts an "all" group with id "0" in front. It returns
     * null when no cities are configured.
     */
    private Intent buildCityIntent() {
        Intent intent = null;
        ArrayList<Group> groups = CityConfig.getInstance().getCities();
        ArrayList<Group> all = new ArrayList<>(groups);
        if (!all.isEmpty()) {
            Group g = new Group();
            Child c = new Child();
            c.put(Child.ChildField.id, "0");
            c.put(Child.ChildField.name, getString(R.string.all));
            ArrayList<Child> child = new ArrayList<>();
            child.add(c);
            g.put(Group.GroupField.children, child);
            g.put(Group.GroupField.id, "0");
            g.put(Group.GroupField.name, getString(R.string.all));
            all.add(0, g);
            intent = SelectableListActivity.createExpandIntent(all, 0, R.string.title_city_select,true);
        }
        return intent;
    }

    private void showCountrySelector() {
        // The continents are the data, mode is 0 and the title is a string resource. The extra
        // "all" group built below goes in as "selectable_extra".
        Intent intent = new Intent(AppUT.getContext(), SelectableListActivity.class)
                .putExtra("data", GlConfig.getInstance().getContinents())
                .putExtra("mode", 0)
                .putExtra("title_id", R.string.select_country);


        ArrayList<Group> groups = new ArrayList<>();
        Group allo = new Group();
        // The label language follows the ConfigPrefs flag rather than string resources.
        if (ConfigPrefs.getInstance().isChinese()) {
            allo.put(Group.GroupField.name, "全部");
        } else {
            allo.put(Group.GroupField.name, "All Country");
        }
        List<Child> allChildren = new ArrayList<>();
        Child allc = new Child();
        // This id is copied straight into regionId when chosen.
        allc.put(Child.ChildField.id, "-1");
        if (ConfigPrefs.getInstance().isChinese()) {
            allc.put(Child.ChildField.name, "全部");
        } else {
            allc.put(Child.ChildField.name, "All Country");
        }
        allChildren.add(allc);
        allo.put(Group.GroupField.children, allChildren);
        groups.add(allo);


        // built but not offered as a selectable entry
        Group freeCountries = new Group();
        if (ConfigPrefs.getInstance().isChinese()) {
            freeCountries.put(Group.GroupField.name, "免费国家");
        } else {
            freeCountries.put(Group.GroupField.name, "Free Country");
        }
        List<Child> freeCounChildren = new ArrayList<>();
        Child freeC = new Child();
        freeC.put(Child.ChildField.id, "999999");
        if (ConfigPrefs.getInstance().isChinese()) {
            freeC.put(Child.ChildField.name, "免费国家");
        } else {
            freeC.put(Child.ChildField.name, "Free Country");
        }
        freeCounChildren.add(freeC);
        freeCountries.put(Group.GroupField.children, freeCounChildren);

        // Only the "all" group is attached.
        intent.putExtra("selectable_extra", groups);
        startActivityForResult(intent, REQUEST_COUNTRY);
    }

    public void showIndustrySelector() {
        // The same text serves as both the group name and its single child's name.
        String title = getResources().getString(R.string.all_industry);

        int titleId = R.string.select_industry;

        ArrayList<Group> groups = new ArrayList<>();
        Group allo = new Group();
        allo.put(Group.GroupField.name, title);
        List<Child> allChildren = new ArrayList<>();
        Child allc = new Child();
        // Choosing this entry sets industryId to "-1".
        allc.put(Child.ChildField.id, "-1");
        allc.put(Child.ChildField.name, title);
        allChildren.add(allc);
        allo.put(Group.GroupField.children, allChildren);
        groups.add(allo);
        // The industry configs are the list data, and the "all" group is attached as the extra
        // entry.
        Intent intent = new Intent(this, SelectableListActivity.class)
                .putExtra("data", GlConfig.getInstance().getIndustryConfigs())
                .putExtra("mode", 0)
                .putExtra("title_id", titleId);
        intent.putExtra("selectable_extra", groups);
        startActivityForResult(intent, REQUEST_INDUSTRY);
    }

    public void openUserPage(int type, UTouUser user) {
        // Logs a click event with the current profile's user type and the item's user_style, both
        // as strings.
        Analytics.onEvent("cu_click_hseeprovider", Profile.getInstance().getUserType() + "", "customId", user.getInt(UTouUser.UTouUserField.user_style) + "", false);
        // Opens the item's url in the preview page. The extras carry uid, id, style, share title
        // and favorite state for that screen.
        Intent intent = UserPreviewWebViewActivity.createIntent(this, null, user.getString(UTouUser.UTouUserField.url), "60");
        intent.putExtra("uid", user.getString(UTouUser.UTouUserField.uid));
        intent.putExtra("id", user.getLong(UTouUser.UTouUserField.id));
        intent.putExtra("user_style", user.getInt(UTouUser.UTouUserField.user_style));
        intent.putExtra("share_title", getString(R.string.utou_person_page));
        intent.putExtra("isCanShare", true);
        intent.putExtra("isFavorite",user.getBoolean(UTouUser.UTouUserField.is_favorite));
        startActivity(intent);
    }


}
