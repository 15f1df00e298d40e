/*
 * Edits the user's subscription settings: chosen industries, target areas and tags, plus free-text
 * custom tags. setViews builds the two tag grids and requests the saved setting for the current
 * uid. onNetworkSuccess copies that setting's comma-separated id strings into fields, and
 * restoreAreas, restoreIndustries and restoreTags rebuild the selection groups, counters and tag
 * grids from them. Industry and area picks go through SelectableListActivity and return in
 * onActivityResult, which groups the picked children by group id and rewrites the id strings.
 * Confirming checks the industry and area ids, then saveSettings sends every string with settingId
 * and newsId.
 */
package lib.ut.activity;

import lib.ut.R;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.adapter.TagSelectAboveAdapter;
import lib.ut.adapter.TagSelectAdapter2;
import lib.ut.api.ApiConfig;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.api.result.ListResult;
import lib.ut.model.Profile;
import lib.ut.model.SubscribeSetEVal;
import lib.ut.model.TagEVal;
import lib.ut.model.config.GlConfig;
import lib.ut.model.config.TagConfig;
import lib.ut.model.group.Child;
import lib.ut.model.group.Group;
import lib.ut.stats.EventBus;
import lib.ut.ui.FormatUtil;
import lib.ut.ui.UiUtil;
import lib.ys.network.resp.ListResponse;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;
import lib.ys.view.NoCacheGridView;

public class UTSubscribeSetActivity extends BaseFormActivity {
    /**
     * The first two codes pair startActivityForResult with the matching onActivityResult branch.
     * The last two tag sendRequest calls so that parseResponse and onNetworkSuccess can tell the
     * save reply from the load reply.
     */
    private static final int REQUEST_INDUSTRY = 102;
    private static final int REQUEST_AREA = 103;
    private static final int REQUEST_SAVE = 104;
    private static final int REQUEST_LOAD_SETTING = 105;
    private NoCacheGridView selectedTagGrid;
    private TagSelectAboveAdapter selectedTagAdapter;
    private NoCacheGridView unselectedTagGrid;
    private TagSelectAdapter2 unselectedTagAdapter;
    private TextView industryView;
    private TextView addressView;
    private TextView benefitsView;
    private EditText tagEditText;
    /**
     * Each selected-groups list holds one Group per group id, containing only the chosen children.
     * onActivityResult and the restore methods rebuild these lists, and the selectors receive them
     * as "selectable_selected". setViews creates them, so they are null before it runs.
     */
    private ArrayList<Group> selectedAreaGroups;
    private ArrayList<Group> areaGroups;
    private ArrayList<Group> selectedIndustryGroups;
    private ArrayList<Group> industryGroups;
    /**
     * Read from the "news_id" intent extra, with 0 when the extra is absent, and sent unchanged
     * with the save request.
     */
    private Long newsId;
    /**
     * These strings hold comma-joined ids, or the user's free text for customTags. An empty string
     * means nothing is chosen. The loaded setting fills them, the selector results replace them,
     * and saveSettings sends them.
     */
    private String settingId = "";
    private String industryIds = "";
    private String countryIds = "";
    private String tagIds = "";
    private String extraText = "";
    private String customTags = "";
    /**
     * ArrayList.clone is a shallow copy, so moving tags in and out of this list leaves TagConfig's
     * own list unchanged. setViews replaces this copy with a fresh one.
     */
    ArrayList<TagEVal> unselectedTags =  (ArrayList<TagEVal>) TagConfig.getInstance().getTags().clone();
    ArrayList<TagEVal> selectedTags =  new ArrayList<TagEVal>();
    protected ArrayList<TagEVal> tagList;
    protected ArrayList<TagEVal> savedTagList;

    @Override
    public void initTitle() {
        UiUtil.setDarkBackAction(getNavBar(), this);
        setNavTitle(R.string.str_subscribe_setting);
    }

    @Override
    public void initData() {
        super.initData();

        // Saved here so that saveSettings can send it with the settings later.
        newsId = this.getIntent().getLongExtra("news_id", 0L);

        new lib.ut.model.config.loader.SubscribeTagConfig().parseConfig();
    }

