/*
 * Shows a paged, pull-to-refresh list of published demands, filtered by a list type from the
 * launching intent and by a country and an industry or service category chosen in pickers.
 * initData reads the intent extras, initNavBar builds a custom title bar whose title depends on
 * listType, and setViews wires the two filter cells in the list header. Tapping a filter cell
 * starts SelectableListActivity for a result, with an added "all" entry whose id is "-1".
 * onActivityResult stores the chosen name and id and calls refresh, and getDataFromNet sends
 * listType, countryId and industryId with the current offset. Item taps open the detail screen
 * only when the profile level is at least 1.
 */
package yt.co.app.activity.demand;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.ut.AppUT;
import lib.ut.adapter.PublishDemandAdapter;
import lib.ut.activity.SelectableListActivity;
import lib.ut.activity.WebViewActivity;
import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.model.Profile;
import lib.ut.model.Profile.ProfileField;
import lib.ut.model.PublishDemand;
import lib.ut.model.PublishDemand.PublishDemandField;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.model.group.Child.ChildField;
import lib.ut.model.group.Group;
import lib.ut.model.group.Group.GroupField;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.ui.DialogUtil;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.util.ActivityUtils;
import lib.ys.network.resp.ListResponse;

import org.json.JSONException;

import yt.co.app.R;

public class PublishedDemandListActivity extends BaseSRListActivity<PublishDemand> {


    /**
     * 申请国家
     */
    private static final int REQUEST_COUNTRY = 1;
    /**
     * 申请行业
     */
    private static final int REQUEST_INDUSTRY = 2;

    /**
     * Last country picked; it starts as an empty Child in initData and is replaced on each
     * REQUEST_COUNTRY result.
     */
    private Child selectedChild;
    /**
     * 需求类型
     */
    private String serviceType;
    /**
     * 国家Id
     */
    private String countryId;
    /**
     * 行业Id
     */
    private String industryId;

    /**
     * Filter labels in the list header, looked up in setViews and set to the picked names in
     * onActivityResult.
     */
    private TextView countryText, industryText;

    /**
     * Chooses the title (1, 2 or 3) and is sent to businessList as a string; it stays 1 when the
     * "new_type" extra is absent, and any other value keeps the type-1 title.
     */
    int listType = 1;
    /**
     * Views of the custom title bar, found in initNavBar; their clicks all go to onClick.
     */
    ImageView backView;
    TextView middleText;
    TextView arrowView;
    TextView searchText;

    /**
     * Title-bar content placed in the nav bar, separate from the list header returned by
     * createHeaderView.
     */
    View headerView;


    @Override
    public ListAdapterBase initAdapter() {
        // Delegates to createAdapter, so both return a new PublishDemandAdapter.
        return createAdapter();
    }

    @Override
    public void initData() {
        selectedChild = new Child();
        // "sev" switches the industry filter to service-type groups; onClick calls equals on this
        // value directly, so the "demandType" extra must be supplied.
        serviceType = getIntent().getStringExtra("demandType");

        // Defaults to 1 when the extra is missing.
        listType = getIntent().getIntExtra("new_type", 1);
    }

    @Override
    public void setViews() {
        super.setViews();
        // the list's header is there from super.setViews on
        countryText = (TextView) findView(R.id.header_tv_country);
        industryText = (TextView) findView(R.id.header_tv_industry);
        setOnClickListener(R.id.header_layout_country);
        setOnClickListener(R.id.header_layout_industry);
        // The 10 dp gap between items is converted to pixels for the current screen.
        setDividerHeight(ActivityUtils.dpToPx(10, this));
        // The constant is on the left here, so a missing serviceType only leaves the layout's
        // default label.
        if ("sev".equals(serviceType)) {
            industryText.setText(R.string.all_service);
        }
    }


