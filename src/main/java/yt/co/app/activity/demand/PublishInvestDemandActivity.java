/*
 * Collects an investment demand on a form screen and publishes it. Each clickable field opens a
 * picker activity or a date dialog, and onActivityResult copies the returned selection into string
 * fields and onto that field's label. The footer button checks that industry, investment type,
 * description and target areas are filled, uploads any attached pictures through PicUploader, and
 * then sends one publish request. The reply is parsed into a PublishDemand and the screen closes
 * on success. Upload failures and server failures both go through onNetworkError under the publish
 * request id.
 */
package yt.co.app.activity.demand;

import android.support.annotation.LayoutRes;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.DemandAmountEditActivity;
import lib.ut.activity.SelectableListActivity;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.activity.dialog.DateTimePickerDialog;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.item.base.FormItem;
import lib.ut.model.PublishDemand;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.model.group.Group;
import lib.ut.ui.PicUploader;
import lib.ys.dimen.DimenUtil;
import lib.ys.form.FormItemEx;
import lib.ys.util.DateUtil;
import lib.ys.util.ToastUtil;

import org.json.JSONException;

import yt.co.app.R;
import yt.co.app.activity.me.UserInvestTypeEditActivity;

public class PublishInvestDemandActivity extends BaseFormActivity {
    private PicUploader uploader;

    private TextView investTypeView; //单选
    private TextView industryView; //单选
    private TextView addressView; // 多选
    private TextView amountView;
    private TextView endTimeView;

    private EditText descEdit;

    private TextView footerButton;
    private TextView investmentInfoView;

    /**
     * Id of the chosen industry, set from the single-select picker result; publishing is refused
     * while it is empty.
     */
    private String industryId;
    private String addressNames;
    /**
     * Comma-joined ids of the chosen areas, e.g. "3,7", sent as is in the publish request;
     * addressNames holds the matching names for the label.
     */
    private String addressIds;
    private String endTime;

    private String amount;
    private String currencyId;
    private String currencyText;
    /**
     * Continent list handed to the area picker, taken again on every open so earlier choices can
     * be marked as selected.
     */
    private ArrayList<Group> allGroups;
    /**
     * Areas picked last time, grouped by their group id; created in setViews, rebuilt in
     * onActivityResult and passed back to the picker so it opens with them checked.
     */
    private ArrayList<Group> selectedGroups;
    /**
     * Backs the end-date dialog; it only moves to a date the user picked when that date is not in
     * the past.
     */
    private Calendar endCalendar = Calendar.getInstance();
    private String description;

    private PublishDemand publishedDemand;
    private int lastRequestCode = -1;

    /**
     * Network request id for publishing; the other codes are activity request codes for the
     * pickers and are matched only in onActivityResult.
     */
    private static final int REQUEST_PUBLISH = 2000;
    private static final int REQUEST_INVEST_TYPE = 101;
    private static final int REQUEST_INDUSTRY = 102;
    private static final int REQUEST_ADDRESS = 103;
    private static final int REQUEST_AMOUNT_EDIT = 104;
    /**
     * Stays empty until the type picker returns a value, which blocks publishing until then.
     */
    private String investType = "";
    private String demandType;

    @Override
    public void initData() {
        super.initData();

        uploader = new PicUploader();
        // default end time: ten days from now
        endCalendar.setTimeInMillis(System.currentTimeMillis() + 864000000L);
        // Demand kind given by the caller, forwarded unchanged as the last argument of the publish
        // request.
        demandType = getIntent().getStringExtra("demandType");
    }

    @Override
    public View createHeaderView() {
        return inflateView(R.layout.layout_publish_inv_demand_header);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_demand_edit;
    }

    @LayoutRes
    @Override
    public int getContentFooterViewId() {
        return R.layout.layout_deman_edit_footer;
    }

    @Override
    public void initTitleBar() {
        setNavTitle(R.string.demand_information);
        initBackBar();
    }

