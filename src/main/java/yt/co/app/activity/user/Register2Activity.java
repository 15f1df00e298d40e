/*
 * Provides a step-two form built from base info-edit items: an avatar, an industry picker, a city
 * picker and a province item. Submitting requires checkItems to pass and uploads the images held
 * by the item whose related key is 4. It then sends the text of item 0 and the first uploaded URL
 * as step 2. On success the profile is merged and, depending on the step-3 flag, Register3Activity
 * or the main screen opens. Item events for the sample view show a license sample dialog.
 */
package yt.co.app.activity.user;

import android.support.annotation.LayoutRes;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.ContactUsActivity;
import lib.ut.activity.SelectableListActivity;
import lib.ut.activity.base.user.BaseInfoEditActivity;
import lib.ut.item.base.FormItem;
import lib.ut.model.Profile;
import lib.ut.model.config.CityConfig;
import lib.ut.model.config.GlConfig;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.prefs.UserPrefs;
import lib.ut.ui.PicUploader;
import lib.ys.form.FormItemEx;

import yt.co.app.R;
import yt.co.app.activity.NewMainActivity;
import yt.co.app.dialog.LicenseSampleDialog;

public class Register2Activity extends BaseInfoEditActivity {

    @Override
    public void initTitleBar() {
        setNavTitle(R.string.title_company_aic_info);
        // The skip link is hidden as soon as the title bar is set up.
        goneView(findView(R.id.edit_footer_skip_tv));
    }

    @Override
    public void setViews() {
        super.setViews();
        setOnClickListener(R.id.edit_footer_skip_tv);
        setOnClickListener(R.id.aic_content_footer_tv);
    }

    /**
     * Passed to the industry picker as its startActivityForResult extra. Mode 1 there allows
     * several industries, unlike the single pick in NewRegister2Activity.
     */
    private int industryRequestCode = 102;

    @Override
    protected void initItems() {
        super.initItems();
        // Items appear in the order they are added, with createItem(10) placed between the fields.
        addItem(createItem(1).nameRes(R.string.avatar).drawable(R.mipmap.ic_take_pic_def).extra(Integer.valueOf(9)).enable(true));
        addItem(createItem(10));
        Intent intent = new Intent(this, SelectableListActivity.class).putExtra("data", GlConfig.getInstance().getIndustryConfigs()).putExtra("mode", 1).putExtra("startActivityForResult", industryRequestCode).putExtra("title_id", R.string.industry_select);
        addItem(createItem(21).nameRes(R.string.industry_select).intent(intent).enable(true));
        addItem(createItem(10));
        Intent targetIntent = SelectableListActivity.createIntent(CityConfig.getInstance().getCities(), 0, R.string.title_city_select);
        // The city item carries related key 2 and opens the single-select city list.
        addItem(createItem(30).nameRes(R.string.city).intent(targetIntent).extra(Integer.valueOf(2)).enable(true));
        addItem(createItem(10));
        addItem(createItem(40).nameRes(R.string.province_select).extra(Integer.valueOf(60)).enable(true));
        addItem(createItem(10));
    }

    private void saveInfo(String company_license, String company_business) {
        // Only the registration code and the license image URL are sent with this step.
        executeRequest(0, ApiRequests.RegisterStepUpdater.builder().setRegistCode(company_license).setRegUrl(company_business).setStep(2).build());
    }

    @Override
    public void onItemEvent(View v, int tag, Object item) {
        switch (v.getId()) {
            case R.id.layout_pics_tv_sample:
                LicenseSampleDialog sampleDialog = new LicenseSampleDialog(this);
                sampleDialog.setTitleRes(R.string.license_photo_sample);
                sampleDialog.show();
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aic_content_footer_tv:
                startActivity(ContactUsActivity.class);
                break;
            case R.id.edit_footer_skip_tv://跳过
                if (UserPrefs.getInstance().isStep3Ignored())
                    startActivity(Register3Activity.class);
                else
                    startActivity(NewMainActivity.class);
                UserPrefs.getInstance().setStepIgnored(2);
                break;
            default:
                // Nothing is uploaded unless checkItems passes. The upload callback then sends
                // item 0's text with the first URL, or reports a failure through onNetworkError
                // with flag 0.
                if (checkItems()) {
                    showLoading(0);
                    bindItems((ArrayList) ((FormItem) getItemByRelated(Integer.valueOf(4))).getObject(FormItemEx.FormField.data), new PicUploader.UploadCallback() {
                        @Override
                        public void onSuccess(String[] urls, String thumbUrls) {
                            String company_license = urls[0];
                            saveInfo(getItemText(0), company_license);
                        }

                        @Override
                        public void onError(String error) {
                            onNetworkError(0, new ApiError(error));
                        }
                    });
                }
                break;
        }
    }

    @Override
    public Object onNetworkResponse(int flag, ApiResponse response) throws Exception {

        return ApiParser.parseProfile(response.getText());
    }

    @Override
    public void onNetworkSuccess(int flag, Object result) {
        ApiResult apiResult = (ApiResult) result;
        if (apiResult.isSuccess()) {
            stopLoading();
            Profile.getInstance().mergeFrom((Profile) apiResult.getData());
            // The next screen is chosen the same way as in the skip branch. This activity is not
            // finished here.
            if (UserPrefs.getInstance().isStep3Ignored())
                startActivity(Register3Activity.class);
            else
                startActivity(NewMainActivity.class);
            UserPrefs.getInstance().put("KStepIgnore_2", false);
        } else {
            onNetworkError(flag, new ApiError(apiResult.getMessage()));
        }
    }

    @Override
    public void onEvent(int eventId, Object data) {
        switch (eventId) {
            case 5:
                finish();
                break;
        }
    }

    @Override
    public
    @LayoutRes
    int getContentFooterViewId() {
        // Supplies the footer layout whose aic_content_footer_tv opens the contact screen.
        return R.layout.layout_aic_content_footer;
    }

    @Override
    public View createFooterView() {
        return inflateView(R.layout.layout_edit_footer_skip);
    }
}