    @Override
    public void initNavBar() {
        // Starts at the type-1 title, so a listType outside 1–3 still gets a title.
        int title = R.string.att_demand_type_1;
        if (listType == 1)
            title = R.string.att_demand_type_1;
        else if (listType == 2)
            title = R.string.att_demand_type_2;
        else if (listType == 3)
            title = R.string.att_demand_type_3;

        headerView = inflate(R.layout.layout_header_demand_list);
        backView = (ImageView) headerView.findViewById(R.id.back_view);
        arrowView = (TextView) headerView.findViewById(R.id.title_iv_arrow);
        middleText = (TextView) headerView.findViewById(R.id.middle_text);
        searchText = (TextView) headerView.findViewById(R.id.search_text);
        middleText.setText(title);
        // The inflated title bar replaces the plain nav-bar middle, and the three listeners below
        // send its taps to onClick.
        getNavBar().addViewMid(headerView);

        backView.setOnClickListener(this);
        searchText.setOnClickListener(this);
        arrowView.setOnClickListener(this);
    }

    @Override
    public View createHeaderView() {
        // This header holds the country and industry cells that setViews looks up.
        return inflate(R.layout.activity_publish_demand_list_header);
    }

    @Override
    protected int getListLayoutId() {
        return R.mipmap.ic_empty_no_information;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.string.empty_tip_no_information;
    }

