/*
 * Builds a form that shows a park profile's business fields. Most rows open an editor activity
 * preloaded with the current value and the key of the field to edit. Data comes from the Profile
 * passed in the intent, or else from the shared Profile instance, and buildForm reads its
 * park_detail object. Logo, company-type and company-under picks come back through
 * onActivityResult and are sent one field at a time by submitField. A successful response is
 * merged into the shared Profile and posted as event 10, and onEvent then recreates the screen so
 * it rebuilds from the merged data.
 */
package yt.co.app.activity.me;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.network.error.ApiError;
import lib.network.param.NameValuePair;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.activity.me.NewCredentialsActivity;
import lib.ut.activity.me.UserInfoEditActivity;
import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.item.base.FormItem;
import lib.ut.model.CustomEVal;
import lib.ut.model.Park;
import lib.ut.model.Profile;
import lib.ut.model.config.CityConfig;
import lib.ut.model.config.CountryConfig;
import lib.ut.model.config.Cu;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.stats.EventBus;
import lib.ut.ui.FormatUtil;
import lib.ut.ui.PermissionUtils;
import lib.ut.ui.PicUploader;
import lib.ut.view.PermissionHintDialog;
import lib.ys.collection.OrderedMap;
import lib.ys.form.FormItemEx;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

import yt.co.app.R;
import yt.co.app.activity.ParkTypeModifyActivity;

/**
 * 业务信息
 */
public class NewParkBusinessInformationActivity extends BaseFormActivity {

    /**
     * Handles to form rows that later code compares against or refreshes; parkNameItem is assigned
     * twice in buildForm and ends up holding the park name row.
     */
    FormItem parkNameItem, addressItem, telephoneItem, companiesItem, logoItem, companyTypeItem, companyUnderItem, certifyItem;

    /**
     * Button view inside the certification row; buildForm looks it up from the row's holder, and
     * it is relabelled there and again after a successful certification request.
     */
    TextView certifyButton;

    private Profile profile;
    /**
     * Read from ConfigPrefs in initData; it picks "name" or "name_en" as the key the park name
     * editor edits.
     */
    private boolean useChineseKeys;
    private PicUploader imageUploader;
    private String imagePath;
    /**
     * Starts true and is cleared by getValueState whenever a checked value is empty; nothing in
     * this class sets it back to true, so one blank field blocks the certification click until a
     * recreate builds a new instance.
     */
    private boolean editable = true;
    /**
     * Holds the hint dialog now on screen so showPermissionDialog can dismiss an older one before
     * creating another; both listener callbacks reset it to null.
     */
    private PermissionHintDialog permissionDialog = null;
    /**
     * Request codes used both for executeRequest and for choosing the field name in submitField:
     * 100 maps to logo_url, 103 to company_type, 102 to company_under. They sit at or above 100 so
     * onActivityResult can tell them apart from form positions, which it treats as below 100; 101
     * is used literally for the certification request.
     */
    private int logoRequestCode = 100;
    private int companyTypeRequestCode = 103;
    private int companyUnderRequestCode = 102;

    @Override
    public void initTitleBar() {
        getTitleBar().setTitle(R.string.park_info);
        initBackBar();
    }

    @Override
    protected void initItems() {
    }

    @Override
    public void initData() {
        super.initData();
        // When present, the Profile extra takes priority; onEvent removes it before recreate so
        // the rebuilt screen reads the shared instance instead.
        profile = (Profile) getIntent().getSerializableExtra("Profile");

        if (profile == null) {
            profile = Profile.getInstance();
        }

        useChineseKeys = ConfigPrefs.getInstance().isChinese();
        // One uploader instance is reused for every logo upload from this screen.
        imageUploader = new PicUploader();
    }

    @Override
    public void setViews() {
        super.setViews();
        buildForm();
        // Asks for camera and storage permissions once the form exists; the hint dialog only
        // appears when at least one of them is missing.
        checkPermissions();
    }

