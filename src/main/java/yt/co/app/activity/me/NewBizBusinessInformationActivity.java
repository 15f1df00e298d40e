/*
 * Shows and edits a store's company profile as a form. initData picks the Profile passed in the
 * intent, or the shared instance if none was passed. setViewsValue builds the rows from that
 * profile and then asks for camera and storage permissions. Most rows open an editor activity;
 * logo, currency, company-type and company-under results come back through onActivityResult, which
 * uploads the logo first when needed and then sends one field via submitField. Every reply is
 * parsed as a profile, and a successful edit is merged into the shared Profile before event 10 is
 * posted, which onEvent answers by recreating the screen. Any empty required field seen while
 * building rows turns off the certification request sent from position 17.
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
import lib.ut.activity.me.ServiceLanguageEditActivity;
import lib.ut.activity.me.UserInfoEditActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.item.base.FormItem;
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
import lib.ys.form.FormItemEx;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

import yt.co.app.R;
import yt.co.app.activity.CurrencyActivity;

public class NewBizBusinessInformationActivity extends BaseFormActivity {


    /**
     * Ends up holding the company-name row, because initFormItems assigns it twice and the tip row
     * added first is overwritten.
     */
    FormItem companyNameItem;
    FormItem addressItem;
    FormItem emailItem;
    FormItem phoneItem;
    FormItem logoItem;
    FormItem companyTypeItem;
    FormItem companyUnderItem;
    FormItem websiteItem;
    FormItem currencyItem;
    FormItem serviceLanguageItem;

    TextView authStatusView;



    /**
     * Source of every row's value: the "Profile" intent extra when present, otherwise
     * Profile.getInstance().
     */
    private Profile profile;
    /**
     * Decides whether the company-name editor writes the "name" key or the "name_en" key.
     */
    private boolean isChineseName;
    private PicUploader imageUploader;
    private String pickedImagePath; // 用来保持用户所选定图片的本地路径




    /**
     * Starts true and is cleared by getContentStatus whenever a checked value is empty. Nothing
     * sets it back, so one empty field blocks certification until a new activity instance builds
     * the form again.
     */
    private boolean clickEnabled = true;
    //权限对话框
    private PermissionHintDialog permissionDialog = null;

    /**
     * Request codes for single-field updates, also used as executeRequest ids. They start at 100,
     * so onActivityResult can treat any code below 100 as a form item position without a clash. Id
     * 101 is used separately for certification.
     */
    private int logoRequestCode = 100;
    private int companyUnderRequestCode = 102;
    private int companyTypeRequestCode = 103;
    private int currencyRequestCode = 104;

    @Override
    public void initViews() {
        getTitleBar().setTitle(R.string.corporate_info);
        initBackBar();
    }

    @Override
    protected void initItems() {
    }

    @Override
    public void initData() {
        super.initData();

        profile = (Profile) getIntent().getSerializableExtra("Profile");
        if (profile == null) {
            profile = Profile.getInstance();
        }

        isChineseName = ConfigPrefs.getInstance().isChinese();

        imageUploader = new PicUploader();
    }


    @Override
    public void setViewsValue() {
        super.setViewsValue();

        initFormItems();

        // Runs after the rows exist, and shows the hint dialog only when PermissionUtils reports
        // that at least one of the three permissions still needs a request.
        checkPermissions();
    }

    private void initFormItems() {

        // Rows are appended in this fixed order, and onItemClick reacts only to position 17, so
        // changing the number or order of rows here changes which row triggers certification.
        companyNameItem = addItem(createItem(72).nameRes(R.string.tip).textRes(R.string.verify_step_info).enable(false));
        addItem(createItem(21).nameRes(R.string.utou_role).textRes(R.string.role_store));
        addItem(createItem(10));

        // 公司名称
        String companyName = FormatUtil.getDisplayName(profile);



        Intent nameEditIntent = new Intent(this, UserInfoEditActivity.class);
        nameEditIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.me_company_name));
        nameEditIntent.putExtra("tipContent", getString(R.string.me_company_name));
        // The edited key follows the locale preference read in initData, so a Chinese setting
        // edits "name" and any other setting edits "name_en".
        nameEditIntent.putExtra("editKey", isChineseName ? "name" : "name_en");
        nameEditIntent.putExtra("mContent", companyName);
        companyNameItem = addItem(createItem(21).nameRes(R.string.me_company_name).state(getContentStatus(companyName)).intent(nameEditIntent).enable(true));


        // logo
        String logoUrl = profile.getString(Profile.ProfileField.logo_url);
        // The returned state is not used here; the call matters only because it clears
        // clickEnabled when there is no logo URL.
        getContentStatus(logoUrl);
        logoItem = addItem(createItem(0).nameRes(R.string.corporate_logo).data((Object) logoUrl).related(9).limit(1).enable(true));

        // 公司简介
        String profileText = profile.getString(Profile.ProfileField.user_profile);
        Intent profileEditIntent = new Intent(this, UserInfoEditActivity.class);

        profileEditIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.corporate_profile));
        profileEditIntent.putExtra("tipContent", getString(R.string.corporate_profile));
        profileEditIntent.putExtra("editKey", "user_profile");
        profileEditIntent.putExtra("lines", true);
        profileEditIntent.putExtra("mContent", profileText);
        addItem(createItem(21).nameRes(R.string.corporate_profile).intent(profileEditIntent).state(getContentStatus(profileText)).enable(true));

        // 货币
        String currency = profile.getString(Profile.ProfileField.currency);
        String currencyName = GlConfig.getInstance().getCurrencyCode(currency);
        // Called only for its side effect: an empty currency blocks certification even though the
        // row shows the converted currencyName.
        getContentStatus(currency);

        currencyItem = addItem(createItem(31).nameRes(R.string.coin_type).related(8).enable(true).text(currencyName)
                .intent(new Intent(this, CurrencyActivity.class).putExtra("data", currency)));


        // 服务语言
        String serviceLanguage = profile.getString(Profile.ProfileField.service_language);
        String serviceLanguageEn = profile.getString(Profile.ProfileField.service_language_en);

        // When the English value is empty, both values are cleared. The row then shows blank text
        // and state 1 even if a localized language was stored.
        if (StringUtils.isEmpty(serviceLanguageEn)) {
            serviceLanguage = "";
            serviceLanguageEn = "";
        }

        serviceLanguageItem = addItem(createItem(31).nameRes(R.string.service_language).enable(true).text(serviceLanguage).state(getContentStatus(serviceLanguageEn))
                .intent(new Intent(this, ServiceLanguageEditActivity.class).putExtra("data", serviceLanguageEn)));


        addItem(createItem(10));
        // 公司类型
        Intent companyTypeIntent = new Intent(this, EditCompanyTypeDialogActivity.class);
        companyTypeIntent.putExtra("startActivityForResult", companyTypeRequestCode);

        // Despite its name, this holds the display name GlConfig returns for the stored type, and
        // its emptiness decides the row state.
        String companyTypeCode = GlConfig.getInstance().getCompanyName(profile.getString(Profile.ProfileField.company_type));

        companyTypeItem = addItem(createItem(21).nameRes(R.string.company_type).enable(true).intent(companyTypeIntent)
                .state(getContentStatus(companyTypeCode)).related(7));

        // 联系地址
        Intent addressIntent = new Intent(this, AddressEditActivity.class);
        addressIntent.putExtra("type", 2);
        addressIntent.putExtra("showFreeCountry", false);

        String country = profile.getString(Profile.ProfileField.country);
        String countryName = GlConfig.getInstance().getName(country);
        String city = profile.getString(Profile.ProfileField.city);
        // When the country value equals "86", the city name comes from CityConfig; any other
        // value, including empty, uses CountryConfig.
        String cityName = "86".equals(country) ? CityConfig.getInstance().getCityName(city) : CountryConfig.getInstance().getCityName(city);



        // Country and city extras are sent only when a country is stored, so the editor opens
        // blank without one, while the street address is always passed.
        if (!StringUtils.isEmpty(country)) {
            addressIntent.putExtra("countryId", country);
            addressIntent.putExtra("cityId", city);

            addressIntent.putExtra("countryName", countryName);
            addressIntent.putExtra("cityName", cityName);

        }

        addressIntent.putExtra("address", profile.getString(Profile.ProfileField.addr));

        // The state is judged from the country alone, so a stored street address with no country
        // still counts as empty and blocks certification.
        addressItem = addItem(createItem(21).nameRes(R.string.company_address).state(getContentStatus(country)).intent(addressIntent).enable(true));




        // 总部地址

        Intent zbAddressIntent = new Intent(this, AddressEditActivity.class);
        zbAddressIntent.putExtra("type", 3);
        zbAddressIntent.putExtra("showFreeCountry", false);

        String zbCountry = profile.getString(Profile.ProfileField.zb_country_id);
        String zbCountryName = GlConfig.getInstance().getName(zbCountry);
        String zbCity = profile.getString(Profile.ProfileField.zb_city_id);
        String zbCityName = "86".equals(zbCountry) ? CityConfig.getInstance().getCityName(zbCity) : CountryConfig.getInstance().getCityName(zbCity);



        if (!StringUtils.isEmpty(zbCountry)) {
            zbAddressIntent.putExtra("countryId", zbCountry);
            zbAddressIntent.putExtra("cityId", zbCity);

            zbAddressIntent.putExtra("countryName", zbCountryName);
            zbAddressIntent.putExtra("cityName", zbCityName);

        }

        // 电子邮箱
        String email = profile.getString(Profile.ProfileField.company_email);
        Intent emailEditIntent = new Intent(this, UserInfoEditActivity.class);
        emailEditIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.email));
        emailEditIntent.putExtra("tipContent", getString(R.string.email));
        emailEditIntent.putExtra("editKey", "company_email");
        emailEditIntent.putExtra("mContent", email);
        addItem(createItem(21).nameRes(R.string.corporate_email).intent(emailEditIntent).state(getContentStatus(email)).enable(true));

        // 联系电话
        String telephone = profile.getString(Profile.ProfileField.telephone);
        // The state is not shown on this row, which displays the number as text instead; the call
        // only clears clickEnabled when no phone is stored.
        getContentStatus(telephone);
        Intent phoneEditIntent = new Intent(this, UserInfoEditActivity.class);
        phoneEditIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.phone));
        phoneEditIntent.putExtra("tipContent", getString(R.string.phone));
        phoneEditIntent.putExtra("editKey", "telephone");
        phoneEditIntent.putExtra("mContent", telephone);
        phoneItem = addItem(createItem(21).nameRes(R.string.contact_phone).intent(phoneEditIntent).enable(true).text(telephone));

        addItem(createItem(10));
        // 公司网站
        String website = profile.getString(Profile.ProfileField.website);
        Intent websiteEditIntent = new Intent(this, UserInfoEditActivity.class);
        websiteEditIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.official_website));
        websiteEditIntent.putExtra("tipContent", getString(R.string.official_website));
        websiteEditIntent.putExtra("editKey", "website");
        websiteEditIntent.putExtra("lines", true);
        websiteEditIntent.putExtra("mContent", website);
        // State is fixed at 0 and the website is never passed to getContentStatus, so an empty
        // website never blocks certification.
        addItem(createItem(21).nameRes(R.string.official_website).intent(websiteEditIntent).state(0).enable(true));


        addItem(createItem(73).textRes(R.string.verify_step_tip).enable(false));
    }

    @Override
    public void onEvent(int what, Object object) {
        switch (what) {
            case 4:
                finish();
                break;
            case 10:
                // Dropping the extra makes initData in the recreated screen fall back to
                // Profile.getInstance(), which holds the merged edits, instead of re-reading the
                // older copy from the intent.
                getIntent().removeExtra("Profile");
                recreate();
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A null result intent is ignored for every request code, and resultCode is never checked.
        if (intent != null) {
            // 公司LOGO
            if (requestCode < 100) {
                if (getItem(requestCode).equals(logoItem)) {
                    final ArrayList<String> pathList = intent.getStringArrayListExtra("images");
                    if (!pathList.isEmpty() && pathList.size() > 0) {
                        // Only the first picked path is uploaded, even if the list holds more.
                        pickedImagePath = pathList.get(0);
                        showLoading(0);
                        imageUploader.uploadImage(pickedImagePath, new PicUploader.UploadCallback() {
                            @Override
                            public void onSuccess(String[] imgPath, String newUrl) {
                                hideLoading();
                                // The uploaded path imgPath[0] is sent as logo_url under
                                // logoRequestCode, so the reply takes the ordinary profile-merge
                                // path in onRequestSuccess.
                                submitField(imgPath[0], logoRequestCode);
                            }
                            @Override
                            public void onError(String msg) {
                                // An upload failure is reported through onRequestError under the
                                // logo code, as if the update request itself had failed.
                                onRequestError(logoRequestCode, new ApiError(msg));
                                hideLoading();
                            }
                        });
                    } else {
                        showToast(new int[]{R.string.toast_pick_photo_failed});
                    }
                } else if (getItem(requestCode).equals(currencyItem)) {
                    // 货币
                    submitField(intent.getStringExtra("data"), currencyRequestCode);
                }
            } else if (requestCode == companyUnderRequestCode) {
                // 所处公司
                Child mChild = (Child) intent.getSerializableExtra("selector_result");
                // The selected id is written into the row's value as a string and the row is
                // refreshed before the update request is sent.
                companyUnderItem.put(FormItemEx.FormField.val, (Object) ("" + mChild.getString(Child.ChildField.id)));
                refreshItems(new FormItem[]{companyUnderItem});
                submitField(mChild.getString(Child.ChildField.id), companyUnderRequestCode);
            } else if (requestCode == companyTypeRequestCode) {
                // 公司类型
                Cu mType = (Cu) intent.getSerializableExtra("mType");
                // A missing "mType" extra leaves the row and the profile unchanged.
                if (mType != null) {
                    companyTypeItem.put(FormItemEx.FormField.val, (Object) ("" + mType.getString(Cu.CuField.id)));
                    refreshItems(new FormItem[]{companyTypeItem});
                    submitField(mType.getString(Cu.CuField.id), companyTypeRequestCode);
                }
            }
        }
    }


    /**
     * Sends one profile field through updateUserFields, with the parameter name chosen from
     * requestCode: 100 gives logo_url, 103 company_type, 102 company_under and 104 currency. A
     * code outside these four leaves the name unset. The same code is the request id, so the reply
     * is handled as an edit rather than as certification (101).
     */
    private void submitField(String fieldValue, int requestCode) {
        showLoading(0);

        NameValuePair item = new NameValuePair();

        if (requestCode == logoRequestCode) {
            item.setName("logo_url");
        } else if (requestCode == companyTypeRequestCode) {
            item.setName("company_type");
        } else if (requestCode == companyUnderRequestCode) {
            item.setName("company_under");
        } else if (requestCode == currencyRequestCode) {
            item.setName("currency");
        }

        item.setValue(fieldValue);

        List<NameValuePair> list = new ArrayList<>();
        list.add(item);
        executeRequest(requestCode, ApiRequests.updateUserFields(list));
    }


    @Override
    public void onRequestSuccess(int requestId, Object data) {
        super.onRequestSuccess(requestId, data);
        stopRefresh();
        ApiResult apiResult = (ApiResult) data;

        // Certification replies stop here and are never merged into the shared Profile. On
        // success, state 10 is written only to this screen's profile object.
        if (requestId == 101) {
            if (apiResult.isSuccess()) {
                if (authStatusView != null) {
                    authStatusView.setText(R.string.certificating);
                    ToastUtil.show(R.string.apply_authentication_success);
                    authStatusView.setBackgroundResource(R.drawable.btn_selector_yellow);
                }
                profile.put(Profile.ProfileField.state, 10);
            } else {
                ToastUtil.show(apiResult.getMessage());
            }
            return;
        }
        // For any other id, the returned profile is merged into the shared instance and event 10
        // is posted so that listeners, including onEvent here, reload.
        if (apiResult.isSuccess()) {
            Profile.getInstance().mergeFrom((Profile) apiResult.getData());


            EventBus.getInstance().post(10);
            ToastUtil.show(R.string.edit_info_success);
        } else {
            ToastUtil.show(apiResult.getMessage());
        }
    }

    @Override
    public Object parseResponse(int requestCode, ApiResponse response) throws Exception {
        // Every reply, including the certification reply, is parsed as a profile regardless of
        // requestCode.
        return ApiParser.parseProfile(response.getText());
    }


    /**
     * 内容为空时返回1并禁止申请认证，否则返回2
     */
    public int getContentStatus(String content){
        // TextUtils.isEmpty treats null the same as "", so a profile field that is missing also
        // returns 1 and clears the flag.
        if (TextUtils.isEmpty(content)){
            clickEnabled=false;
            return 1;
        }else{
            return 2;
        }
    }



    @Override
    public void onItemClick(View view, int position) {
        Log.e("BizInfo","onFormViewClick position 17 "+position);
        if (position==17){//申请认证按钮
            // Certification is requested for the profile's uid only while clickEnabled is still
            // true. Otherwise the tap does nothing, with no message.
            if (clickEnabled){
                executeRequest(101, ApiRequests.applyForCertification(profile.getUid()));
            }
        }
    }



    private void checkPermissions() {
        ArrayList<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (PermissionUtils.needsRequest(this, permissionList)) {
            showPermissionDialog(permissionList);
        }
    }

    private void showPermissionDialog(final ArrayList<String> permission) {
        // Closes any earlier hint dialog, so a repeated call never stacks two dialogs.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        permissionDialog = new PermissionHintDialog(this);
        // The dialog is not cancelable, so it closes only through one of its two buttons.
        permissionDialog.setCancelable(false);
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        permissionDialog.showDetailedHint(getString(R.string.remind),
                getString(R.string.profile_request_permission_hint),
                getString(R.string.cancel),
                getString(R.string.confirm),
                new PermissionHintDialog.PermissionHintListener() {
                    @Override
                    public void onCancel() {
                        // Cancel closes the dialog without requesting anything; the prompt appears
                        // again on the next setViewsValue call.
                        permissionDialog.dismiss();
                        permissionDialog = null;
                    }

                    @Override
                    public void onConfirm() {

                        permissionDialog.dismiss();
                        permissionDialog = null;
                        PermissionUtils.request(NewBizBusinessInformationActivity.this, permission);
                    }
                });
        permissionDialog.show();
    }

}
