/*
 * Edits an address as a form of country, city and street-address items, looked up by KEY_COUNTRY,
 * KEY_CITY and KEY_ADDRESS. initData reads the intent extras, including "type", which picks one of
 * three form builders in setViewsValue and one of two request shapes in submitAddress. In types 0
 * and 2, choosing a country resets the city item and gives it a picker intent built for that
 * country. Saving runs checkInput and then submitAddress; on success the returned profile is
 * merged into Profile and posted on EventBus as event 10, and the screen closes.
 */
package yt.co.app.activity.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import lib.network.response.ApiResponse;
import lib.ut.activity.SelectableListActivity;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.item.base.FormItem;
import lib.ut.model.Profile;
import lib.ut.model.Profile.ProfileField;
import lib.ut.model.config.CityConfig;
import lib.ut.model.config.CountryConfig;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.model.group.Child.ChildField;
import lib.ut.model.group.Group;
import lib.ut.model.group.Group.GroupField;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.stats.EventBus;
import lib.ys.LogUtil;
import lib.ys.form.FormItemEx.FormField;
import lib.ys.util.ToastUtil;

import yt.co.app.R;

public class AddressEditActivity extends BaseFormActivity{
    /**
     * Taken from the "Profile" extra, or the shared instance when that is absent; it supplies the
     * default street address in the default and city-only forms.
     */
    private Profile profile;

    private boolean isChinese;

    /**
     * 0 gives country, city and address; 1 gives city and address; 2 gives the same items as 0
     * prefilled from extras; 3 drops the city item. Any other value builds the default form.
     */
    private int addressType=0;

    /**
     * Keys set with related() on the items; findItem and getItemValue look items up by them, and
     * checkInput skips KEY_CITY and KEY_ADDRESS.
     */
    private static final int KEY_COUNTRY = 1;
    private static final int KEY_CITY = 2;
    private static final int KEY_ADDRESS = 44;

    /**
     * Prefill values from the intent; each is null when its extra is absent.
     */
    private String cityName;
    private String countryName;
    private String address;
    private String cityId = "";
    private String countryId = "";

    /**
     * When true, the country picker also shows the free-continent group from GlConfig.
     */
    private boolean showFreeCountry = true;

