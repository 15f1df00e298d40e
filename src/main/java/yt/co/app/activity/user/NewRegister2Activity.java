/*
 * Collects the second registration step for a company account: an optional avatar picture, an
 * industry, one city, a typed address, a set of service countries, service types and optional
 * tags. Each picker opens a selection screen with startActivityForResult. onActivityResult stores
 * the chosen ids in fields and shows either a name or a count. The next button checks those fields
 * in a fixed order and uploads the avatar first when one is picked. submitWithTags then joins the
 * tag ids and sends everything as step 2 of the register update. A successful response is merged
 * into the shared Profile before the main screen opens, while the skip button marks step 2 as
 * ignored instead.
 */
package yt.co.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.ContactUsActivity;
import lib.ut.activity.SelectableListActivity;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.adapter.TagSelectAdapter;
import lib.ut.item.base.FormItem;
import lib.ut.model.Profile;
import lib.ut.model.TagEVal;
import lib.ut.model.config.CityConfig;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.model.group.Group;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.prefs.UserPrefs;
import lib.ut.ui.PicUploader;
import lib.ut.ui.UiUtil;
import lib.ys.collection.OrderedMap;
import lib.ys.decor.DecorViewEx;
import lib.ys.ex.TitleBarEx;
import lib.ys.form.FormItemEx;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;
import lib.ys.view.NoCacheGridView;

import yt.co.app.R;
import yt.co.app.activity.NewMainActivity;
import yt.co.app.activity.me.CoServiceScopeEditActivity;

public class NewRegister2Activity extends BaseFormActivity {

    private TitleBarEx titleBar;
    private NoCacheGridView tagGridView;
    private TagSelectAdapter tagAdapter;
    protected ArrayList<TagEVal> tags;
    private TextView companyNameText;
    private TextView serviceText;
    private TextView industryText;
    private TextView areaText;
    private TextView provinceText;

    /**
     * Id of the industry picked in the single-select list. While empty, the next button stops at
     * the industry toast.
     */
    private String industryId;
    /**
     * Id of the single city picked from the city list. Submission is blocked while it is empty.
     */
    private String provinceId;
    private EditText addressEdit;
    /**
     * Read from addressEdit only when next is pressed, after the industry and city checks pass.
     * submitWithTags uses this stored value later.
     */
    private String address;
    /**
     * Comma-separated ids returned by the service scope editor. They are also sent back to that
     * editor as sTypeStr, so it opens with the current choice.
     */
    private String serviceTypeIds;


    /**
     * Selected countries regrouped by their group id. The list is rebuilt on every area result and
     * used to pre-check entries when the area list is reopened.
     */
    private ArrayList<Group> selectedGroups;
    /**
     * Comma-separated ids of every selected country, in the order the picker returned them.
     */
    private String countryIds;
    /**
     * Starts at 100 and is replaced in setViews by the userType extra. It is sent as a string in
     * the register request.
     */
    private int userType = 100;

    @Override
    public void initTitleBar() {
        UiUtil.setDarkBackAction(getTitleBar(), this);
        setNavTitle(R.string.title_complete_info);
        // The title bar starts fully transparent, and setViews hands it to setTitleBarFade with a
        // span of 88 dp.
        getTitleBar().setAlpha(0);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_me;
    }

    @Override
    public View createHeaderView() {
        return inflateView(R.layout.layout_reg_common_header);
    }

    @Override
    protected View createFooterView() {
        return inflateView(R.layout.layout_register_step_two_header);
    }

    @Override
    public void findViews() {
        super.findViews();
        titleBar = (TitleBarEx) findView(R.id.profile_display_title_bar_light);
        companyNameText = (TextView) findView(R.id.register_company_name);
        tagGridView = (NoCacheGridView) findView(R.id.tag_list_gv);

        industryText = (TextView) findView(R.id.project_industry_id);
        areaText = (TextView) findView(R.id.project_address_id);
        serviceText = (TextView) findView(R.id.project_service_id);
        provinceText = (TextView) findView(R.id.project_province_id);
        addressEdit = (EditText) findView(R.id.reg_company_address);

    }