    @Override
    protected View createFooterView() {
        return inflate(R.layout.layout_subscribe_setting_footer);
    }

    @Override
    public void findViews() {
        super.findViews();

        selectedTagGrid = (NoCacheGridView) findView(R.id.tag_list_gv);
        unselectedTagGrid = (NoCacheGridView) findView(R.id.tag_list_gv2);
        industryView = (TextView) findView(R.id.project_industry_id);
        addressView = (TextView) findView(R.id.project_address_id);
        benefitsView = (TextView) findView(R.id.tv_btn_look_benefits);

        tagEditText = (EditText) findView(R.id.edt_tag);
    }

    @Override
    public void setViews() {
        super.setViews();
        // These three views route to onClick. The confirm button reaches the final else branch
        // there.
        setOnClickListener(R.id.confirm_tv_btn);
        setOnClickListener(R.id.reg_industry_type);
        setOnClickListener(R.id.reg_country_info);

        selectedAreaGroups = new ArrayList<Group>();
        selectedIndustryGroups = new ArrayList<Group>();
        // A fresh copy makes the lower grid start from the full configured tag list, with
        // selectedTags as the upper grid's list.
        unselectedTags =  (ArrayList<TagEVal>) TagConfig.getInstance().getTags().clone();
        unselectedTagAdapter = new TagSelectAdapter2(this);
        unselectedTagAdapter.setTags(unselectedTags);
        unselectedTagGrid.setAdapter(unselectedTagAdapter);
        unselectedTagAdapter.notifyDataSetChanged();
        selectedTagAdapter = new TagSelectAboveAdapter(this);
        selectedTagAdapter.setTags(selectedTags);
        selectedTagGrid.setAdapter(selectedTagAdapter);
        selectedTagAdapter.notifyDataSetChanged();

        // Checking a tag in the lower grid moves it to the upper grid. It is appended to
        // selectedTags and removed from unselectedTags, then both adapters get their lists and
        // redraw, and the grids' visibility is re-evaluated.
        unselectedTagAdapter.setListener(new TagSelectAdapter2.TagSelectListener() {
            @Override
            public void onTagChecked(TagEVal tag) {
                Log.e( "devlog", "selectedTag ");
                selectedTags.add(tag);
                selectedTagAdapter.setTags(selectedTags);
                selectedTagAdapter.notifyDataSetChanged();
                unselectedTags.remove(tag);
                unselectedTagAdapter.setTags(unselectedTags);
                unselectedTagAdapter.notifyDataSetChanged();
                updateTagVisibility();
            }

            @Override
            public void onTagUnchecked(TagEVal tag) {}
        });
        // Deselecting in the upper grid reverses the move. The tag goes to the end of
        // unselectedTags, so the lower grid's order can differ from the configured order.
        selectedTagAdapter.setOnTagSelectListener(new TagSelectAboveAdapter.OnTagSelectListener() {
            @Override
            public void onTagSelected(TagEVal tag) { }

            @Override
            public void onTagDeselected(TagEVal tag) {
                Log.e( "devlog", "removeTag ");
                selectedTags.remove(tag);
                selectedTagAdapter.setTags(selectedTags);
                selectedTagAdapter.notifyDataSetChanged();
                unselectedTags.add(tag);
                unselectedTagAdapter.setTags(unselectedTags);
                unselectedTagAdapter.notifyDataSetChanged();
                updateTagVisibility();
            }
        });

        updateTagVisibility();
        benefitsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        benefitsView.setOnClickListener(this);

        // Loads the saved setting for the current uid. The reply is parsed under
        // REQUEST_LOAD_SETTING and then applied in onNetworkSuccess, which triggers the restore
        // methods.
        sendRequest(REQUEST_LOAD_SETTING,
                ApiRequests.getSub(Profile.getInstance().getUid()));
    }

    @Override
    protected void initItems() { }

