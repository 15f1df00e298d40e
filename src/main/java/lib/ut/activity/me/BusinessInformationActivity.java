/*
 * Shows the company profile as a list of text rows, taking the Profile from the intent or, failing
 * that, the shared singleton. buildForm creates the rows once and keeps them in fields. When event
 * 10 arrives with a Profile, fillForm rewrites those same rows and refreshes them together. On the
 * "provider" channel, the title bar gets an edit button that opens the edit screen with this
 * profile, and a tip row links to ContactUsActivity.
 */
package lib.ut.activity.me;

import lib.ut.R;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import lib.ut.AppUT;
import lib.ut.activity.ContactUsActivity;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.item.base.FormItem;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import lib.ut.prefs.ConfigPrefs;
import lib.ys.form.FormItemEx;
import lib.ys.util.StringUtils;

public class BusinessInformationActivity extends BaseFormActivity {


	private Profile profile;
	/**
	 * Set once in initData; it picks the Chinese or English variant of the name and language
	 * fields in both buildForm and fillForm, while the time zone asks ConfigPrefs each time.
	 */
	private boolean isChineseLocale;

	/**
	 * buildForm sets these row references and fillForm reuses them, so fillForm depends on
	 * setViewsValue having run first.
	 */
	FormItem companyName;

	FormItem companyCorporate;

	FormItem serviceType;

	FormItem serviceLanguage;

	FormItem companyAddress;

	FormItem companyEmail;

	FormItem openTime;

	FormItem coinType;

	FormItem localCountry;


	@Override
	protected void initItems () {

	}
	
