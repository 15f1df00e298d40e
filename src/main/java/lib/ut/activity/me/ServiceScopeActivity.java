/*
 * Shows the service types named by a comma-separated id string as a list, and each entry opens
 * that type's detail screen. initData takes the id string from the launching intent, or from the
 * cached profile when the intent's string is empty. initItems then turns each id into one form
 * item. On the provider channel an edit action replaces this screen with the editor.
 */
package lib.ut.activity.me;

import lib.ut.R;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import lib.ut.AppUT;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.activity.demand.ServiceTypeInfoActivity;
import lib.ut.model.Profile;
import lib.ut.model.Profile.ProfileField;
import lib.ut.model.config.GlConfig;

public class ServiceScopeActivity extends BaseFormActivity {

	private String serviceTypeStr;

	@Override
	public void initViews() {
		getTitleBar().setTitle(R.string.title_service_range);
		initBackBar();
		if (AppUT.getChannel().equals("provider")) {
			setClickListener(R.string.edit, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent i = new Intent("ut.biz.app.service_scope_edit");
					ServiceScopeActivity.this.startActivity(i);
					// Finishing removes this screen from the back stack, so leaving the editor
					// does not come back to it.
					finish();
				}
			});
		}
	}
	
	@Override
	protected void initItems(){ 
		// The name array is read with the same index i as the id array, so it must be at least as
		// long. For example, "3,7" builds two items from names[0] and names[1].
		String[] mService = serviceTypeStr.split(",");
		String[] mServiceName = GlConfig.getInstance().getServiceNames(mService);
		// The same profile goes into every item's intent, so every detail screen gets both the uid
		// and the whole profile.
		Profile mProfile = (Profile) getIntent().getSerializableExtra("mProfile");
		int len = mService.length;
		for (int i = 0; i < len; i++) {
			String service_type_id = mService[i];
			String service_type_name = mServiceName[i];
			Intent intent = new Intent(this, ServiceTypeInfoActivity.class);
			intent.putExtra("service_type_id", ""+service_type_id);
			intent.putExtra("uid", ""+mProfile.getUid());
			intent.putExtra("service_type_name", ""+service_type_name);
			intent.putExtra("mProfile", mProfile);
			findItem(createItem(21).text(service_type_name).intent(intent).enabled(true));
		}
	}
	
	@Override
	public void initData() {
		super.initData();
		this.serviceTypeStr = getIntent().getStringExtra("sTypeStr");
		if (TextUtils.isEmpty(serviceTypeStr)) {
			serviceTypeStr = Profile.getInstance().getString(ProfileField.service_type);
		}
	}
}
