/*
 * Builds a form where the user picks service types from two linked items: a list of current
 * selections above a category picker limited to 3. The initial selections come from the profile's
 * like_sev field, or from the sTypeStr extra when that is empty. Removing an entry from the
 * selection list deselects it in the picker, and picker results returned through onActivityResult
 * are appended to the selection list. On confirm, submit reads the selection item's value and
 * branches on editType.
 */
package yt.co.app.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.network.response.ApiResponse;
import lib.network.param.NameValuePair;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.item.base.FormItem;
import lib.ut.item.service.ItemServiceEdit1st;
import lib.ut.item.service.ItemServiceEdit2nd;
import lib.ut.model.CuL2;
import lib.ut.model.Profile;
import lib.ut.model.config.Cu;
import lib.ut.model.config.GlConfig;
import lib.ut.stats.EventBus;
import lib.ys.collection.OrderedMap;
import lib.ys.dimen.DimenUtil;
import lib.ys.form.SelectObserver;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

import yt.co.app.R;

/**
 * Edits the selected service types; with editType 0 they are saved to the profile,
 * otherwise they are returned to the caller.
 */
public class CoServiceScopeEditActivity extends BaseFormActivity {

    private Profile profile;
    private ArrayList<Cu> categories;
    private ArrayList<CuL2> selectedItems;
    private String serviceTypeStr = "";
    private String defaultValue = "";
    /**
     * Defaults to 0 when the editType extra is absent.
     */
    private int editType = 0;
    @Override
    public void initData() {
        super.initData();

        profile = (Profile) getIntent().getSerializableExtra("Profile");
        if (profile == null) {
            profile = Profile.getInstance();
        }
        // sTypeStr is only a fallback: initItems uses it when the profile's like_sev is empty.
        serviceTypeStr = getIntent().getStringExtra("sTypeStr");
        editType = getIntent().getIntExtra("editType", 0);
    }

    @Override
    public void initViews() {
        initBackBar();
        getNavBar().setTitle(R.string.title_service_range);
    }

    @Override
    protected void initItems() {
        final int gap15 = DimenUtil.getDimenPx(R.dimen.gap_vertical);
        FormItem top = createItem(23).setName(R.string.title_service_range);

        addItem(top);
        selectedItems = new ArrayList<>();
        // like_sev holds comma-separated service ids. For example "3,7" splits into two entries,
        // each marked selected, whose names come from GlConfig.
        String s = profile.getString(Profile.ProfileField.like_sev);
        if(StringUtils.isEmpty(s)){
            s = serviceTypeStr;
        }
        if (!TextUtils.isEmpty(s)) {
                String[] services = s.split(",");
                // Names are read by the same index as the ids, so the returned array must be at
                // least as long as services.
                String[] serviceName = GlConfig.getInstance().getServiceNames(services);
                int len = services.length;
                for (int i = 0; i < len; i++) {
                    String item = services[i];
                    CuL2 item1st = new CuL2();
                    item1st.put(CuL2.CuL2Field.id, (Object) item);
                    item1st.put(CuL2.CuL2Field.name, (Object) serviceName[i]);
                    item1st.put(CuL2.CuL2Field.selected, true);
                    selectedItems.add(item1st);


                }
        }

        // removing an item from the selected list deselects it in the category list
        addItem(createItem(61).setName(R.string.title_service_range)
                .setObserver(new SelectObserver() {
                    @Override
                    public void onSelected(Object... params) {
                        // params[0] is taken as the removed entry's id. The picker is found by its
                        // related id 46, which is set on it below with setRelated(46).
                        String id = (String) params[0];
                        ItemServiceEdit1st item = (ItemServiceEdit1st) getRelatedItem(46);
                        item.deselect(id);
                    }
                })
                .data(selectedItems)
                .related(47));


        addItem(createItem(10).setHeight(gap15).backgroundColor(Color.WHITE));

        categories = new ArrayList<>();

        // The cast is unchecked; the loop assumes the service config entry is an OrderedMap of Cu
        // values. Only categories whose display_in_biz_register is 1 are offered.
        OrderedMap<?, Cu> maps = (OrderedMap<?, Cu>) GlConfig.getInstance().getObject(GlConfig.Key.service);
        for (Cu cu : maps) {
            if (cu.getInt(Cu.CuField.display_in_biz_register) == 1) { //企业注册服务显示
                categories.add((Cu) cu.duplicate());
            }
        }

        // The picker receives the same selectedItems list as the selection item above, so both
        // start from the same preset.
        addItem(createItem(60)
                .setName(R.string.title_service_range)
                .data(categories)
                .setSelectedData(selectedItems)
                .setRelated(46)
                .setLimit(3));

    }

    @Override
    public void setViewsValue() {
        super.setViewsValue();
        setOnClickListener(R.id.btn_footer_tv);
        ((TextView) findView(R.id.btn_footer_tv)).setText(R.string.confirm);
        refreshItems();
    }

    @Override
    public View createFooterView() {
        return inflate(R.layout.layout_btn_footer);
    }

    @Override
    public void onClick(View v) {
        // submit runs only when checkItems passes; otherwise the screen stays open.
        if (v.getId() == R.id.btn_footer_tv && checkItems()) {
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            FormItem item = getRelatedItem(46);
            FormItem requestItem = findItemByRequestCode(requestCode);
            // Only results for the picker's request code are used, and the returned list is
            // appended to the selection item 47.
            if (requestItem.equals(item)) {
                ItemServiceEdit2nd service2nd = (ItemServiceEdit2nd) getRelatedItem(47);
                service2nd.addItems((List) data.getSerializableExtra("data"));
            }
        }
    }

    public void submit() {
        // The selection item's value supplies the ids that are either saved as like_sev or
        // returned as serviceTypeIds.
        serviceTypeStr = getItemValue(47);
        if (editType == 0) {
            showLoading(0);
            saveServiceType(serviceTypeStr);
        } else {
            Intent intent = new Intent();
            intent.putExtra("serviceTypeIds", serviceTypeStr);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onNetworkSuccess(int id, Object data) {
        super.onNetworkSuccess(id, data);
        dismissLoading();
        ApiResult ret = (ApiResult) data;
        // On success the merged shared profile is announced with event 10, which
        // CoBusinessInformationActivity answers by recreating.
        if (ret.isSuccess()) {
            Profile.getInstance().mergeFrom((Profile) ret.getData());
            EventBus.getInstance().post(10);
            ToastUtil.show(R.string.edit_info_success);
        } else {
            ToastUtil.show(ret.getMessage());

        }
        // The screen closes on failure as well, after toasting the server message, so a retry
        // means reopening it.
        finish();
    }

    @Override
    public Object onNetworkResponse(int id, ApiResponse response) throws Exception {
        return ApiParser.parseProfile(response.getText());
    }

    private void saveServiceType(String itemIds) {
        showLoading(0);
        // like_sev is sent as the only field to update, the same field initItems reads the preset
        // from.
        NameValuePair param = new NameValuePair();
        param.setKey("like_sev");
        param.setValue(itemIds);
        List<NameValuePair> list = new ArrayList<>();
        list.add(param);
        executeRequest(0, ApiRequests.updateUserFields(list));
    }
}
