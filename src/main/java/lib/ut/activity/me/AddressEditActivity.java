/*
 * Edits a country, city and address form whose layout depends on the integer "type" extra, then
 * saves it and merges the server's profile back into the shared Profile. initData reads the intent
 * extras, and setViewsValue picks one of four builders. Each builder tags its items with related
 * keys 1 (country), 2 (city) and 44 (address), which onActivityResult, submit and checkInput later
 * look up. Choosing a country comes back through onActivityResult, which clears the city item and
 * gives it a city picker for that country. The save button runs checkInput and then submit; on
 * success onNetworkSuccess posts event 10 with the new profile and finishes.
 */
package lib.ut.activity.me;

import lib.ut.R;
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
import lib.ut.model.config.CityConfig;
import lib.ut.model.config.CountryConfig;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.model.group.Group;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.stats.EventBus;
import lib.ys.LogUtil;
import lib.ys.form.FormItemEx;
import lib.ys.util.ToastUtil;

public class AddressEditActivity extends BaseFormActivity {

	private Profile profile;
	private boolean isChineseLocale;
	/**
	 * Form layout selector read from the "type" extra: 0 is the default form, 1 a fixed country
	 * with a city picker, 2 depends on countryEnable, and 3 is country and address without a city;
	 * any other value falls back to the default form.
	 */
	private int addressType = 0;
	private String cityName;
	private String countryName;
	private String address;
	/**
	 * cityId and countryId start empty, but initData overwrites them with the intent extras, which
	 * may be null; the builders use TextUtils.isEmpty, so null and empty both become an empty item
	 * value.
	 */
	private String cityId = "";
	private String countryId = "";
	/**
	 * Whether the country picker gets the extra continent_free entry; the "showFreeCountry" extra
	 * defaults this to true.
	 */
	private boolean showFreeCountry = true;
	private boolean countryEnable = true;

	
	@Override
	public void initTitleBar () {
		getTitleBar().setTitle(R.string.edit_address_info);
		initBackBar();
		setClickListener(R.string.save_info, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only input that passes checkInput is sent, and the current addressType decides
				// which request submit builds.
				if(checkInput()){
					submit(addressType);
				}
			}
		});
	}

	@Override
	protected void initItems () {

	}
	
	@Override
	public void initData(){  
		super.initData();
		isChineseLocale = ConfigPrefs.getInstance().isChinese();
		// A Profile passed in the intent takes precedence; without one, the shared Profile
		// singleton supplies the address text for types 0 and 1.
		profile = (Profile)getIntent().getSerializableExtra("Profile");
		if (profile == null) {
			profile = Profile.getInstance();
		}
		showFreeCountry = getIntent().getBooleanExtra("showFreeCountry", true);
		addressType = getIntent().getIntExtra("type", 0);
		cityName = getIntent().getStringExtra("cityName");
		countryName = getIntent().getStringExtra("countryName");
		address = getIntent().getStringExtra("address");
		cityId = getIntent().getStringExtra("cityId");
		countryId = getIntent().getStringExtra("countryId");
		countryEnable = getIntent().getBooleanExtra("countryEnable", true);

	}

	@Override
	public void setViewsValue() {
		super.setViewsValue();
		if(addressType == 0){
			buildDefaultForm();
		}else if(addressType == 1){
			buildCityForm();
		}else if(addressType == 2){
			if(countryEnable){//可以改变国家，有详细地址
				buildForm(2);
			}else{
				//不可以改变国家，只能填city
				buildCityFormNoAddress();
			}
		}else if(addressType == 3){
			buildForm(3);
		}else{
			buildDefaultForm();
		}
	}

	/**
	 * Form for type 0 and unknown types. The country picker starts with only its id value, and the
	 * city item has no picker intent until a country is chosen. The address text comes from the
	 * profile rather than from the "address" extra.
	 */
	protected void buildDefaultForm() {
		Intent i2continent;
		if(showFreeCountry){
			i2continent = SelectableListActivity.createExtraIntent(GlConfig.getInstance().getContinents(),
				 0, R.string.title_country_select, GlConfig.getInstance().getObject(GlConfig.Key.continent_free));
		}else{
			i2continent = SelectableListActivity.createIntent(
				GlConfig.getInstance().getContinents(), 0, R.string.title_country_select);
		}
		addItem(createItem(30).nameRes(R.string.local_country).intent(i2continent)
				.val(TextUtils.isEmpty(countryId)?"":(Object)countryId).related(1).enable(true));
		addItem(createItem(30).nameRes(R.string.city).hintRes(R.string.hint_select_country_first).val(TextUtils.isEmpty(cityId)?"":(Object)cityId).related(2));
		addItem(createItem(42).nameRes(R.string.address).text((CharSequence)profile.getString(Profile.ProfileField.addr)).enable(true).related(44));
	}

	/**
	 * Shared builder for types 2 and 3. Unlike the default form, it shows the passed-in country
	 * and city names and the "address" extra. Type 3 leaves out the city item, and submit for type
	 * 3 reads only the country and address items.
	 */
	protected void buildForm(int type) {
		Intent i2continent;
		if(showFreeCountry){
			i2continent = SelectableListActivity.createExtraIntent(GlConfig.getInstance().getContinents(),
				 0, R.string.title_country_select, GlConfig.getInstance().getObject(GlConfig.Key.continent_free));
		}else{
			i2continent = SelectableListActivity.createIntent(
				GlConfig.getInstance().getContinents(), 0, R.string.title_country_select);
		}
		addItem(createItem(30).nameRes(R.string.local_country).intent(i2continent)
				.text((CharSequence)countryName).val(TextUtils.isEmpty(countryId)?"":(Object)countryId).related(1).enable(countryEnable));
		if(type != 3){
			addItem(createItem(30).nameRes(R.string.city).text((CharSequence)cityName).val(TextUtils.isEmpty(cityId)?"":(Object)cityId)
				.hintRes(R.string.hint_select_country_first).related(2).enable(true));
		}
		addItem(createItem(42).nameRes(R.string.address).text((CharSequence)address).enable(true).related(44));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from any launched picker arrive here; a cancelled picker leaves the form
		// unchanged.
		if(resultCode == RESULT_OK){
			// Types 0 and 2 hold both a country item and a city item, so a new country must
			// rebuild the city picker.
			if(addressType == 0 || addressType == 2){
				FormItem citem = getRelatedItem(1);
				FormItem aitem = getRelatedItem(2);
				if(citem != null && aitem != null){
					// Only a result for the country item resets the city; a result from the city
					// picker itself maps to the city item and skips this branch.
					if(findItemByRequestCode(requestCode).equals(citem)){
						// Clearing first drops a city that belonged to the previously chosen
						// country.
						aitem.clear();
						Intent i2city = buildCityPickerIntent(citem.getString(FormItemEx.FormField.key));
						if(i2city == null){
							showToast(R.string.toast_data_err);
						}else{
							aitem.put(FormItemEx.FormField.intent, i2city);
							aitem.put(FormItemEx.FormField.enable, true);
							aitem.put(FormItemEx.FormField.hint, (Object)getString(R.string.hint_select));
							refreshItem(aitem);
						}
					}
				}else{
					LogUtil.logErrorTag(TAG, "onResultData:  = 不同时具备国家和城市选择item");
				}
			}else{
				// Other types read the picked entry from the "selector_result" extra as a Child
				// and keep only its id in cityId.
				Child city = (Child)data.getSerializableExtra("selector_result");
				cityId = city.getString(Child.ChildField.id);
			}

		}
	}
	
	/**
	 * For the key "86" this returns the flat CityConfig list. Any other key gets an expandable
	 * list holding only the CountryConfig group whose id matches; for example, key "7" with a
	 * group of id "7" gives a one-group list. When no group matches, an intent with an empty list
	 * is still returned.
	 */
	private Intent buildCityPickerIntent(String countryId) {
		if(!"86".equals(countryId)){
			ArrayList<Group> childs = new ArrayList<Group>();
			for(Group group: CountryConfig.getInstance().getGroups()){
				if(group.getString(Group.GroupField.id).equals(countryId)){
					childs.add(group);
					break;
				}
			}
			if(childs.isEmpty()){
			}
			return SelectableListActivity.createExpandIntent(childs
				, 0, R.string.title_city_select, true);
		}else{
			return SelectableListActivity.createIntent(
				CityConfig.getInstance().getCities(), 0, R.string.title_city_select);
		}
	}

	public void submit(int type){
		// refresh shows the loading state, which onNetworkSuccess later stops with stopRefresh.
		refresh(0);
		// Type 3 uses its own request, which carries the country item, an empty string and the
		// address item.
		if(type == 3){
			executeRequest(0, ApiRequests.zbEdit(getItemValue(1), "", getItemValue(44)));
		}else{
			// The other types share a profile update with optional city and address. Type 0 adds
			// the country value. Type 2 sends that same value as both country and country id, and
			// also sets the city id and address through the second pair of setters.
			ApiRequests.CompanyProfileUpdater updater = ApiRequests.CompanyProfileUpdater.builder();
			updater.setCityOptional(getItemValue(2), true)
					.setAddrOptional(getItemValue(44), true);
			if (type == 0) {
				updater.setCountry(getItemValue(1));
			}
			if (type == 2) {
				updater.setCountry(getItemValue(1));
				updater.setCountryId(getItemValue(1));			
				updater.setCityIdOptional(getItemValue(2), true)
						.setAddressOptional(getItemValue(44), true);
			}
			executeRequest(0, updater.build());
		}
	}

	@Override
	public Object onNetworkResponse(int requestId, ApiResponse response) throws Exception {
		// Every reply is parsed as a profile result whatever the requestId, since submit always
		// uses id 0.
		return ApiParser.parseProfile(response.getText());
	}

	@Override
	public void onNetworkSuccess(int requestId, Object obj) {
		super.onNetworkSuccess(requestId, obj);
		stopRefresh();
		ApiResult result  = (ApiResult) obj;
		if (result.isSuccess()) {
			// The singleton is merged before the event is posted, so listeners of event 10, such
			// as BusinessInformationActivity, refill from the returned profile.
			Profile.getInstance().mergeFromOptional((Profile)result.getData(), true);
			EventBus.getInstance().post(10, result.getData());
			ToastUtil.show( R.string.edit_info_success);
			finish();
		} else {
			ToastUtil.show( result.getMessage());
		}
	}
	
	/**
	 * Type 1 form. The country is shown read-only, and the city item opens the flat CityConfig
	 * list right away. An empty city name shows the picker title as the item text.
	 */
	protected void buildCityForm() {
		addItem(createItem(21).name(getString(R.string.local_country)).text((CharSequence)countryName).val(TextUtils.isEmpty(countryId)?"":(Object)countryId).related(1).enable(false));
		Intent i2city = SelectableListActivity.createIntent(
				CityConfig.getInstance().getCities(), 0, R.string.title_city_select);
		String cityStr = TextUtils.isEmpty(cityName) ? getString(R.string.title_city_select) : cityName;
		addItem(createItem(30).nameRes(R.string.city).intent(i2city).enable(true)
				.text((CharSequence)cityStr)
				.hint(getString(R.string.hint_select_city)).val(TextUtils.isEmpty(cityId)?"":(Object)cityId).related(2));
		addItem(createItem(42).nameRes(R.string.address).text((CharSequence)profile.getString(Profile.ProfileField.addr)).enable(true).related(44));
	}
	
	/**
	 * Same as buildCityForm but without the address item; used for type 2 when countryEnable is
	 * false.
	 */
	protected void buildCityFormNoAddress() {
		addItem(createItem(21).name(getString(R.string.local_country)).text((CharSequence)countryName).val(TextUtils.isEmpty(countryId)?"":(Object)countryId).related(1).enable(false));
		Intent i2city = SelectableListActivity.createIntent(
				CityConfig.getInstance().getCities(), 0, R.string.title_city_select);
		String cityStr = TextUtils.isEmpty(cityName) ? getString(R.string.title_city_select) : cityName;
		addItem(createItem(30).nameRes(R.string.city).intent(i2city).enable(true)
				.text((CharSequence)cityStr)
				.hint(getString(R.string.hint_select_city)).val(TextUtils.isEmpty(cityId)?"":(Object)cityId).related(2));
	}
	
	/**
	 * Runs the base checks first, then rechecks every item except city and address. A failed item
	 * blocks saving only when it is visible.
	 */
	protected boolean checkInput() {
		if(!checkItems()){
			return false;
		}
		// items related to 2 (city) and 44 (address) are not required
		for (FormItem fitem : getItems()) {
			// The related value is cast to Integer and unboxed; every item added by the builders
			// above sets related.
			if(((Integer)fitem.getObject(FormItemEx.FormField.related)).intValue() == 2 || ((Integer)fitem.getObject(FormItemEx.FormField.related)).intValue() == 44){
				continue;
			}
			if(!fitem.check()){
				if(fitem.getBoolean(FormItemEx.FormField.visible)){
					return false;
				}
			}
		}
		return true;
	}
}