	@Override
	public void initTitleBar() {
		getTitleBar().setTitle(R.string.business_information);
		initBackBar();
		if(AppUT.getChannel().equals("provider")){
			setClickListener(R.string.edit, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the edit screen by action string with the profile shown here; it is
					// not started for a result, so changes come back through event 10.
					Intent intent = new Intent("ut.biz.app.business_info_edit");
					intent.putExtra("Profile", profile);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void initData() {
		super.initData();
		profile = (Profile)getIntent().getSerializableExtra("Profile");
		if (profile == null) {
			profile = Profile.getInstance();
		}
		isChineseLocale = ConfigPrefs.getInstance().isChinese();
	}

	@Override
	public void setViewsValue() {
		super.setViewsValue();
		buildForm();
	}

	private void buildForm() {
		// Only the company name row is explicitly disabled.
		companyName = addItem(createItem(66).nameRes(R.string.me_company_name)
				.enable(false)
				.text((CharSequence)profile.getString(isChineseLocale?Profile.ProfileField.cname: Profile.ProfileField.ename)));

		String corporation = profile.getString(Profile.ProfileField.corporation);
		companyCorporate = addItem(createItem(66).nameRes(R.string.me_company_corporate)
				.text((CharSequence)corporation));

		// The service type and currency keys from the profile are mapped to display text through
		// GlConfig, and the country key to a name.
		String serviceTypeName = GlConfig.getInstance().getCompanyName(profile.getString(Profile.ProfileField.company_type));
		serviceType = addItem(createItem(66).nameRes(R.string.service_type)
				.text((CharSequence)serviceTypeName));

		String language = profile.getString( isChineseLocale?Profile.ProfileField.language: Profile.ProfileField.language_en);
		serviceLanguage = addItem(createItem(66).nameRes(R.string.service_language)
				.text((CharSequence)language));

		companyAddress = addItem(createItem(66).nameRes(R.string.company_address)
				.text((CharSequence)profile.getString(Profile.ProfileField.addr)));

		companyEmail = addItem(createItem(66).nameRes(R.string.company_email)
				.text((CharSequence)profile.getString(Profile.ProfileField.company_email)));

		addItem(createItem(10));

		//营业时间
		String timeZone = profile.getString ( ConfigPrefs.getInstance().isChinese() ? Profile.ProfileField.time_zone : Profile.ProfileField.time_zone_en );
		String openTimeStr = profile.getString( Profile.ProfileField.open_time );
		String endTimeStr = profile.getString( Profile.ProfileField.end_time );

		// Joins the hours as "start-end", for example "08:30" and "17:30" give "08:30-17:30". With
		// an end but no start, the text becomes empty. With no end, the start is kept as it came.
		if ( !TextUtils.isEmpty( endTimeStr ) ) { //结束时间不为空
			if ( !TextUtils.isEmpty( openTimeStr ) ) { //开始时间不为空
				if( openTimeStr.length() <= 5){
					openTimeStr = openTimeStr + "-" + endTimeStr;
				}else{
					openTimeStr = openTimeStr.substring(0, 5) + "-" + endTimeStr; // 营业时间截取如09:00:00 到 09:00
				}
			} else {
				openTimeStr = "";
			}
		}

		// The time zone is added in parentheses, for example "08:30-17:30 (UTC+8)", and this also
		// happens when the hours text is empty.
		if(!TextUtils.isEmpty( timeZone )){
			openTimeStr = openTimeStr + " (" + timeZone + ")";
		}

		openTime = addItem(createItem(66).nameRes(R.string.open_time)
				.text((CharSequence)openTimeStr));

		String currencyName = GlConfig.getInstance().getCurrencyCode(profile.getString(Profile.ProfileField.currency));
		coinType = addItem(createItem(66).nameRes(R.string.coin_type)
				.text((CharSequence)currencyName));

		String countryName = GlConfig.getInstance().getName(profile.getString(Profile.ProfileField.country));
		localCountry = addItem(createItem(66).nameRes(R.string.local_country)
				.text((CharSequence)countryName));

		if(AppUT.getChannel().equals("provider")){
			addItem(createItem(67).nameRes(R.string.friendly_tip).intent(new Intent(this, ContactUsActivity.class)).enable(true).textRes(R.string.friendly_tip_content));
		}

	}


	/**
	 * Only event 10 with a non-null extra refills the rows; every other event is ignored.
	 */
	@Override
	public void onEvent(int type, Object extra) {
		switch (type) {
			case 10:
				if(extra != null)
					fillForm((Profile)extra);
				break;
			default:
				break;
		}
	}

	/**
	 * Rewrites each row from the new profile and refreshes them in one call. Concatenating with ""
	 * turns each value into a String before put. Service type and currency keep their old text
	 * when GlConfig returns an empty name, while the other rows are always overwritten.
	 */
	private void fillForm(Profile profile) {
		companyName.put(FormItemEx.FormField.text,""+profile.getString(isChineseLocale?Profile.ProfileField.cname: Profile.ProfileField.ename));

		String corporation = profile.getString(Profile.ProfileField.corporation);
		companyCorporate.put(FormItemEx.FormField.text,""+corporation);

		String serviceTypeName = GlConfig.getInstance().getCompanyName(profile.getString(Profile.ProfileField.company_type));
		if (!StringUtils.isEmpty(serviceTypeName))
			serviceType.put(FormItemEx.FormField.text,""+serviceTypeName);

		String language = profile.getString( isChineseLocale?Profile.ProfileField.language: Profile.ProfileField.language_en);
		serviceLanguage.put(FormItemEx.FormField.text,""+language);

		companyAddress.put(FormItemEx.FormField.text,""+profile.getString(Profile.ProfileField.addr));

		companyEmail.put(FormItemEx.FormField.text,""+profile.getString(Profile.ProfileField.company_email));

		String currencyName = GlConfig.getInstance().getCurrencyCode(profile.getString(Profile.ProfileField.currency));
		if (!StringUtils.isEmpty(currencyName))
			coinType.put(FormItemEx.FormField.text,""+currencyName);

		String countryName = GlConfig.getInstance().getName(profile.getString(Profile.ProfileField.country));
		localCountry.put(FormItemEx.FormField.text,""+countryName);

		//营业时间
		String timeZone = profile.getString ( ConfigPrefs.getInstance().isChinese() ? Profile.ProfileField.time_zone : Profile.ProfileField.time_zone_en );
		String openTimeStr = profile.getString( Profile.ProfileField.open_time );
		String endTimeStr = profile.getString( Profile.ProfileField.end_time );

		if ( !TextUtils.isEmpty( endTimeStr ) ) { //结束时间不为空
			if ( !TextUtils.isEmpty( openTimeStr ) ) { //开始时间不为空
				if( openTimeStr.length() <= 5){
					openTimeStr = openTimeStr + "-" + endTimeStr;
				}else{
					openTimeStr = openTimeStr.substring(0, 5) + "-" + endTimeStr; // 营业时间截取如09:00:00 到 09:00
				}
			} else {
				openTimeStr = "";
			}
		}

		if(!TextUtils.isEmpty( timeZone )){
			openTimeStr = openTimeStr + " (" + timeZone + ")";
		}

		openTime.put(FormItemEx.FormField.text,""+openTimeStr);

		// Only rows held in fields are refreshed; the kind-10 item and the tip row are left as
		// built.
		FormItem[] item = new FormItem[]{companyName, companyCorporate, serviceType, serviceLanguage
			, companyAddress, companyEmail,openTime, coinType, localCountry};
		refreshItems(item);
	}
}