    @Override
    public void onClick(View v) {
        // Every other clicked view with this listener, including the confirm button, falls through
        // to the save path.
        int id = v.getId();
        if (id == R.id.reg_industry_type) {
            openIndustrySelector();
        } else if (id == R.id.reg_country_info) {
            openAreaSelector();
        } else if (id == R.id.tv_btn_look_benefits) {
            // The page URL is built from the site base plus the user's level. The share extras
            // point the viewer to a separate share version of the same page.
            Intent newsIntent = WebViewActivity.buildIntent(
                    UTSubscribeSetActivity.this,
                    null,
                    ApiConfig.getSiteUrl() + "buyvip.html?user_level=" + Profile.getInstance().getString(Profile.ProfileField.level),
                    "60");
            newsIntent.putExtra("isCanShare", true);
            newsIntent.putExtra("share_url", ApiConfig.getSiteUrl()
                    + "buyvip.html?share=true");
            this.startActivity(newsIntent);
        } else {
            // Saving needs at least one industry and one area. Tags and custom text may be empty.
            if(StringUtils.isEmpty(industryIds)){
                ToastUtil.show(R.string.empty_concern_industry);
                return;
            }
            if(StringUtils.isEmpty(countryIds)){
                ToastUtil.show(R.string.empty_investment_region);
                return;
            }
            // The loading indicator shown here is hidden only when the save reply reports success.
            showLoading(0);
            saveSettings();
        }
    }

    public void saveSettings(){
        // The custom tags are the edit box text as typed, with no trimming or splitting.
        customTags = tagEditText.getText().toString();
        // Joins the selected tag ids with commas and drops the trailing comma. For example, tags
        // with ids 4 and 8 give "4,8". With no tags, tagIds stays "".
        tagIds = "";
        if(selectedTags!=null && selectedTags.size()>0){
            for (TagEVal tagEVal : selectedTags) {
                tagIds += tagEVal.getString(TagEVal.TagEValField.id) + ",";
            }
            tagIds = tagIds.substring(0, tagIds.length()-1);
        }
        // settingId is "" when no saved setting was loaded, so the same call is used whether or
        // not a setting already exists.
        sendRequest(REQUEST_SAVE, ApiRequests.enterpriseSetJournal(settingId, industryIds, countryIds, tagIds, customTags, newsId));
    }

    @Override
    public Object parseResponse(int request, ApiResponse resp) throws Exception {
        // A save reply is parsed as a single SubscribeSetEVal item. A load reply is parsed as a
        // list under the "data" key. Any other code goes to the base class.
        if (request == REQUEST_SAVE) {
            ApiResult<SubscribeSetEVal> mSubscribeSetEVal = ApiParser.parseItem(resp.getBody(),
                    SubscribeSetEVal.class);
            return mSubscribeSetEVal;
        } else if (request == REQUEST_LOAD_SETTING){
            ListResponse<SubscribeSetEVal> listResp = ApiParser.parseListAt(resp.getBody(), SubscribeSetEVal.class, "data");
            return listResp;
        }
        return super.parseResponse(request, resp);
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object data) {
        // After a successful save, the profile's is_config field is set to 1, 30 is posted on
        // EventBus, and the screen closes. A failed save is routed through handleError with the
        // server message.
        if (requestCode == REQUEST_SAVE) {
            ApiResult result = (ApiResult) data;
            if(result.isSuccess()){
                hideLoading();
                Profile.getInstance().put(Profile.ProfileField.is_config, 1);
                EventBus.getInstance().post(30);

                finish();
            }else{
                handleError(requestCode, new ApiError(result.getMessage()));
            }

        } else if (requestCode == REQUEST_LOAD_SETTING) {
            ListResult result = (ListResult) data;
            if(result.isSuccess()){
                hideLoading();
                // Only the first setting in the list is used.
                List list = result.getList();
                if(list!=null && list.size()>0){
                    SubscribeSetEVal subscribeSetEVal = (SubscribeSetEVal) list.get(0);
                    if(subscribeSetEVal!=null){
                       settingId  = subscribeSetEVal.getString(SubscribeSetEVal.SubscribeSetEValField.id);
                        // Each empty or missing field is normalised to "", so the later isEmpty
                        // checks and string splits see a non-null value.
                        if(StringUtils.isEmpty(settingId)) {
                            settingId = "";
                        }
                            industryIds = subscribeSetEVal.getString(SubscribeSetEVal.SubscribeSetEValField.industry_ids);
                            if(StringUtils.isEmpty(industryIds)){
                                industryIds = "";
                            }
                            countryIds = subscribeSetEVal.getString(SubscribeSetEVal.SubscribeSetEValField.country_ids);
                            if(StringUtils.isEmpty(countryIds)){
                                countryIds = "";
                            }
                            tagIds = subscribeSetEVal.getString(SubscribeSetEVal.SubscribeSetEValField.tags);
                            if(StringUtils.isEmpty(tagIds)){
                                tagIds = "";
                            }
                            customTags = subscribeSetEVal.getString(SubscribeSetEVal.SubscribeSetEValField.custom_tags);
                            if(StringUtils.isEmpty(customTags)){
                                customTags = "";
                            }
                    }
                }
                // These calls run even when the list is empty. In that case the id strings keep
                // their current values, which are "" when nothing has been chosen yet.
                restoreAreas();
                restoreIndustries();
                restoreTags();

            }else{
                handleError(requestCode, new ApiError(result.getMessage()));
            }

        }
    }