    @Override
    public AbstractAdapter<PublishDemand, ? extends BaseViewHolder> createAdapter() {
        return new PublishDemandAdapter();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch acts on its own view ids.
        super.onClick(v);

        // Picker title, switched to select_industry when the industry list is shown instead of
        // service types.
        int title = R.string.demand_service_select;
        switch (v.getId()) {
            case R.id.header_layout_country:
                openCountryPicker();
                break;
            case R.id.header_layout_industry:
                String allText = "";
                // Mode 0 is passed to the picker, the same as in openCountryPicker.
                Intent intent = new Intent(this, SelectableListActivity.class).putExtra("mode", 0);
                // The language only changes the label of the "all" entry; both branches send the
                // same data.
                if(ConfigPrefs.getInstance().isChinese()){
                    if (serviceType.equals("sev")) {
                        allText =  "全部服务".toString();

                        intent.putExtra("data", GlConfig.getInstance().getServiceTypeGroups());
                    } else {
                        intent.putExtra("data", GlConfig.getInstance().getIndustryConfigs());
                        title = R.string.select_industry;
                        allText = "全部行业".toString();
                    }
                }else{
                    if (serviceType.equals("sev")) {
                        allText =  "All Service".toString();

                        intent.putExtra("data", GlConfig.getInstance().getServiceTypeGroups());
                    } else {
                        intent.putExtra("data", GlConfig.getInstance().getIndustryConfigs());
                        title = R.string.select_industry;
                        allText = "All Industry".toString();
                    }
                }



                // Adds one group holding a single child with id "-1" and the "all" label; picking
                // it returns id "-1", which becomes industryId and is sent to the next request.
                ArrayList<Group> extraList = new ArrayList<>();
                Group group = new Group();
                group.put(GroupField.name, allText);

                List<Child> children = new ArrayList<>();
                Child child = new Child();
                child.put(ChildField.id, "-1");
                child.put(ChildField.name, allText);
                children.add(child);

                group.put(GroupField.children, children);
                extraList.add(group);


                intent.putExtra("title_id", title)
                        .putExtra("selectable_extra", extraList);


                // The picked child comes back in onActivityResult under REQUEST_INDUSTRY.
                startActivityForResult(intent, REQUEST_INDUSTRY);
                break;

            case R.id.back_view:
                finish();
                break;
            case R.id.search_text:
                // The search button opens a web view instead of filtering this list.
                startActivity(WebViewActivity.buildIntent(this, null, "http://c.service.example/s?c=opportunity", "60"));
                break;
            case R.id.title_iv_arrow:
                // The arrow next to the title only shows an explanatory dialog.
                DialogUtil.showDialog(this,R.string.title_tip,R.string.dialog_content_tip_att,R.string.confirm,null);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);


        // A level below 1 shows the non-VIP tip and opens nothing; for example, level 0 gets the
        // dialog and level 2 opens the detail.
        if (Profile.getInstance().getInt(ProfileField.level) < 1) {
            DialogUtil.showDialog(this, R.string.title_tip, R.string.str_not_vip_tip_content, R.string.confirm, null);
        } else {
            PublishDemand publishDemand = getItem(position);
            String id = publishDemand.getString(PublishDemandField.id);

            // The detail screen receives the demand type, the demand id and the publisher's uid.
            Intent intent = new Intent(this, PublishDemandDetailActivity.class);
            intent.putExtra("demandType", serviceType);
            intent.putExtra("demand_id", id);
            intent.putExtra("uid", publishDemand.getString(PublishDemandField.uid));
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void getDataFromNet() {
        // The list type is sent as text, for example 2 becomes "2"; countryId and industryId stay
        // null until a picker returns.
        exeNetworkReq(0, ApiRequests.businessList("" + listType, countryId, industryId, getOffset()));
    }

    @Override
    public int getInitOffset() {
        // Paging starts at offset 1 rather than 0.
        return 1;
    }

    @Override
    public ListResponse<PublishDemand> parseNetworkResponse(int tag, String jsonStr) throws JSONException {
        // The items are read from the "data" field of the response JSON.
        return ApiParser.parseListAt(jsonStr, PublishDemand.class, "data");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves both filters and the list unchanged.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case REQUEST_COUNTRY:
                // The picker returns a Child: its name goes to the label and its id to the
                // request, with "-1" when the "all" entry was picked.
                selectedChild = (Child) data.getSerializableExtra("selector_result");
                countryText.setText(selectedChild.getString(ChildField.name));
                countryId = selectedChild.getString(ChildField.id);
                // Reloads the list from the initial offset, using the new country and the current industry
                // filter.
                refresh();
                break;
            case REQUEST_INDUSTRY:
                // The industry or service choice is handled the same way as the country choice.
                Child selectedIndustry = (Child) data.getSerializableExtra("selector_result");
                industryText.setText(selectedIndustry.getString(ChildField.name));
                industryId = selectedIndustry.getString(ChildField.id);

                // Reloads the list from the initial offset, using the new industry and the current country
                // filter.
                refresh();

                break;
        }

    }
    // ===========================================================
    // Methods
    // ===========================================================
    private void openCountryPicker() {
        // The picker is filled with the continent groups from GlConfig and titled for country
        // selection.
        final Intent intent = new Intent(AppUT.getContext(), SelectableListActivity.class)
                .putExtra("data", GlConfig.getInstance().getContinents())
                .putExtra("mode", 0)
                .putExtra("title_id", R.string.select_country);

        // The first extra group holds one "all" child with id "-1", labelled in the current
        // language.
        ArrayList<Group> extraList = new ArrayList<>();
        Group group = new Group();

        if(ConfigPrefs.getInstance().isChinese())
            group.put(GroupField.name, "全部");
        else
            group.put(GroupField.name, "All Country");

        List<Child> children = new ArrayList<>();
        Child child = new Child();
        child.put(ChildField.id, "-1");
        if(ConfigPrefs.getInstance().isChinese())
            child.put(ChildField.name, "全部");
        else
            child.put(ChildField.name, "All Country");
        children.add(child);

        group.put(GroupField.children, children);
        extraList.add(group);

        Group group2 = new Group();
        if(ConfigPrefs.getInstance().isChinese())
            group2.put(GroupField.name, "免费国家");
        else
            group2.put(GroupField.name, "Free Country");

        List<Child> children2 = new ArrayList<>();
        Child child2 = new Child();
        child2.put(ChildField.id, "999999");
        if(ConfigPrefs.getInstance().isChinese())
            child2.put(ChildField.name, "免费国家");
        else
            child2.put(ChildField.name, "Free Country");


        children2.add(child2);

        group2.put(GroupField.children, children2);

        // The extra groups are sent under "selectable_extra", and the result comes back through
        // onActivityResult with REQUEST_COUNTRY.
        intent.putExtra("selectable_extra", extraList);
        startActivityForResult(intent, REQUEST_COUNTRY);
    }

}