    @Override
    protected void initItems() {
        // picture uploader, looked up again by its related key 4
        addItem(createItem(51)
                .mode(1)
                .related(4)
                .host(this)
                .limit(9));

        // Spacer item whose height is the gap_vertical dimension.
        addItem(createItem(10)
                .height(DimenUtil.getDimenPx(R.dimen.gap_vertical)));
    }

    @Override
    public void findViews() {
        super.findViews();

        footerButton = (TextView) findView(R.id.btn_footer_tv);
        descEdit = (EditText) findView(R.id.demand_edit_header_et_desc);
        investTypeView = (TextView) findView(R.id.project_invest_type_id);
        industryView = (TextView) findView(R.id.project_industry_id);
        addressView = (TextView) findView(R.id.project_address_id);
        amountView = (TextView) findView(R.id.project_amount_id);
        endTimeView = (TextView) findView(R.id.dialog_edit_demand_tv_end_time);
        investmentInfoView = (TextView) findView(R.id.investment_information_tv);

        investTypeView.setOnClickListener(this);
        industryView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        amountView.setOnClickListener(this);
        footerButton.setOnClickListener(this);
        // The whole end-date row reacts to taps; only its inner TextView is kept as a field.
        setOnClickListener(R.id.dialog_edit_demand_layout_start_time);
    }