    @Override
    public void setViews() {
        super.setViews();
        // As an int color, -1 is 0xFFFFFFFF, which is opaque white.
        getLayoutRoot().setBackgroundColor(-1);
        titleBar.setBackgroundAlpha(0);
        setTitleBarFade(dpToPx(44.0f) * 2, getTitleBar(), 1);
        // Register1Activity puts getRegisterType() under this key. The default of 100 matches the
        // field's initial value.
        userType = getIntent().getIntExtra("userType", 100);
        // Register1Activity supplies this name from the profile's real_name.
        companyNameText.setText(getIntent().getStringExtra("real_name"));
        // All these views route to onClick. Any id without its own case, including reg_next_tv_btn
        // and btn_footer_tv, falls into the default branch, which validates and submits.
        setOnClickListener(R.id.edit_footer_skip_tv);
        setOnClickListener(R.id.aic_content_footer_tv);
        setOnClickListener(R.id.btn_footer_tv);
        setOnClickListener(R.id.reg_industry_type);
        setOnClickListener(R.id.reg_tv_btn_contact_us);
        setOnClickListener(R.id.reg_province_info);
        setOnClickListener(R.id.reg_country_info);
        setOnClickListener(R.id.reg_service_type);
        setOnClickListener(R.id.reg_next_tv_btn);

        selectedGroups = new ArrayList<Group>();//服务区域
        tagAdapter = new TagSelectAdapter(this);
        // The tags on offer come from global config under register_tags. The adapter keeps track
        // of which are selected, and submitWithTags reads that selection.
        OrderedMap tagMap = GlConfig.getInstance().getObject(GlConfig.Key.register_tags);
        tagAdapter.setTags(tagMap);
        tagGridView.setAdapter(tagAdapter);
        tagAdapter.notifyDataSetChanged();
    }

    @Override
    protected DecorViewEx.TitleBarState getTitleBarState() {
        return DecorViewEx.TitleBarState.above;
    }

    @Override
    protected void initItems() {
        // The avatar item is tagged with related key 9. onClick finds it again by that key to read
        // the picked images.
        addItem(createItem(74).nameRes(R.string.avatar).drawable(R.mipmap.ic_take_pic_def_new).extra(Integer.valueOf(9)).enable(true));
    }