    /**
     * Open area selector for selecting areas
     */
    private void openAreaSelector() {
        // ArrayList.clone copies only the list, so the selected flags below are written onto the
        // same Group and Child objects that getContinents returned.
        areaGroups = (ArrayList<Group>) GlConfig.getInstance().getContinents()
                .clone();
        // Each child is first marked unselected, then marked selected if any child of any selected
        // group has the same id. The selector therefore opens with the current picks checked.
        if (selectedAreaGroups != null && selectedAreaGroups.size() > 0) {
            for (Group group : areaGroups) {
                List<Child> children = group.getChildren();
                if (children != null) {
                    for (Child child : children) {
                        child.put(Child.ChildField.selected, false);
                        for (Group selectedGroup : selectedAreaGroups) {
                            List<Child> selectedChildren = selectedGroup
                                    .getChildren();
                            if (selectedChildren != null) {
                                for (Child selectedChild : selectedChildren) {
                                    if (TextUtils.equals(selectedChild
                                            .getString(Child.ChildField.id), child
                                            .getString(Child.ChildField.id))) {
                                        child.put(
                                                Child.ChildField.selected, true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // mode 1, isShowRight, title_id and optType 1 are passed to SelectableListActivity,
        // together with the full groups and the current selection. The result returns under
        // REQUEST_AREA.
        Intent intent = new Intent(this, SelectableListActivity.class)
                .putExtra("data",
                        areaGroups).putExtra("mode", 1)
                .putExtra("isShowRight", true)
                .putExtra("title_id", R.string.target_area);
        intent.putExtra("selectable_selected", selectedAreaGroups);
        intent.putExtra("optType", 1);
        startActivityForResult(intent, REQUEST_AREA);
    }

    /**
     * Open industry selector for selecting industries
     */
    private void openIndustrySelector() {
        // Same marking as the area selector, applied to the industry configs and
        // selectedIndustryGroups.
        industryGroups = (ArrayList<Group>) GlConfig.getInstance()
                .getIndustryConfigs().clone();
        if (selectedIndustryGroups != null
                && selectedIndustryGroups.size() > 0) {
            for (Group group : industryGroups) {
                List<Child> children = group.getChildren();
                if (children != null) {
                    for (Child child : children) {
                        child.put(Child.ChildField.selected, false);
                        for (Group selectedGroup : selectedIndustryGroups) {
                            List<Child> selectedChildren = selectedGroup
                                    .getChildren();
                            if (selectedChildren != null) {
                                for (Child selectedChild : selectedChildren) {
                                    if (TextUtils.equals(selectedChild
                                            .getString(Child.ChildField.id), child
                                            .getString(Child.ChildField.id))) {
                                        child.put(
                                                Child.ChildField.selected, true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Same extras as the area selector; the result returns under REQUEST_INDUSTRY.
        Intent intent = new Intent(this, SelectableListActivity.class)
                .putExtra("data",
                        industryGroups).putExtra("mode", 1)
                .putExtra("isShowRight", true)
                .putExtra("title_id", R.string.target_area);
        intent.putExtra("selectable_selected", selectedIndustryGroups);
        intent.putExtra("optType", 1);
        startActivityForResult(intent, REQUEST_INDUSTRY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled selector leaves the previous ids, groups and
        // counters unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_INDUSTRY:
                    // The selector returns a flat list of the picked children. The loop below
                    // groups them again by group_id.
                    ArrayList<Child> values = (ArrayList<Child>) data.getSerializableExtra("selected_list");
                    if (values != null && !values.isEmpty()) {
                        Child child;
                        Group preGroup;
                        List<Child> children;
                        String[] ids = new String[values.size()];
                        String[] contents = new String[values.size()];

                        // The selection is rebuilt from scratch, so a child picked earlier but
                        // missing from this result is dropped.
                        selectedIndustryGroups.clear();

                        String field_text = "";
                        String field_value = "";
                        for (int i = 0; i < values.size(); i++) {
                            child = values.get(i);
                            children = null;
                            preGroup = null;
                            // reuse the group already built for this child's group id
                            if (selectedIndustryGroups.size() > 0) {
                                for (Group selectedGroup : selectedIndustryGroups) {
                                    if (TextUtils.equals(selectedGroup.getString(Group.GroupField.id), child
                                            .getString(Child.ChildField.group_id))) {
                                        preGroup = selectedGroup;
                                        children = selectedGroup.getChildren();
                                        break;
                                    }
                                }
                            }
                            // The first child seen for a group id creates a new Group and adds it
                            // to the selection. Later children with the same group_id are appended
                            // to that Group's children list.
                            if (preGroup == null) {
                                preGroup = new Group();
                                selectedIndustryGroups.add(preGroup);
                                children = new ArrayList<Child>();
                            }
                            // Example: children with ids 5 and 7, both in group 2, give one Group
                            // with id 2 and two children, industryIds "5,7", and the label text
                            // "2".
                            children.add(child);
                            preGroup.put(Group.GroupField.id,
                                    child
                                            .getString(Child.ChildField.group_id));
                            preGroup.put(Group.GroupField.children,
                                    children);
                            String id = child.getString(Child.ChildField.id);
                            String name = child.getString(Child.ChildField.name);
                            ids[i] = id;
                            contents[i] = name;
                            field_text += id + ",";
                            field_value += name + ",";
                        }
                        // The trailing comma is cut off. This is safe because this branch runs
                        // only when at least one value was returned.
                        industryIds = field_text.substring(0,
                                field_text.length() - 1);
                        // The label shows how many items were picked, not their names.
                        industryView.setText("" + values.size());
                    } else {
                        // An empty or missing result clears the industries, so the confirm check
                        // will then reject the save.
                        industryIds = "";
                        industryView.setText("0");
                    }
                    break;
                case REQUEST_AREA:
                    // The same grouping as the industry branch, applied to areas. It writes
                    // countryIds and the area counter label.
                    ArrayList<Child> values1 = (ArrayList<Child>) data.getSerializableExtra("selected_list");
                    if (values1 != null && !values1.isEmpty()) {
                        Child child;
                        Group preGroup;
                        List<Child> children;
                        String[] ids = new String[values1.size()];
                        String[] contents = new String[values1.size()];

                        // As with industries, the previous area selection is discarded before the
                        // returned children are grouped.
                        selectedAreaGroups.clear();

                        String field_text = "";
                        String field_value = "";
                        for (int i = 0; i < values1.size(); i++) {
                            child = values1.get(i);
                            children = null;
                            preGroup = null;
                            // reuse the group already built for this child's group id
                            if (selectedAreaGroups.size() > 0) {
                                for (Group selectedGroup : selectedAreaGroups) {
                                    if (TextUtils.equals(selectedGroup.getString(Group.GroupField.id), child
                                            .getString(Child.ChildField.group_id))) {
                                        preGroup = selectedGroup;
                                        children = selectedGroup.getChildren();
                                        break;
                                    }
                                }
                            }
                            if (preGroup == null) {
                                preGroup = new Group();
                                selectedAreaGroups.add(preGroup);
                                children = new ArrayList<Child>();
                            }
                            children.add(child);
                            preGroup.put(Group.GroupField.id,
                                    child
                                            .getString(Child.ChildField.group_id));
                            preGroup.put(Group.GroupField.children,
                                    children);
                            String id = child.getString(Child.ChildField.id);
                            String name = child.getString(Child.ChildField.name);
                            ids[i] = id;
                            contents[i] = name;
                            field_text += id + ",";
                            field_value += name + ",";
                        }
                        // The trailing comma is dropped here too; values1 is known to be
                        // non-empty.
                        countryIds = field_text.substring(0,
                                field_text.length() - 1);
                        addressView.setText("" + values1.size());
                    } else {
                        // With no areas returned, countryIds becomes "" and the counter shows "0".
                        countryIds = "";
                        addressView.setText("0");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void updateTagVisibility() {
        // The lower grid and its label are hidden when every tag has been selected. The upper grid
        // is hidden when nothing is selected.
        if (unselectedTags!=null && unselectedTags.size() == 0) {
            unselectedTagGrid.setVisibility(View.GONE);
            findView(R.id.tv_tag_selected2).setVisibility(View.GONE);
        } else {
            unselectedTagGrid.setVisibility(View.VISIBLE);
            findView(R.id.tv_tag_selected2).setVisibility(View.VISIBLE);
        }
        if (selectedTags!=null && selectedTags.size() == 0) {
            selectedTagGrid.setVisibility(View.GONE);
            findView(R.id.tv_tag_selected).setVisibility(View.VISIBLE);
        } else {
            selectedTagGrid.setVisibility(View.VISIBLE);
            findView(R.id.tv_tag_selected).setVisibility(View.VISIBLE);
        }
    }


    private void restoreAreas() {
        // Any exception is ignored and areaGroups keeps its earlier value. If that value is null,
        // nothing is restored and the counter is not touched.
        try {
            areaGroups = (ArrayList<Group>) GlConfig.getInstance().getContinents()
                    .clone();
        } catch (Exception e) {
        }



        int count = 0;
        if (areaGroups != null) {
            // Clearing first lets the loaded countryIds fully define the selection.
            selectedAreaGroups.clear();

            if (StringUtils.isNotEmpty(countryIds)) {
                // Each split entry is compared with each child's id, so any child whose id is
                // listed is selected.
                String[] selectedAreaFullNameArray = countryIds.split(",");
                if (selectedAreaFullNameArray != null
                        && selectedAreaFullNameArray.length > 0) {
                     count = 0;
                    for (Group group : areaGroups) {
                        List<Child> children = group.getChildren();

                        if (children != null) {
                            Group groupWithChild = null;
                            List<Child> selectedChildren = null;
                            // Example: countryIds "3,9" with ids 3 and 9 in the same continent
                            // gives one Group holding both children, count 2, and the label "2". A
                            // repeated id such as "3,3" matches twice, so the count goes up twice
                            // and the child is added twice.
                            for (Child child : children) {
                                child.put(Child.ChildField.selected, false);

                                for (String selectedAreaFullName : selectedAreaFullNameArray) {
                                    if (selectedAreaFullName.equals(child.getString(Child.ChildField.id))) {
                                        count++;
                                        child.put(Child.ChildField.selected, true);
                                        // At most one Group is created per configured group. It is
                                        // created only when that group has a matching child, so
                                        // groups with no selected children do not appear.
                                        if (groupWithChild == null) {
                                            groupWithChild = new Group();
                                            selectedChildren = new ArrayList<Child>();
                                            selectedAreaGroups.add(groupWithChild);
                                        }

                                        selectedChildren.add(child);
                                        groupWithChild.put(Group.GroupField.id,
                                                child.getString(Child.ChildField.group_id));
                                        groupWithChild.put(
                                                Group.GroupField.children,
                                                selectedChildren);
                                    }

                                }
                            }
                        }
                    }
                }
            }
            // When nothing matches, the label keeps whatever text it already had.
            if (count != 0) {
                addressView.setText("" + count);
            }
        }
    }


    private void restoreIndustries() {
        // Mirrors restoreAreas for industries: exceptions are ignored, the previous industryGroups
        // value is kept, and nothing is restored if it is null.
        try {
            industryGroups = (ArrayList<Group>) GlConfig.getInstance()
                    .getIndustryConfigs().clone();
        } catch (Exception e) {
        }



        int count = 0;
        if (industryGroups != null) {
            selectedIndustryGroups.clear();

            if (StringUtils.isNotEmpty(industryIds)) {
                // The same split and match as areas. Matches are grouped per configured group and
                // counted, and the counter is written only when at least one id matched.
                String[] selectedIndustryFullNameArray = industryIds.split(",");
                if (selectedIndustryFullNameArray != null
                        && selectedIndustryFullNameArray.length > 0) {
                    count = 0;
                    for (Group group : industryGroups) {
                        List<Child> children = group.getChildren();

                        if (children != null) {
                            Group groupWithChild = null;
                            List<Child> selectedChildren = null;
                            for (Child child : children) {
                                child.put(Child.ChildField.selected, false);

                                for (String selectedIndustryFullName : selectedIndustryFullNameArray) {
                                    // Example: industryIds "5,7" with both ids in one group gives
                                    // one Group with two children and the label "2".
                                    if (selectedIndustryFullName.equals(child.getString(Child.ChildField.id))) {
                                        count++;
                                        child.put(Child.ChildField.selected, true);
                                        if (groupWithChild == null) {
                                            groupWithChild = new Group();
                                            selectedChildren = new ArrayList<Child>();
                                            selectedIndustryGroups.add(groupWithChild);
                                        }

                                        selectedChildren.add(child);
                                        groupWithChild.put(Group.GroupField.id,
                                                child.getString(Child.ChildField.group_id));
                                        groupWithChild.put(
                                                Group.GroupField.children,
                                                selectedChildren);
                                    }

                                }
                            }
                        }
                    }
                }
            }
            if (count != 0) {
                industryView.setText("" + count);
            }
        }
    }



    private void restoreTags() {
        // Tags are selected in the order they appear in unselectedTags, not the order of tagIds.
        // Each matching tag is added as a duplicate() copy, so an id listed twice adds two copies.
        if (StringUtils.isNotEmpty(tagIds)) {
            String[] tags = tagIds.split(",");
            if (tags != null
                    && tags.length > 0) {
                for(TagEVal tag : unselectedTags){
                    for(String tag_s : tags){
                        if(tag_s.equals(tag.getString(TagEVal.TagEValField.id))){
                            selectedTags.add((TagEVal) tag.duplicate());
                        }
                    }
                }

                // selectedTags is appended to here, not cleared first, so the result builds on
                // whatever it already holds.
                selectedTagAdapter.setTags(selectedTags);
                selectedTagAdapter.notifyDataSetChanged();
                // removeAll drops every entry of unselectedTags that equals one of the copies by
                // TagEVal's equals, then both grids redraw.
                unselectedTags.removeAll(selectedTags);
                unselectedTagAdapter.setTags(unselectedTags);
                unselectedTagAdapter.notifyDataSetChanged();

                updateTagVisibility();
            }
        }

        // The saved custom text is put in the edit box only when it is not blank, so a blank value
        // leaves the box as it is.
        if(!FormatUtil.isBlank(customTags)){
            tagEditText.setText(customTags);
        }
    }
}