    @Override
    public void setViews() {
        super.setViews();
        // Starts empty so onActivityResult can clear and refill it.
        selectedGroups = new ArrayList<Group>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.project_invest_type_id:
                Intent investTypeIntent = new Intent(this, UserInvestTypeEditActivity.class);
                investTypeIntent.putExtra("optType", 1);
                startActivityForResult(investTypeIntent, REQUEST_INVEST_TYPE);
                break;

            case R.id.project_industry_id:
                Intent industryIntent = new Intent(this, SelectableListActivity.class)
                        .putExtra("data", GlConfig.getInstance().getIndustryConfigs())
                        .putExtra("mode", 0)
                        .putExtra("title_id", R.string.select_industry);
                industryIntent.putExtra("optType", 1);
                startActivityForResult(industryIntent, REQUEST_INDUSTRY);
                break;

            case R.id.project_amount_id:
                Intent amountIntent = new Intent(this, DemandAmountEditActivity.class);
                amountIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.project_amount));
                startActivityForResult(amountIntent, REQUEST_AMOUNT_EDIT);
                break;

            case R.id.project_address_id:
                // A new copy of the continent list is taken on each open. When areas were picked
                // before, every child of every group is first unmarked, then marked again if its
                // id equals the id of any picked child, e.g. picked ids {5, 9} mark exactly the
                // children with id 5 or 9.
                allGroups = (ArrayList<Group>) GlConfig.getInstance().getContinents().clone();
                // mark the areas chosen before as selected
                if (selectedGroups != null && selectedGroups.size() > 0) {
                    Group tmpData;
                    Group selGroup;
                    Child subItem;
                    Child selSubItem;
                    for (int i = 0, count = allGroups.size(); i < count; i++) {
                        tmpData = allGroups.get(i);
                        List<Child> childs = tmpData.getChildren();
                        if (childs != null) {
                            for (int j = 0, c = childs.size(); j < c; j++) {
                                subItem = childs.get(j);
                                subItem.put(Child.ChildField.selected, false);
                                for (int m = 0, sc = selectedGroups.size(); m < sc; m++) {
                                    selGroup = selectedGroups.get(m);
                                    List<Child> selChilds = selGroup.getChildren();
                                    if (selChilds != null) {
                                        for (int n = 0, nc = selChilds.size(); n < nc; n++) {
                                            selSubItem = selChilds.get(n);
                                            if (selSubItem.getInt(Child.ChildField.id) == subItem.getInt(Child.ChildField.id)) {
                                                subItem.put(Child.ChildField.selected, true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Intent addressIntent = new Intent(this, SelectableListActivity.class)
                        .putExtra("data", allGroups)
                        .putExtra("mode", 1)
                        .putExtra("isShowRight", true)
                        .putExtra("title_id", R.string.target_area);
                // The picked groups also travel with the intent, so the picker receives both the
                // marked list and the selection itself.
                addressIntent.putExtra("selectable_selected", selectedGroups);
                addressIntent.putExtra("optType", 1);
                startActivityForResult(addressIntent, REQUEST_ADDRESS);

                break;

            case R.id.dialog_edit_demand_layout_start_time:
                // The dialog starts from the current end date and hides its time part, so only a
                // date is chosen.
                final DateTimePickerDialog dialog = new DateTimePickerDialog(this, endCalendar);
                dialog.setCalendar(endCalendar);
                dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog_) {
                        long endTime = dialog.getCalendar().getTimeInMillis();
                        // A date earlier than now only shows an error toast and leaves endCalendar
                        // and the label unchanged; otherwise both take the picked date, shown as
                        // yyyy-MM-dd.
                        if (System.currentTimeMillis() > endTime) {
                            ToastUtil.show(R.string.end_time_error);
                        } else {
                            endCalendar = dialog.getCalendar();
                            endTimeView.setText(formatDate(dialog.getCalendar().getTimeInMillis()));
                        }
                    }
                });
                dialog.setTimeVisible(false);
                dialog.show();
                break;

            case R.id.btn_footer_tv:
                // endTime is the label text as shown, so the request carries the formatted date
                // string, not a timestamp.
                endTime = endTimeView.getText().toString();
                description = descEdit.getText().toString();

                // Amount and currency are optional; each of these four values is required, and a
                // missing one only shows a toast.
                if (TextUtils.isEmpty(industryId) || TextUtils.isEmpty(investType) || TextUtils.isEmpty(description) || TextUtils.isEmpty(addressIds)) {
                    ToastUtil.show(R.string.enter_content_null);
                    break;
                }
                // Loading is shown before any upload so it covers both the upload and the publish
                // request; it is hidden in onNetworkSuccess when the publish succeeds.
                showLoading(0);
                FormItem imageItem = (FormItem) getRelatedItem(Integer.valueOf(4));
                ArrayList uploadFiles = (ArrayList) imageItem.getObject(FormItemEx.FormField.data);

                // Without pictures the demand is published at once with an empty picture id
                // string.
                if (uploadFiles == null || uploadFiles.isEmpty()) {
                    publishDemand("");
                    break;
                }
                // Pictures are uploaded first and the returned ids are comma-joined and published;
                // an upload failure is reported as a failed publish request.
                uploader.uploadImages(uploadFiles, new PicUploader.UploadCallback() {
                    @Override
                    public void onSuccess(String[] lists, String s) {
                        String imageIds = joinArray(lists);
                        publishDemand(imageIds);
                    }

                    @Override
                    public void onError(String message) {
                        onNetworkError(REQUEST_PUBLISH, new ApiError(message));
                    }
                });
                break;
        }
    }

    /**
     * Passes the form values to attractAdd by position, with empty strings in the slots this form
     * does not use.
     */
    private void publishDemand(String imageIds) {
        executeRequest(REQUEST_PUBLISH, ApiRequests.attractAdd(
                "", investType, addressIds, "", amount, endTime, description, imageIds, currencyId, industryId, "", demandType));
    }

    @Override
    public Object onNetworkResponse(int id, ApiResponse resp) throws JSONException {
        // Every response is parsed as an ApiResult carrying a PublishDemand, which
        // onNetworkSuccess unpacks.
        return ApiParser.parseItem(resp.getText(), PublishDemand.class);
    }

    @Override
    public void onNetworkSuccess(int id, Object data) {
        // Only the publish request is handled; a reply that reports failure becomes an ApiError
        // with the server message and goes to onNetworkError.
        if (id == REQUEST_PUBLISH) {
            final ApiResult result = (ApiResult) data;
            if (result.isSuccess()) {
                hideLoading();
                publishedDemand = (PublishDemand) result.getData();
                ToastUtil.show(R.string.toast_demand_publish_succeed);
                finish();
            } else {
                onNetworkError(id, new ApiError(result.getMessage()));
            }
        }
        // Success and error both record the id of the request that last finished.
        lastRequestCode = id;
    }

    @Override
    public void onNetworkError(int id, ApiError ex) {
        super.onNetworkError(id, ex);
        lastRequestCode = id;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves all earlier values as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_INVEST_TYPE:
                String investTypeName = data.getStringExtra("invest_type_name");
                investType = data.getStringExtra("invest_type");
                investTypeView.setText(investTypeName);
                break;

            case REQUEST_INDUSTRY:
                // The industry picker is single-select and returns one Child under
                // "selector_result".
                Child result = (Child) data.getSerializableExtra("selector_result");
                String name = result.getString(Child.ChildField.name);
                industryId = result.getString(Child.ChildField.id);
                industryView.setText(name);
                break;

            case REQUEST_ADDRESS:

                // The multi-select picker returns a flat list of children; a missing or empty list
                // returns early and keeps the previous areas.
                List<Child> resultList = (List<Child>) data.getSerializableExtra("selected_list");
                if (resultList == null || resultList.isEmpty()) {
                    return;
                }

                final int totalCount = resultList.size();
                String[] mCountries = new String[totalCount];
                String[] mCountryIds = new String[totalCount];
                // selectedGroups is rebuilt from scratch: each child joins the group with its
                // group_id, or a new group is made, e.g. children A and C in group 1 and B in
                // group 2 give group 1 [A, C] and group 2 [B].
                selectedGroups.clear();
                String nameFormat = "";
                String idFormat = "";
                for (int i = 0; i < totalCount; i++) {
                    Child tmpChild = resultList.get(i);
                    Group tmpItem = null;
                    List<Child> childs = null;
                    if (selectedGroups.size() > 0) {
                        for (Group item : selectedGroups) {
                            if (item.getInt(Group.GroupField.id) == tmpChild.getInt(Child.ChildField.group_id)) {
                                tmpItem = item;
                                childs = tmpItem.getChildren();
                                break;
                            }
                        }
                    }

                    if (tmpItem == null) {
                        tmpItem = new Group();
                        selectedGroups.add(tmpItem);
                        childs = new ArrayList<Child>();
                    }
                    childs.add(tmpChild);
                    tmpItem.put(Group.GroupField.id, tmpChild.getInt(Child.ChildField.group_id));
                    tmpItem.put(Group.GroupField.children, childs);

                    String code = tmpChild.getString(Child.ChildField.id);
                    String item = tmpChild.getString(Child.ChildField.name);
                    mCountries[i] = code;
                    mCountryIds[i] = item;
                    // Each value is followed by a comma and the last one is cut below, which works
                    // because the list has at least one entry, e.g. ids 4 and 8 give "4,8," and
                    // then "4,8".
                    nameFormat += item + ",";
                    idFormat += code + ",";
                }
                nameFormat = nameFormat.substring(0, nameFormat.length() - 1);
                idFormat = idFormat.substring(0, idFormat.length() - 1);

                addressIds = idFormat;
                addressNames = nameFormat;
                addressView.setText(addressNames);
                break;
            case REQUEST_AMOUNT_EDIT:
                amount = data.getStringExtra("content");
                currencyId = data.getStringExtra("currencyId");
                currencyText = data.getStringExtra("currencyText");
                // Currency values are stored even when no amount came back, but the label changes
                // only for a non-empty amount, e.g. amount 500 with currency text EUR shows "500
                // EUR".
                if (!TextUtils.isEmpty(amount)) {
                    amountView.setText(amount + " " + currencyText);
                }
                break;
        }
    }

    private String formatDate(long time) {
        return DateUtil.format(time, "yyyy-MM-dd");
    }

    /**
     * Joins values with commas using String.valueOf, e.g. {"a","b","c"} gives "a,b,c"; an empty
     * array gives "" and a null array gives the text "null".
     */
    public static String joinArray(Object[] arrays) {
        if (arrays == null) {
            return "null";
        }

        int size = arrays.length;
        int last = size - 1;
        if (last == -1) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // The loop has no condition; it returns right after appending the element at index last,
        // so no trailing comma is written.
        for (int i = 0; ; i++) {
            sb.append(String.valueOf(arrays[i]));
            if (i == last) {
                return sb.toString();
            }
            sb.append(",");
        }
    }
}