    private void sendRegister(String avatar, String company_industry, String company_province, String company_address,
            String company_countries, String service_types, String project_tags, String userType) {
        // Sent with flag 0, the same flag the upload error path uses, so both failures reach
        // onNetworkError the same way.
        executeRequest(0, ApiRequests.RegisterStepUpdater.builder().setHeaderUrl(avatar).setCompanyUnder(company_industry).setCity(company_province)
                .setAddr(company_address).setCountry(company_countries).setServiceType(service_types).setTags(project_tags)
                .setUserType(userType).setStep(2).build());
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.reg_industry_type://行业类型
                // Mode 0 makes this a single pick. The chosen Child comes back under
                // selector_result, and its id and name are read for REQUEST_INDUSTRY.
                startActivityForResult(new Intent(this, SelectableListActivity.class).putExtra("data", GlConfig.getInstance().getIndustryConfigs()).putExtra("mode", 0)
                        .putExtra("startActivityForResult", REQUEST_INDUSTRY).putExtra("title_id", R.string.industry_select), REQUEST_INDUSTRY);
                break;
            case R.id.reg_tv_btn_contact_us:
                startActivity(ContactUsActivity.class);
                break;
            case R.id.reg_province_info://服务城市,只选择一个
                // Mode 0 again, so exactly one city comes back under selector_result.
                Intent targetIntent = SelectableListActivity.createIntent(CityConfig.getInstance().getCities(), 0, R.string.title_city_select);
                startActivityForResult(targetIntent, REQUEST_PROVINCE);
                break;
            case R.id.reg_country_info://服务国家/地区
                openAreaSelector();
                break;
            case R.id.reg_service_type://企业服务
                // The editor returns its result under serviceTypeIds, which onActivityResult turns
                // into a count.
                intent = new Intent(this, CoServiceScopeEditActivity.class);
                intent.putExtra("editType", 1);
                intent.putExtra("sTypeStr", serviceTypeIds);
                startActivityForResult(intent, REQUEST_SERVICE);
                break;
            case R.id.aic_content_footer_tv:
                startActivity(ContactUsActivity.class);
                break;
            case R.id.edit_footer_skip_tv://跳过
                // With the step-3 flag set, the user continues to Register3Activity; otherwise
                // they go to the main screen. Either way step 2 is recorded as ignored.
                if (UserPrefs.getInstance().isStep3Ignored())
                    startActivity(Register3Activity.class);
                else
                    startActivity(NewMainActivity.class);
                UserPrefs.getInstance().setStepIgnored(2);
                break;
            default://下一步
                // The checks stop at the first empty value, so only one toast shows, in this
                // order: industry, city, address, countries, service types. Tags and the avatar
                // are optional.
                if (StringUtils.isEmpty(industryId)) {
                    ToastUtil.show(R.string.empty_industry_content);
                } else if (StringUtils.isEmpty(provinceId)) {
                    ToastUtil.show(R.string.empty_province_content);
                } else {
                    // Stored in the field because submitWithTags reads it later, possibly from
                    // inside the upload callback.
                    address = addressEdit.getText().toString();
                    if (StringUtils.isEmpty(address)) {
                        ToastUtil.show(R.string.empty_address_content);
                    } else if (StringUtils.isEmpty(countryIds)) {
                        ToastUtil.show(R.string.empty_country_content);
                    } else if (StringUtils.isEmpty(serviceTypeIds)) {
                        ToastUtil.show(R.string.empty_service_content);
                    } else {
                        // The loading indicator is stopped by stopLoading in the success branch of
                        // onNetworkSuccess.
                        showLoading(0);

                        // The picked images live in the data field of the item tagged 9. Only the
                        // first uploaded URL is used as the avatar.
                        ArrayList uploadItems = (ArrayList) ((FormItem) getItemByRelated(Integer.valueOf(9))).getObject(FormItemEx.FormField.data);
                        if (uploadItems != null && uploadItems.size() > 0) {
                            bindItems(uploadItems, new PicUploader.UploadCallback() {
                                @Override
                                public void onSuccess(String[] urls, String allInOneUrl) {
                                    submitWithTags(urls[0]);
                                }

                                @Override
                                public void onError(String error) {
                                    onNetworkError(0, new ApiError(error));
                                }
                            });
                        } else {
                            // Without a picture, the request goes out with an empty avatar string.
                            submitWithTags("");
                        }
                    }

                }
                break;
        }
    }

    /**
     * Joins the ids of the selected tags with commas and then sends every field. For example, tags
     * with ids 3 and 7 give "3,7", and no selection gives "".
     */
    public void submitWithTags(String company_pic) {
        tags = (ArrayList) tagAdapter.getSelectedTags();
        String companyTags = "";
        if (tags != null && tags.size() > 0) {
            for (TagEVal tag : tags) {
                companyTags = companyTags + tag.getInt(TagEVal.TagEValField.id) + ",";
            }
            // Runs only after at least one id was appended, so the string ends in a comma that can
            // be dropped.
            companyTags = companyTags.substring(0, companyTags.length() - 1);
        }

        sendRegister(company_pic, industryId, provinceId, address,
                countryIds, serviceTypeIds, companyTags, ""+userType);
    }

    @Override
    public Object onNetworkResponse(int flag, ApiResponse response) throws Exception {

        // Every response on this screen is parsed as a profile result, whatever its flag.
        return ApiParser.parseProfile(response.getText());
    }

    @Override
    public void onNetworkSuccess(int flag, Object result) {
        ApiResult apiResult = (ApiResult) result;
        // On success, the server's profile is merged into the shared singleton before the main
        // screen opens. A failure result becomes onNetworkError carrying the server's message.
        if (apiResult.isSuccess()) {
            stopLoading();
            Profile profile=Profile.getInstance();
            profile.mergeFrom((Profile) apiResult.getData());
            startActivity(NewMainActivity.class);
            UserPrefs.getInstance().put("KStepIgnore_2", false);
            finish();
        } else {
            onNetworkError(flag, new ApiError(apiResult.getMessage()));
        }
    }

    @Override
    public void onEvent(int eventId, Object data) {
        switch (eventId) {
            // Another screen posting event 5 closes this one.
            case 5:
                finish();
                break;
        }
    }

    /**
     * 打开服务国家/地区选择
     */
    private void openAreaSelector() {
        // Takes a clone of the continent list. When countries are already chosen, each child is
        // marked selected only if its id matches a child in selectedGroups, so the list reopens
        // showing the current choice. With no prior choice, the flags are left untouched.
        areaGroups = (ArrayList<Group>) GlConfig.getInstance().getContinents().clone();
        if (selectedGroups != null && selectedGroups.size() > 0) {
            for (Group ug : areaGroups) {
                List<Child> children = ug.getChildren();
                if (children != null) {
                    for (Child child : children) {
                        child.put(Child.ChildField.selected, false);
                        for (Group dg : selectedGroups) {
                            List<Child> dChildren = dg.getChildren();
                            if (dChildren == null)
                                continue;
                            for (Child dChild : dChildren) {
                                // Ids are compared as ints. A match in any group sets the flag to
                                // true, and nothing later in the loop resets it.
                                if (dChild.getInt(Child.ChildField.id) == child.getInt(Child.ChildField.id)) {
                                    child.put(Child.ChildField.selected, true);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Mode 1 allows several picks. The current groups travel along as selectable_selected, and
        // the result comes back under selected_list.
        Intent intent = new Intent(this, SelectableListActivity.class).putExtra("data", areaGroups).putExtra("mode", 1).putExtra("isShowRight", true).putExtra("title_id", R.string.target_area);
        intent.putExtra("selectable_selected", selectedGroups);
        intent.putExtra("optType", 1);
        startActivityForResult(intent, REQUEST_TARGET_AREA);
    }

    /**
     * Holds the list last built by openAreaSelector.
     */
    private ArrayList<Group> areaGroups;
    /**
     * These four request codes tell the pickers apart in onActivityResult.
     */
    private static final int REQUEST_INDUSTRY = 102;//行业
    private static final int REQUEST_TARGET_AREA = 103;//目标区域
    private static final int REQUEST_PROVINCE = 104;//省份
    private static final int REQUEST_SERVICE = 105;//服务

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves all stored values unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_INDUSTRY:
                Child childc = (Child) data.getSerializableExtra("selector_result");
                String cName = childc.getString(Child.ChildField.name);
                industryId = childc.getString(Child.ChildField.id);
                industryText.setText(cName);
                break;
            case REQUEST_PROVINCE://服务省份
                Child childz = (Child) data.getSerializableExtra("selector_result");
                String zName = childz.getString(Child.ChildField.name);
                provinceId = childz.getString(Child.ChildField.id);
                provinceText.setText(zName);
                break;

            case REQUEST_TARGET_AREA: //服务区域选择/修改
                ArrayList<Child> selectedChild = (ArrayList<Child>) data.getSerializableExtra("selected_list");
                // A missing or empty selection returns early and keeps the previous countries.
                if (selectedChild == null || selectedChild.isEmpty()) {
                    return;
                }
                int cSize = selectedChild.size();
                String[] childNames = new String[cSize];
                String[] childIds = new String[cSize];
                // Regroups the flat selection by group_id. For example, A in group 1, B in group 2
                // and C in group 1 give group 1 holding [A, C] and group 2 holding [B], with
                // countryIds "idA,idB,idC".
                selectedGroups.clear();
                String parentName = "";
                countryIds = "";
                for (int a = 0; a < cSize; a++) {
                    Child dChild = selectedChild.get(a);
                    int pId = dChild.getInt(Child.ChildField.group_id);
                    List<Child> children = null;
                    Group group = null;
                    if (selectedGroups.size() > 0) {
                        for (Group dp : selectedGroups) {
                            if (dp.getInt(Group.GroupField.id) == pId) {
                                group = dp;
                                children = group.getChildren();
                                break;
                            }
                        }
                    }
                    // The first child with a new group id creates the group. Later children with
                    // that id are appended to the group's existing children list.
                    if (group == null) {
                        group = new Group();
                        selectedGroups.add(group);
                        children = new ArrayList<Child>();
                    }
                    children.add(dChild);
                    group.put(Group.GroupField.id, dChild.getInt(Child.ChildField.group_id));
                    group.put(Group.GroupField.children, children);
                    childNames[a] = dChild.getString(Child.ChildField.name);
                    childIds[a] = dChild.getString(Child.ChildField.id);
                    parentName = parentName + childNames[a] + ",";
                    countryIds = countryIds + childIds[a] + ",";
                }
                // The selection holds at least one child here, so there is always a trailing comma
                // to remove.
                countryIds = countryIds.substring(0, countryIds.length() - 1);
                // The area row shows how many countries were chosen, not their names.
                areaText.setText(cSize + "");
                break;
            case REQUEST_SERVICE:
                serviceTypeIds = data.getStringExtra("serviceTypeIds");
                int length=0;
                if (!StringUtils.isEmpty(serviceTypeIds)){
                    // Shows the number of ids: "2,5,9" shows 3, and a null or empty value shows 0.
                    length = serviceTypeIds.split(",").length;
                }
                serviceText.setText(length+"");
                break;


        }
    }
}
