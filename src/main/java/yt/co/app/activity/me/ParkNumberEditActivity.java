/*
 * Edits the park's companies image together with its company count. The form shows the stored
 * list_of_companies value as an image row and the count as an input row tagged 40. Picking an
 * image uploads it and swaps companiesValue for the uploaded URL. Save checks both values and
 * sends them in one CompanyProfileUpdater request. A successful profile reply is merged into the
 * shared Profile, posted as event 10 with the data, and then closes the screen.
 */
package yt.co.app.activity.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lib.network.error.ApiError;
import lib.network.param.NameValuePair;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.item.base.FormItem;
import lib.ut.model.Park;
import lib.ut.model.Profile;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.stats.EventBus;
import lib.ut.ui.PicUploader;
import lib.ys.util.ToastUtil;

import yt.co.app.R;

/**
 * 编辑入驻企业
 */
public class ParkNumberEditActivity extends BaseFormActivity {
    /**
     * Image row that onActivityResult compares with the row found for a returned position.
     */
    FormItem companiesItem;
    /**
     * 个人资料
     */
    private Profile profile;
    /**
     * 是否中文
     */
    private boolean useChineseKeys;

    private PicUploader imageUploader;

    /**
     * Kept after buildForm so an upload failure can restore the stored companies value.
     */
    Park park;
    /**
     * companiesValue first holds the stored URL, then the local path of a picked image while it
     * uploads, then the uploaded URL, and save checks it. companyCountText is read from the row
     * tagged 40 when save is pressed.
     */
    private String companiesValue, companyCountText;

    /**
     * Code 100 is passed to the error handler when an upload fails, and submitField matches it to
     * the list_of_companies name.
     */
    private int requestCode = 100;

    @Override
    public void initTitleBar() {
        getTitleBar().setTitle(R.string.edit_park_number_info);
        initBackBar();
        setClickListener(R.string.save_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save checks the image first and then the count; submitCompanies runs only when
                // both are non-empty.
                if (TextUtils.isEmpty(companiesValue)) {
                    ToastUtil.show(R.string.please_select_photo);
                } else {
                    companyCountText = getItemValue(40);
                    if (TextUtils.isEmpty(companyCountText)) {
                        ToastUtil.show(R.string.enter_content_null);
                    } else {
                        submitCompanies();
                    }
                }
            }
        });
    }

    @Override
    protected void initItems() {
    }

    @Override
    public void initData() {
        super.initData();

        useChineseKeys = ConfigPrefs.getInstance().isChinese();
        profile = Profile.getInstance();
        imageUploader = new PicUploader();
    }

    @Override
    public void setViews() {
        super.setViews();
        buildForm();
    }

    protected void buildForm() {
        park = (Park) profile.getObject(Profile.ProfileField.park_detail);

        companiesValue = park.getString(Park.ParkField.list_of_companies);
        companiesItem = findItem(createItem(0).nameRes(R.string.list_of_companies).value((Object) companiesValue).tag(9)
             .mode(1).enable(true));
        // The count row is tagged 40, which is how getItemValue(40) finds it when saving.
        findItem(createItem(42).nameRes(R.string.edit_park_number_info).text(park.getString(Park.ParkField.company_count))
                .enable(true).tag
                (40));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            // Codes below 100 are treated as form positions; only the companies row is handled.
            if (requestCode < 100) {
                FormItem item = getItem(requestCode);
                if (item.equals(companiesItem)) {
                    final ArrayList<String> selectedImages = data.getStringArrayListExtra("images");
                    if (!selectedImages.isEmpty() && selectedImages.size() > 0) {
                        companiesValue = selectedImages.get(0); //默认选第一张
                        showLoading(0);
                        imageUploader.uploadImage(companiesValue, new PicUploader.UploadCallback() {
                            @Override
                            public void onSuccess(String[] images, String thumb) {
                                hideLoading();
                                // A successful upload replaces the local path with the first
                                // uploaded URL; nothing reaches the server until save.
                                companiesValue = images[0];
                            }

                            @Override
                            public void onError(String uri) { //图片上传失败回调
                                // On failure the value goes back to the park's stored list so save
                                // does not send the local path.
                                companiesValue = park.getString(Park.ParkField.list_of_companies);
                                onRequestError(ParkNumberEditActivity.this.requestCode, new ApiError(uri));
                                hideLoading();
                            }
                        });
                    } else {
                        showToast(new int[]{R.string.toast_pick_photo_failed});
                    }
                }
            }
        }
    }

    public void submitCompanies() {
        showLoading(0);
        ApiRequests.CompanyProfileUpdater updater = ApiRequests.CompanyProfileUpdater.builder();
        // The count is read again from row 40 here rather than from companyCountText, and the
        // request goes out under code 0.
        updater.setListOfCompanies(companiesValue).setCompanyCount(getItemValue(40));
        executeRequest(0, updater.build());
    }

    @Override
    public Object parseResponse(int requestCode, ApiResponse response) throws Exception {
        return ApiParser.parseProfile(response.getText());
    }

    @Override
    public void onRequestSuccess(int requestCode, Object data) {
        super.onRequestSuccess(requestCode, data);
        hideLoading();
        ApiResult result = (ApiResult) data;
        if (result.isSuccess()) {
            Profile.getInstance().mergeFrom((Profile) result.getData());
            // Event 10 carries the returned profile; NewParkBusinessInformationActivity recreates
            // itself on this event.
            EventBus.getInstance().post(10, result.getData());
            ToastUtil.show(R.string.edit_info_success);
            finish();
        } else {
            ToastUtil.show(result.getMessage());
        }
    }

    /**
     * Sends one list_of_companies pair when called with code 100; any other code leaves the name
     * unset.
     */
    private void submitField(String value, int requestCode) {
        showLoading(0);
        NameValuePair citem = new NameValuePair();
        if (requestCode == this.requestCode) {
            citem.setName("list_of_companies");
        }
        citem.setValue(value);
        List<NameValuePair> itemList = new ArrayList<NameValuePair>();
        itemList.add(citem);
        executeRequest(requestCode, ApiRequests.updateUserFields(itemList));
    }
}