    @Override
    public void initNavBar() {
        getNavBar().addTextViewMid(R.string.edit_address_info);
        addBackIcon();

        // Saving sends a request only after checkInput passes.
        setClickListener(R.string.save_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput())
                    submitAddress(addressType);
            }
        });

    }

    @Override
    protected void initItems() {

    }



    @Override
    public void initData() {
        super.initData();

        isChinese = ConfigPrefs.getInstance().isChinese();

        profile = (Profile) getIntent().getSerializableExtra("Profile");
        if (profile == null) {
            profile = Profile.getInstance();
        }

        // Defaults to true, so the free-continent group shows unless a caller turns it off.
        showFreeCountry = getIntent().getBooleanExtra("showFreeCountry",true);
        // Defaults to 0, the full country, city and address form.
        addressType = getIntent().getIntExtra("type",0);

        cityName = getIntent().getStringExtra("cityName");
        countryName = getIntent().getStringExtra("countryName");
        address = getIntent().getStringExtra("address");
        // The ids may become null here; the form builders turn null or empty ids into "".
        cityId = getIntent().getStringExtra("cityId");
        countryId = getIntent().getStringExtra("countryId");

    }

    @Override
    public void setViewsValue() {
        super.setViewsValue();

        // For example, type 3 calls buildFormForType(3), which leaves out the city item.
        if(addressType==0)
            buildDefaultForm();
        else if(addressType==1)
            buildCityForm();
        else if(addressType==2)
            buildFormForType(2);
        else if(addressType==3)
            buildFormForType(3);
        else
            buildDefaultForm();

    }
    protected void buildDefaultForm(){

        Intent intent = null;
        // The extra intent adds the continent_free config as an added group; otherwise only the
        // continents are listed.
        if (showFreeCountry) {
            intent = SelectableListActivity.createExtraIntent(
                    GlConfig.getInstance().getContinents(),
                    0,
                    R.string.title_country_select,
                    GlConfig.getInstance().getObject(GlConfig.Key.continent_free)
            );
        } else intent = SelectableListActivity.createIntent(
                GlConfig.getInstance().getContinents(),
                0,
                R.string.title_country_select
        );



        // The country item is required, opens the picker, and holds the country id as its value,
        // or "" when none was passed.
        addItem(createItem(30)
                        .nameRes(R.string.local_country)
                        .intent(intent)
                        .val(TextUtils.isEmpty(countryId) ? "" : countryId)
                        .related(KEY_COUNTRY)
                        .required(true)
        );



    // The city item gets no picker intent here; onActivityResult gives it one after a country is
    // chosen, and it is not required.
    addItem(createItem(30)
                    .nameRes(R.string.city)
                    .hintRes(R.string.hint_select_country_first)
                    .val(TextUtils.isEmpty(cityId) ? "" : cityId)
                    .related(KEY_CITY)
    );
    // The street address is prefilled from the profile's addr field.
    addItem(createItem(42)
                    .nameRes(R.string.address)
                    .text((CharSequence) profile.getString(ProfileField.addr))
                    .required(true)
                    .related(KEY_ADDRESS)
    );
}
    protected void buildFormForType(int type){
        Intent intent = null;
        if (showFreeCountry) {
            intent = SelectableListActivity.createExtraIntent(
                    GlConfig.getInstance().getContinents(),
                    0,
                    R.string.title_country_select,
                    GlConfig.getInstance().getObject(GlConfig.Key.continent_free)
            );
        } else intent = SelectableListActivity.createIntent(
                GlConfig.getInstance().getContinents(),
                0,
                R.string.title_country_select
        );

        // Unlike the default form, this one shows the passed country and city names as text.
        addItem(createItem(30)
                        .nameRes(R.string.local_country)
                        .intent(intent)
                        .text((CharSequence) countryName)
                        .val(TextUtils.isEmpty(countryId) ? "" : countryId)
                        .related(KEY_COUNTRY)
                        .required(true)
        );

        // Type 3 has no city item, so submitAddress sends an empty city for it.
        if(type!=3)
            addItem(createItem(30)
                    .nameRes(R.string.city)
                    .text((CharSequence) cityName)
                    .val(TextUtils.isEmpty(cityId) ? "" : cityId)
                    .hintRes(R.string.hint_select_country_first)
                    .related(KEY_CITY)
    );
        addItem(createItem(42)
                .nameRes(R.string.address)
                .text((CharSequence)address)
                .required(true)
                .related(KEY_ADDRESS)
        );
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK)
            return;

        // Only types 0 and 2 chain country to city; types 1 and 3 just keep the picked city id.
        if(addressType == 0||addressType == 2) {
            FormItem item0 = findItem(KEY_COUNTRY);
            FormItem item1 = findItem(KEY_CITY);
            // Both items must exist for the chain; if either is missing, the error is logged and
            // the result is ignored.
            if (item0 == null || item1 == null) {
                LogUtil.logErrorTag(TAG, "onResultData:  = 不同时具备国家和城市选择item");
                return;
            }

            // When the result belongs to the country item, the city is cleared and its picker is
            // rebuilt for the new country id, then enabled with a select hint.
            if (findItemByRequestCode(requestCode).equals(item0)) {
                item1.reset();
                Intent intent = cityPickerIntent(item0.getString(FormField.key));
                if (intent == null)
                    showToast(R.string.toast_data_err);
                else {
                    item1.put(FormField.intent, intent);
                    item1.put(FormField.enable, true);
                    item1.put(FormField.hint, getString(R.string.hint_select));
                    refreshItem(item1);
                }
            }
        }else{
            // With RESULT_OK the picker has returned a Child under "selector_result"; its id
            // becomes cityId.
            Child child = (Child) data.getSerializableExtra("selector_result");
            cityId = child.getString(ChildField.id);
        }
    }

    private Intent cityPickerIntent(final String countryId) {
        // For any id other than "86", the matching group from CountryConfig is shown as an
        // expandable list; for "86", the CityConfig city groups are listed instead.
        if (!"86".equals(countryId)) {
            // pick a group
            final ArrayList<Group> groups = new ArrayList<Group>();
            // The search stops at the first group whose id equals the country id.
            for (Group g : CountryConfig.getInstance().getGroups()) {
                if (g.getString(GroupField.id).equals(countryId)) {
                    groups.add(g);
                    break;
                }
            }
            if (groups.isEmpty()) {
            }
            return SelectableListActivity.createExpandIntent(groups,
                    0,
                    R.string.title_city_select, true);
        }
        return SelectableListActivity.createIntent(
                CityConfig.getInstance().getGroups(),
                0,
                R.string.title_city_select);
    }

    public void submitAddress(int type) {
        // The loading dialog stays up until onNetworkSuccess dismisses it.
        showLoading(0);
        if(type==3)
        {
            // Type 3 uses zbEdit with the country value, an empty city and the address.
            exeNetworkReq(0, ApiRequests.zbEdit(getItemValue(KEY_COUNTRY), "", getItemValue(KEY_ADDRESS)));
        }
        else {
            // City and address are set in every other type; type 0 adds the country, type 2 adds
            // country, country id, city id and address, and type 1 sends only city and address.
            ApiRequests.CompanyProfileUpdater updater = ApiRequests.CompanyProfileUpdater.builder();
            updater.setCityOptional(getItemValue(KEY_CITY), true).setAddrOptional(getItemValue(KEY_ADDRESS), true);
            if(type==0)
                updater.setCountry(getItemValue(KEY_COUNTRY));

            if(type==2){
                updater.setCountry(getItemValue(KEY_COUNTRY));
                updater.setCountryId(getItemValue(KEY_COUNTRY));
                updater.setCityIdOptional(getItemValue(KEY_CITY),true);
                updater.setAddressOptional(getItemValue(KEY_ADDRESS),true);
            }
            exeNetworkReq(0, updater.build());
        }
    }

    @Override
    public Object onNetworkResponse(int tag, ApiResponse response) throws Exception {
        // The reply text is parsed into a profile result, which onNetworkSuccess reads as an
        // ApiResult.
        return ApiParser.parseProfile(response.getText());
    }

    @Override
    public void onNetworkSuccess(int tag, Object resp) {
        super.onNetworkSuccess(tag, resp);

        // Loading is dismissed before the result is checked, so it closes on both success and
        // failure.
        dismissLoadingDialog();

        final ApiResult data = (ApiResult)resp;
        if(data.isSuccess())
        {
            // On success the shared profile is updated, listeners get event 10 with the new data,
            // and the screen closes; on failure the server message is shown and the form stays
            // open.
            Profile.getInstance().mergeFromOptional((Profile) data.getData(), true); //更新用户信息
            EventBus.getInstance().post(10, data.getData());
            ToastUtil.show(R.string.edit_info_success);
            finish();
        }
        else
            ToastUtil.show(data.getMessage());


    }

    /**
     * The city-only form lists the CityConfig groups; it shows the passed city name or, when that
     * is empty, the select-city title.
     */
    protected void buildCityForm(){
        Intent intent = SelectableListActivity.createIntent(
                CityConfig.getInstance().getGroups(),
                0,
                R.string.title_city_select);

        String title = TextUtils.isEmpty(cityName)?getString(R.string.title_city_select):cityName;

        addItem(createItem(30)
                        .nameRes(R.string.city)
                        .intent(intent)
                        .required(true)
                        .defaultText(title)
                        .val(TextUtils.isEmpty(cityId) ? "" : cityId)
                        .related(KEY_CITY)
        );

        addItem(createItem(42)
                .nameRes(R.string.address)
                .text((CharSequence)profile.getString(ProfileField.addr))
                .required(true)
                .related(KEY_ADDRESS));

    }

    /**
     * checkItems must pass first. Then each item other than city and address that fails checkValue
     * makes the form invalid only if it is visible; for example, a visible empty country item
     * returns false.
     */
    protected boolean checkInput() {
        if (checkItems())
        {
            for (FormItem item : getItems()) {
                if(((Integer)item.getObject(FormField.related)) == KEY_CITY)
                    continue;
                if(((Integer)item.getObject(FormField.related)) == KEY_ADDRESS)
                    continue;

                if (item.checkValue())
                    continue;
                if (item.getBoolean(FormField.visible)) {
                    return false;
                }
            }
            return true;
        }
        else
            return false;
    }
}
