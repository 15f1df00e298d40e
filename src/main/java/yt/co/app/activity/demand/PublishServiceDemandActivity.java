/*
 * Collects a service demand and publishes it along the same path as the investment form. The
 * service field opens a multi-select picker, the country field a single-select picker and the
 * end-date row a date dialog, and onActivityResult copies each result into string fields and
 * labels. The footer button requires services, description and country, uploads attached pictures
 * through PicUploader when there are any, then sends one publish request. It closes the screen
 * when the server reports success.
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
import lib.ut.ui.PicUploader;
import lib.ys.dimen.DimenUtil;
import lib.ys.form.FormItemEx;
import lib.ys.util.DateUtil;
import lib.ys.util.ToastUtil;

import org.json.JSONException;

import yt.co.app.R;

public class PublishServiceDemandActivity extends BaseFormActivity {
    private PicUploader uploader;

    private TextView addressView; // 单选
    private TextView serviceView; // 多选
    private TextView endTimeView;

    private EditText descEdit;

    private TextView footerButton;

    private String endTime;
    /**
     * Comma-joined ids of the chosen services, sent in the publish request; serviceNames holds the
     * names shown in the label.
     */
    private String serviceIds;

    /**
     * Backs the end-date dialog; it is replaced only by a picked date that is not in the past.
     */
    private Calendar endCalendar = Calendar.getInstance();
    private String description;

    private PublishDemand publishedDemand;
    private int lastRequestCode = -1;

    /**
     * Network request id for publishing; the other codes are activity request codes for the
     * pickers.
     */
    private static final int REQUEST_PUBLISH = 2000;
    private static final int REQUEST_SERVICE = 101;
    private static final int REQUEST_ADDRESS = 103;
    /**
     * Id of the single country returned by the picker; required before publishing.
     */
    private String addressId;
    private String addressName;
    private String categoryId;
    private String serviceNames;
    private String demandType;

    @Override
    public void initData() {
        super.initData();

        uploader = new PicUploader();
        // default end time: ten days from now
        endCalendar.setTimeInMillis(System.currentTimeMillis() + 864000000L);
        // Demand kind given by the caller, forwarded as the last argument of the publish request.
        demandType = getIntent().getStringExtra("demandType");
    }

    @Override
    public View createHeaderView() {
        return inflateView(R.layout.layout_publish_service_demand_header);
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
        serviceView = (TextView) findView(R.id.project_service_id);
        addressView = (TextView) findView(R.id.project_address_id);
        endTimeView = (TextView) findView(R.id.dialog_edit_demand_tv_end_time);

        serviceView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        footerButton.setOnClickListener(this);

        // The whole end-date row reacts to taps; only its inner TextView is kept as a field.
        setOnClickListener(R.id.dialog_edit_demand_layout_start_time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.project_service_id:
                // Services come from the grouped service type config in multi-select mode; no
                // earlier choice is passed back, so the picker opens without it.
                Intent serviceIntent = new Intent(this, SelectableListActivity.class)
                        .putExtra("data", GlConfig.getInstance().getServiceTypeGroups())
                        .putExtra("mode", 1)
                        .putExtra("isShowRight", true)
                        .putExtra("title_id", R.string.demand_service_select);
                serviceIntent.putExtra("optType", 1);
                startActivityForResult(serviceIntent, REQUEST_SERVICE);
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
                        // A past date only shows an error toast; otherwise endCalendar and the
                        // label take the picked date as yyyy-MM-dd.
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

            case R.id.project_address_id:
                // Countries come from the continent config in single-select mode.
                Intent addressIntent = new Intent(this, SelectableListActivity.class)
                        .putExtra("data", GlConfig.getInstance().getContinents())
                        .putExtra("mode", 0)
                        .putExtra("title_id", R.string.local_country_select);
                addressIntent.putExtra("optType", 1);
                startActivityForResult(addressIntent, REQUEST_ADDRESS);
                break;

            case R.id.btn_footer_tv:
                // The request gets the date as the label text, not a timestamp.
                endTime = endTimeView.getText().toString();
                description = descEdit.getText().toString();

                // Services, description and country are required; a missing one only shows a
                // toast.
                if (TextUtils.isEmpty(serviceIds) || TextUtils.isEmpty(description) || TextUtils.isEmpty(addressId)) {
                    ToastUtil.show(R.string.enter_content_null);
                    break;
                }
                // Loading covers both the upload and the publish request and is hidden in
                // onNetworkSuccess on success.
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
     * Same request as the investment form: the country id fills the slot where that form sends
     * areas, service ids fill a slot it leaves empty, and the amount, currency and industry slots
     * are empty here.
     */
    private void publishDemand(String imageIds) {
        executeRequest(REQUEST_PUBLISH, ApiRequests.attractAdd(
                "", "", addressId, categoryId, "", endTime, description, imageIds, "", "", serviceIds, demandType));
    }

    @Override
    public Object onNetworkResponse(int id, ApiResponse resp) throws JSONException {
        // Every response is parsed as an ApiResult carrying a PublishDemand.
        return ApiParser.parseItem(resp.getText(), PublishDemand.class);
    }

    @Override
    public void onNetworkSuccess(int id, Object data) {
        // Only the publish request is handled; a failed reply becomes an ApiError with the server
        // message and goes to onNetworkError.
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
        // A cancelled picker leaves earlier values as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_SERVICE:

                // The picker returns a flat list; a missing or empty list returns early and keeps
                // the previous services. No grouping is kept, only comma-joined ids and names.
                List<Child> resultList = (List<Child>) data.getSerializableExtra("selected_list");
                if (resultList == null || resultList.isEmpty()) {
                    return;
                }

                final int totalCount = resultList.size();
                String[] mCountries = new String[totalCount];
                String[] mCountryIds = new String[totalCount];
                String nameFormat = "";
                String idFormat = "";
                for (int i = 0; i < totalCount; i++) {
                    Child tmpChild = resultList.get(i);

                    String code = tmpChild.getString(Child.ChildField.id);
                    String item = tmpChild.getString(Child.ChildField.name);
                    mCountries[i] = code;
                    mCountryIds[i] = item;
                    // The trailing comma is cut below, which works because the list is not empty,
                    // e.g. ids 2 and 6 give "2,6," and then "2,6".
                    nameFormat += item + ",";
                    idFormat += code + ",";
                }
                nameFormat = nameFormat.substring(0, nameFormat.length() - 1);
                idFormat = idFormat.substring(0, idFormat.length() - 1);

                serviceIds = idFormat;
                serviceNames = nameFormat;
                serviceView.setText(serviceNames);
                break;
            case REQUEST_ADDRESS:
                // The country picker is single-select and returns one Child under
                // "selector_result".
                Child result = (Child) data.getSerializableExtra("selector_result");
                addressName = result.getString(Child.ChildField.name);
                addressId = result.getString(Child.ChildField.id);
                addressView.setText(addressName);
                break;
            default:
                break;
        }
    }

    private String formatDate(long time) {
        return DateUtil.format(time, "yyyy-MM-dd");
    }

    /**
     * Joins values with commas using String.valueOf, e.g. {"a","b"} gives "a,b"; an empty array
     * gives "" and a null array gives the text "null".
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
        // The loop ends by returning right after the element at index last, so no trailing comma
        // is written.
        for (int i = 0; ; i++) {
            sb.append(String.valueOf(arrays[i]));
            if (i == last) {
                return sb.toString();
            }
            sb.append(",");
        }
    }
}
