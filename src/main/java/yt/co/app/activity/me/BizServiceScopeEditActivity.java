/*
 * Edits the service types stored on the profile. A grid of service categories (related 46) and a
 * list of selected entries (related 47) are built from config and from the profile's
 * comma-separated service_type codes, and the two are kept in step. The footer button validates
 * the form and sends the list's codes to the server. On success it writes service_type and the
 * derived parent codes to the cached profile, posts event 10 and closes.
 */
package yt.co.app.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.stats.EventBus;
import lib.ut.item.base.FormItem;
import lib.ut.item.service.ItemServiceEdit1st;
import lib.ut.item.service.ItemServiceEdit2nd;
import lib.ut.model.CuL2;
import lib.ut.model.CuL2.CuL2Field;
import lib.ut.model.CustomEVal;
import lib.ut.model.Profile;
import lib.ut.model.Profile.ProfileField;
import lib.ut.model.config.Cu;
import lib.ut.model.config.GlConfig;
import lib.ys.collection.OrderedMap;
import lib.ys.form.SelectObserver;
import lib.ys.dimen.DimenUtil;
import lib.ys.util.ToastUtil;

import yt.co.app.R;

public class BizServiceScopeEditActivity extends BaseFormActivity {

    private Profile profile;

    /**
     * Comma-separated service codes. The value comes from the sTypeStr extra and is replaced by
     * the related-47 item's value when saving.
     */
    private String serviceTypes = "";

    /**
     * Parent codes derived from serviceTypes after a successful save. The code appends to this
     * field, so it has to start empty.
     */
    private String serviceTypeCodes = "";





    private ArrayList<Cu> categories;


    private ArrayList<CuL2> selectedItems;

    @Override
    public void initData() {
        super.initData();
        // The profile comes from the Profile extra when present, and from Profile.getInstance()
        // otherwise.
        profile = (Profile) getIntent().getSerializableExtra("Profile");
        if (profile == null) {
            profile = Profile.getInstance();
        }
        serviceTypes = getIntent().getStringExtra("sTypeStr");
    }

    @Override
    public void initNavBar() {
        initBackBar();
        getNavBar().setTitle(R.string.title_service_range);
    }

    @Override
    protected void initItems() {
        final int gap = DimenUtil.getDimenPx(R.dimen.gap_vertical);
        findItem(createItem(23).nameRes(R.string.title_service_range));

        selectedItems = new ArrayList<>();

        String sTypes = profile.getString(ProfileField.service_type);
        if (!TextUtils.isEmpty(sTypes)) {
            String[] strings = sTypes.split(",");
            // names is indexed in step with strings. GlConfig must return at least one name per
            // code, or names[i] throws.
            String[] names = GlConfig.getInstance().getServiceNames(strings);

            int i = 0;
            for (String string : strings) {
                CuL2 item = new CuL2();
                item.put(CuL2Field.id, (Object) string);
                item.put(CuL2Field.name, (Object) names[i]);
                // Each preselected entry takes its code as id, the config name as name, and
                // selected set to true, so the list opens showing the current service types.
                item.put(CuL2Field.selected, true);

                selectedItems.add(item);

                i++;
            }
        }
        ItemServiceEdit2nd btn1 = (ItemServiceEdit2nd) createItem(61).nameRes(R.string.title_service_range).observer(new SelectObserver() {

            @Override
            public void onSelected(Object... data) {

                // The observer gets a code as data[0] and clears the same code in the related-46
                // grid, so the grid follows changes made in the list.
                String value = (String) data[0];

                ItemServiceEdit1st lv1 = (ItemServiceEdit1st) getItemByRelated(Integer.valueOf(46));
                lv1.deselect(value);
            }
        }).related(47);

        // Data is set only when codes were found, so an empty service_type leaves the list item
        // with its default data.
        if (!selectedItems.isEmpty()) {
            btn1.data(selectedItems);
        }
        findItem(btn1);

        findItem(createItem(10).height(gap).backgroundColor(-1));


        categories = new ArrayList<>();

        OrderedMap<?, Cu> map = (OrderedMap<?, Cu>) GlConfig.getInstance().getObject(GlConfig.Key.service);

        for (Cu category : map) {
            // Only categories whose display_in_biz_register is 1 are offered in the grid.
            if (category.getInt(Cu.CuField.display_in_biz_register) == 1) {
                categories.add((Cu) category.duplicate());
            }
        }

        // The grid receives the same selectedItems list as the list item as its selected data, and
        // lays the categories out in three columns.
        findItem(createItem(60).nameRes(R.string.title_service_range).data(categories).selectedData(selectedItems).related(46).column(3));
    }