    /**
     * Each row is created and passed to findItem in display order, and each text row's state comes
     * from getValueState, so building the form also decides the value of editable.
     */
    private void buildForm() {

        // park_detail is cast to Park and used without a null check, so the profile must already
        // hold park details when this runs.
        Park mPark = (Park) profile.getObject(Profile.ProfileField.park_detail);

        // This first assignment holds the disabled tip row; parkNameItem is overwritten a few
        // lines down with the editable park name row.
        parkNameItem = findItem(createItem(72).nameRes(R.string.tip).text(R.string.verify_step_info).enable(false));

        findItem(createItem(21).nameRes(R.string.utou_role).text(R.string.role_park));

        findItem(createItem(10));

        String parkNameStr = FormatUtil.getDisplayName(mPark);

        Intent parkNameIntent = new Intent(this, UserInfoEditActivity.class);
        parkNameIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.park_name));
        parkNameIntent.putExtra("tipContent", getString(R.string.park_name));
        // The edit key follows the locale flag: a Chinese locale edits "name" and any other edits
        // "name_en".
        parkNameIntent.putExtra("editKey", useChineseKeys ? "name" : "name_en");
        parkNameIntent.putExtra("mContent", parkNameStr);

        parkNameItem = findItem(createItem(21).nameRes(R.string.park_name).state(getValueState(parkNameStr)).intent(parkNameIntent).enable(true));

        String logoUrl = mPark.getString(Park.ParkField.logo_url);

        // only records whether the logo is missing
        getValueState(logoUrl);

        // Unlike the text rows, the logo row carries the URL itself as its value and gets a fixed
        // state of 3; its pick result comes back through onActivityResult and is uploaded there.
        logoItem = findItem(createItem(0).nameRes(R.string.park_logo).value((Object) logoUrl).tag(9).state(3).mode(1).enable(true));

        String identification = mPark.getString(Park.ParkField.service_types);

        Intent identificationIntent = new Intent(this, UserInfoEditActivity.class);
        identificationIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.service_direction));
        identificationIntent.putExtra("tipContent", getString(R.string.service_direction));
        identificationIntent.putExtra("editKey", "service_types");
        identificationIntent.putExtra("lines", true);
        identificationIntent.putExtra("mContent", identification);

        findItem(createItem(21).nameRes(R.string.service_direction).intent(identificationIntent).state(getValueState(identification)).enable(true));

        String type = mPark.getString(Park.ParkField.type);
        String parkType = "";
        // Linear scan over the configured park types: the last entry whose id equals the park's
        // type supplies the label, and parkType stays "" when none matches, so the row then gets
        // state 1. Example: with type "2" and entries whose ids are 1, 2 and 3, parkType becomes
        // the type label of entry 2.
        OrderedMap<?, Cu> parkTypes = (OrderedMap<?, Cu>) GlConfig.getInstance().get(GlConfig.Key.park_type);
        for (Cu c : parkTypes) {
            parkType = c.getString(Cu.CuField.id).equals(type) ? c.getString(Cu.CuField.type) : parkType;
        }

        // The park type editor is started with no extras.
        Intent categoryIntent = new Intent(this, ParkTypeModifyActivity.class);

        findItem(createItem(21).nameRes(R.string.park_type).intent(categoryIntent).state(getValueState(parkType)).enable(true));

        String intro = mPark.getString(Park.ParkField.intro);

        Intent introIntent = new Intent(this, UserInfoEditActivity.class);
        introIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.park_introduction));
        introIntent.putExtra("tipContent", getString(R.string.park_introduction));
        introIntent.putExtra("editKey", "intro");
        introIntent.putExtra("lines", true);
        introIntent.putExtra("mContent", intro);

        findItem(createItem(21).nameRes(R.string.park_introduction).intent(introIntent).state(getValueState(intro))
                .enable(true));

        String advantage = mPark.getString(Park.ParkField.park_advantage);

        Intent advantageIntent = new Intent(this, UserInfoEditActivity.class);
        advantageIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.park_advantage));
        advantageIntent.putExtra("tipContent", getString(R.string.park_advantage));
        advantageIntent.putExtra("editKey", "park_advantage");
        advantageIntent.putExtra("mContent", advantage);
        advantageIntent.putExtra("lines", true);

        findItem(createItem(21).nameRes(R.string.park_advantage).intent(advantageIntent).state(getValueState(advantage)).enable(true));


        findItem(createItem(10));

        String lawsAndRegulations = mPark.getString(Park.ParkField.laws_and_regulations);

        Intent lawsAndRegulationsIntent = new Intent(this, UserInfoEditActivity.class);
        lawsAndRegulationsIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.related_policies));
        lawsAndRegulationsIntent.putExtra("tipContent", getString(R.string.related_policies));
        lawsAndRegulationsIntent.putExtra("editKey", "laws_and_regulations");
        lawsAndRegulationsIntent.putExtra("lines", true);
        lawsAndRegulationsIntent.putExtra("mContent", lawsAndRegulations);

        findItem(createItem(21).nameRes(R.string.related_policies).intent(lawsAndRegulationsIntent).state(getValueState(lawsAndRegulations))
                .enable(true));


        String businessCost = mPark.getString(Park.ParkField.business_cost);

        Intent businessCostIntent = new Intent(this, UserInfoEditActivity.class);
        businessCostIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.business_cost));
        businessCostIntent.putExtra("tipContent", getString(R.string.business_cost));
        businessCostIntent.putExtra("editKey", "business_cost");
        businessCostIntent.putExtra("lines", true);
        businessCostIntent.putExtra("mContent", businessCost);

        findItem(createItem(21).nameRes(R.string.business_cost).intent(businessCostIntent).state(getValueState(businessCost))
                .enable(true));

        //认证信息
        Intent certificationInfoIntent = new Intent(this, NewCredentialsActivity.class);
        certificationInfoIntent.putExtra("edit_flag", 1);

        // The certification row's state comes from the profile's reg_url_json, not from the park
        // object.
        String regUrlJson = profile.getString(Profile.ProfileField.reg_url_json);

        findItem(createItem(21).nameRes(R.string.certification_information).state(getValueState(regUrlJson))
                .intent(certificationInfoIntent).enable(true));

        String companiesValue = mPark.getString(Park.ParkField.list_of_companies);
        // This row opens ParkNumberEditActivity, which edits the same list_of_companies value
        // together with the company count.
        companiesItem = findItem(createItem(21).nameRes(R.string.companies).state(getValueState(companiesValue)).intent(new Intent(this, ParkNumberEditActivity.class)).enable(true));


        Intent addrIntent = new Intent(this, AddressEditActivity.class);
        addrIntent.putExtra("type", 2);
        addrIntent.putExtra("showFreeCountry", false);

        String mCountryId = mPark.getString(Park.ParkField.country_id);
        String mCityIdId = mPark.getString(Park.ParkField.city_id);

        String contentCountry = GlConfig.getInstance().getName(mCountryId);
        // When the country id equals "86", the city id is looked up in CityConfig, otherwise in
        // CountryConfig.
        String contentCityId = "86".equals(mCountryId) ? CityConfig.getInstance().getName(mCityIdId) : CountryConfig.getInstance().getName(mCityIdId);

        // With an empty country id, the address editor gets none of the location extras, only the
        // type, the free-country flag and the street address.
        if (!StringUtils.isEmpty(mCountryId)) {
            addrIntent.putExtra("countryId", mCountryId);
            addrIntent.putExtra("cityId", mCityIdId);
            addrIntent.putExtra("countryName", contentCountry);
            addrIntent.putExtra("cityName", contentCityId);
        }

        addrIntent.putExtra("address", mPark.getString(Park.ParkField.address));

        // The address row's state follows the city id rather than the street address.
        addressItem = findItem(createItem(21).nameRes(R.string.park_address).state(getValueState(mCityIdId)).intent(addrIntent).enable(true));

        String park_email = mPark.getString(Park.ParkField.email);

        Intent emailIntent = new Intent(this, UserInfoEditActivity.class);
        emailIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.email));
        emailIntent.putExtra("tipContent", getString(R.string.email));
        emailIntent.putExtra("editKey", "email");
        emailIntent.putExtra("mContent", park_email);

        findItem(createItem(21).nameRes(R.string.park_email).intent(emailIntent).state(getValueState(park_email)).enable(true));


        String telephone = mPark.getString(Park.ParkField.telephone);

        // only records whether the telephone is missing
        getValueState(telephone);

        Intent phoneIntent = new Intent(this, UserInfoEditActivity.class);
        phoneIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.phone));
        phoneIntent.putExtra("tipContent", getString(R.string.phone));
        phoneIntent.putExtra("editKey", "telephone");
        phoneIntent.putExtra("mContent", telephone);

        // The telephone row shows the number as its text and gets no state; the bare getValueState
        // call above still clears editable when the number is empty.
        telephoneItem = findItem(createItem(21).nameRes(R.string.park_tel).intent(phoneIntent).enable(true).text(telephone));

        String website = mPark.getString(Park.ParkField.website);

        findItem(createItem(10));

        // This row reuses the introduction title and tip strings but edits the "website" key.
        Intent parkIntroductionIntent = new Intent(this, UserInfoEditActivity.class);
        parkIntroductionIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.introduction));
        parkIntroductionIntent.putExtra("tipContent", getString(R.string.introduction));
        parkIntroductionIntent.putExtra("editKey", "website");
        parkIntroductionIntent.putExtra("lines", true);
        parkIntroductionIntent.putExtra("mContent", website);

        findItem(createItem(21).nameRes(R.string.official_website).intent(parkIntroductionIntent).state(getValueState(website))
                .enable(true));

        certifyItem = findItem(createItem(71).text(R.string.apply_for_certification).enable(true));

        //申请认证
        certifyButton = (TextView) ((FormItemHolder2) certifyItem.getHolder()).getView(R.id.button_text);

        // The park state picks the button's look: 1 shows success and disables it, 10 shows
        // in-progress and disables it, and 0 shows the apply label and, when some field was empty,
        // swaps the background. Any other value leaves the button as created.
        int state = mPark.getInt(Park.ParkField.state);
        if (1 == state) {
            certifyButton.setText(R.string.authentication_success);
            certifyButton.setEnabled(false);
        } else if (0 == state) {
            certifyButton.setText(R.string.apply_for_certification);
            if (!editable) {
                certifyButton.setBackgroundResource(R.drawable.btn_selector_bg);
            }
        } else if (10 == state) {
            certifyButton.setText(R.string.certificating);
            certifyButton.setEnabled(false);
        }
    }

    /**
     * Event 10 is posted by onRequestSuccess after a field update, and also by
     * ParkNumberEditActivity. Dropping the Profile extra before recreate makes initData fall back
     * to the freshly merged shared Profile.
     */
    @Override
    public void onEvent(int type, Object event) {
        switch (type) {
            case 10:
                getIntent().removeExtra("Profile");
                recreate();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result intent is ignored for every request code.
        if (data != null) {
            // Codes below 100 are treated as form positions, so getItem finds the row that started
            // the picker; only the logo row is handled on this branch.
            if (requestCode < 100) {
                FormItem item = getItem(requestCode);
                if (item.equals(logoItem)) {
                    final ArrayList<String> selectedImages = data.getStringArrayListExtra("images");
                    // Only the first selected image is uploaded; an empty list shows a pick-failed
                    // toast instead.
                    if (!selectedImages.isEmpty() && selectedImages.size() > 0) {
                        imagePath = selectedImages.get(0); //默认选第一张
                        showLoading(0);
                        imageUploader.uploadImage(imagePath, new PicUploader.UploadCallback() {
                            @Override
                            public void onSuccess(String[] images, String thumb) {
                                hideLoading();
                                // The first uploaded URL is saved as logo_url through submitField;
                                // the indicator shown before the upload is hidden here, and
                                // submitField then shows its own.
                                submitField(images[0], logoRequestCode);
                            }

                            @Override
                            public void onError(String uri) { //图片上传失败回调
                                // Upload failures go through the same error handler as network
                                // requests, under the logo code 100.
                                onRequestError(logoRequestCode, new ApiError(uri));
                                hideLoading();
                            }
                        });
                    } else {
                        showToast(new int[]{R.string.toast_pick_photo_failed});
                    }
                }

            } else if (requestCode == companyUnderRequestCode) {
                Child mChild = (Child) data.getSerializableExtra("selector_result");
                // The selected child's id becomes the row's value and is redrawn before the same
                // id is submitted as company_under.
                companyUnderItem.put(FormItemEx.FormField.val, "" + mChild.getString(Child.ChildField.id));
                refreshItems(new FormItem[]{companyUnderItem});
                submitField(mChild.getString(Child.ChildField.id), companyUnderRequestCode);

            } else if (requestCode == companyTypeRequestCode) {
                Cu mCategory = (Cu) data.getSerializableExtra("mType");
                if (null != mCategory) {
                    companyTypeItem.put(FormItemEx.FormField.val, "" + mCategory.getString(Cu.CuField.id));
                    refreshItems(new FormItem[]{companyTypeItem});
                    submitField(mCategory.getString(Cu.CuField.id), companyTypeRequestCode);
                }
            }
        }
    }

    /**
     * Sends one name/value pair through updateUserFields under the given code, with the name
     * chosen from that code. Example: submitField(url, 100) sends logo_url=url, and parseResponse
     * then reads the reply as a profile. A code other than 100, 102 or 103 leaves the name unset.
     */
    private void submitField(String value, int requestCode) {
        showLoading(0);
        NameValuePair citem = new NameValuePair();
        if (requestCode == logoRequestCode) {
            citem.setName("logo_url");
        } else if (requestCode == companyTypeRequestCode) {
            citem.setName("company_type");
        } else if (requestCode == companyUnderRequestCode) {
            citem.setName("company_under");
        }
        citem.setValue(value);
        List<NameValuePair> itemList = new ArrayList<NameValuePair>();
        itemList.add(citem);
        executeRequest(requestCode, ApiRequests.updateUserFields(itemList));
    }

    @Override
    public void onRequestSuccess(int requestCode, Object data) {
        super.onRequestSuccess(requestCode, data);
        hideLoading();
        // Code 101 is the certification request: on success the button turns to in-progress and
        // the local profile's state is set to 10. Every other code is a field update whose
        // returned Profile is merged into the shared instance before event 10 triggers the
        // rebuild.
        if (requestCode == 101) {
            ApiResult result = (ApiResult) data;
            if (result.isSuccess()) {
                certifyButton.setText(R.string.certificating);
                ToastUtil.show(R.string.apply_authentication_success);
                certifyButton.setBackgroundResource(R.drawable.btn_selector_yellow);
                profile.put(Profile.ProfileField.state, 10);
            } else {
                ToastUtil.show(result.getMessage());
            }
        } else {
            final ApiResult result = (ApiResult) data;
            if (result.isSuccess()) {
                Profile.getInstance().mergeFrom((Profile) result.getData());
                EventBus.getInstance().post(10);
                ToastUtil.show(R.string.edit_info_success);
            } else {
                ToastUtil.show(result.getMessage());
            }
        }
    }

    @Override
    public Object parseResponse(int requestCode, ApiResponse response) throws Exception {
        // The certification reply is parsed as a CustomEVal item; every other reply is parsed as a
        // profile, which the else branch of onRequestSuccess merges.
        if (requestCode == 101) {
            return ApiParser.parseItem(response.getText(), CustomEVal.class);
        } else {
            return ApiParser.parseProfile(response.getText());
        }
    }

    /**
     * Returns 1 for a null or empty value and 2 otherwise, and clears editable as a side effect.
     * Example: an empty intro yields state 1 and turns off the certification click.
     */
    public int getValueState(String val) {
        if (TextUtils.isEmpty(val)) {
            editable = false;
            return 1;
        }
        return 2;
    }

    @Override
    public void onItemClick(View view, int position) {
        Log.e("devlog", "onFormViewClick position 18 " + position);
        // Position 19 sends the certification request for the profile's uid, but only while
        // editable is true; with any blank field the click does nothing.
        switch (position) {
            case 19:
                if (editable) {
                    executeRequest(101, ApiRequests.applyForCertification(profile.getUid()));
                }
                break;
        }
    }

    // 显示权限
    private void checkPermissions() {
        // Camera, read-storage and write-storage permissions are checked together, and
        // lacksPermissions decides whether the hint is shown.
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (PermissionUtils.lacksPermissions(this, permissions)) {
            showPermissionDialog(permissions);
        }
    }

    private void showPermissionDialog(final ArrayList<String> permissions) {
        if (null != permissionDialog) {
            permissionDialog.dismiss();
        }
        permissionDialog = new PermissionHintDialog(this);
        // Not cancelable, so the user has to choose cancel or confirm; both paths dismiss the
        // dialog and clear the field, and only confirm asks the system for the permissions.
        permissionDialog.setCancelable(false);
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        permissionDialog.showDetailedHint(getString(R.string.remind),
                getString(R.string.profile_request_permission_hint), getString(R.string.cancel), getString(R.string.confirm), new PermissionHintDialog.PermissionHintListener() {
                    @Override
                    public void onCancel() {
                        permissionDialog.dismiss();
                        permissionDialog = null;
                    }

                    @Override
                    public void onConfirm() {
                        permissionDialog.dismiss();
                        permissionDialog = null;
                        PermissionUtils.requestPermissions(NewParkBusinessInformationActivity.this, permissions);
                    }
                });
        permissionDialog.show();
    }


}