    @Override
    public void setViewsValue() {
        super.setViewsValue();

        setOnClickListener(R.id.btn_footer_tv);

        final TextView textView = (TextView) findView(R.id.btn_footer_tv);
        textView.setText(R.string.confirm);

        showView(textView);
    }

    @Override
    public View createFooterView() {
        return inflateView(R.layout.layout_btn_footer);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_footer_tv) {
            // Nothing is sent unless checkItems passes.
            if (checkItems()) {
                saveServiceTypes();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            FormItem item = getItemByRelated(Integer.valueOf(46));
            // Returned data is used only when requestCode maps to the grid item. The returned data
            // list is then appended to the selected list.
            if (getItem(requestCode).equals(item)) {
                ItemServiceEdit2nd lv2 = (ItemServiceEdit2nd) getItemByRelated(Integer.valueOf(47));
                List items = (List) data.getSerializableExtra("data");
                lv2.addItems(items);
            }
        }
    }

    public void saveServiceTypes() {
        // refresh(0) and request id 0 are paired with stopRefresh in onNetworkSuccess.
        refresh(0);

        serviceTypes = getItemValue(47);
        executeRequest(0, ApiRequests.serviceAdd(serviceTypes));
    }

    @Override
    public void onNetworkSuccess(int requestId, Object result) {
        super.onNetworkSuccess(requestId, result);
        stopRefresh();

        ApiResult apiResult = (ApiResult) result;
        // A failed result only stops the refresh. No message is shown and the screen stays open.
        if (apiResult.isSuccess()) {
            Profile.getInstance().put(ProfileField.service_type, (Object) serviceTypes);
            if (TextUtils.isEmpty(serviceTypes)) {
                serviceTypeCodes = "";
            } else {
                // collect the parent code of each service code
                String[] types = serviceTypes.split(",");
                for (String string : types) {
                    // Worked example: serviceTypes "101,1203,7" gives "1", then "12", and skips
                    // "7" because of its length, so p_service_type becomes "1,12". Duplicates are
                    // kept, so "101,102" gives "1,1".
                    if (string.length() == 3) {
                        serviceTypeCodes += string.substring(0, 1) + ",";
                    } else if (string.length() == 4) {
                        serviceTypeCodes += string.substring(0, 2) + ",";
                    }
                }
                // Drops the trailing comma left by the last append.
                if (serviceTypeCodes.endsWith(",")) {
                    serviceTypeCodes = serviceTypeCodes.substring(0, serviceTypeCodes.length() - 1);
                }
            }

            Profile.getInstance().put(ProfileField.p_service_type, (Object) serviceTypeCodes);

            // The verification screens handle event 10 by recreating themselves, so they recheck
            // completeness against the new codes.
            EventBus.getInstance().post(10, Profile.getInstance());
            ToastUtil.show(R.string.edit_info_success);
            finish();
        }
    }

    @Override
    public Object onNetworkResponse(int requestId, ApiResponse response) throws Exception {
        // Every request id is parsed as CustomEVal, and onNetworkSuccess casts the parsed value to
        // ApiResult.
        return ApiParser.parseItem(response.getText(), CustomEVal.class);
    }

}
