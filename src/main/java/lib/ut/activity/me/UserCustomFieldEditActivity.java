/*
 * Edits one custom key/value entry of the user's self-introduction. If no entry arrives in the
 * intent, it creates a new one; otherwise it updates or deletes the given entry. save validates
 * both fields and sends an add or edit request, and the delete button sends a delete request. Each
 * request has its own request code, which parseResponse and onRequestSuccess use to choose the
 * parser and the follow-up. On success saveToProfile patches the cached profile's self_intro list
 * to match, a change is broadcast through EventBus, and the screen closes. On failure the server
 * message is shown and editing can continue.
 */
package lib.ut.activity.me;

import lib.ut.R;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.network.response.ApiResponse;
import lib.network.model.NetworkRequest;
import lib.ut.activity.base.BaseActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.CustomEVal;
import lib.ut.model.CustomEVal.CustomEValField;
import lib.ut.model.Profile;
import lib.ut.model.Profile.ProfileField;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.stats.EventBus;
import lib.ys.util.ToastUtil;

public class UserCustomFieldEditActivity extends BaseActivity {

	private EditText keyEdit, valueEdit;
	private TextView valueCountText;
	/**
	 * These three request codes keep the add, edit and delete responses apart in parseResponse and
	 * onRequestSuccess, so they must stay distinct.
	 */
	private int addRequestCode = 100;
	private int editRequestCode = 101;
	private int deleteRequestCode = 102;
	private Profile profile;
	private CustomEVal customEVal;
	/**
	 * keyText and valueText hold the text captured in save, and saveToProfile later writes that
	 * text into the cached entry.
	 */
	String keyText = "";
	String valueText = "";
	private TextView deleteButton;
	private boolean canEdit;

	@Override
	public int getContentViewId() {
		return R.layout.activity_custom_field_edit;
	}

	@Override
	public void initViews() {
		getTitleBar().setTitle(R.string.custom_field_info);
		initBackBar();

		setClickListener(R.string.save_info, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	public void findViews() {
		keyEdit = (EditText) findView(R.id.tv_custom_key);
		valueEdit = (EditText) findView(R.id.tv_custom_value);
		valueCountText = (TextView) findView(R.id.edit_custom_value_count);
		deleteButton = (TextView) findView(R.id.delete);
	}

	@Override
	public void initData() {
		canEdit = ConfigPrefs.getInstance().isChinese();
		// profile is used only for its uid when adding. Without a "Profile" extra, the logged-in
		// profile is used.
		profile = (Profile) getIntent().getSerializableExtra("Profile");
		customEVal = (CustomEVal) getIntent().getSerializableExtra(
				"mCustomEVal");
		if (profile == null) {
			profile = Profile.getInstance();
		}
	}

	@Override
	public void setViewsValue() {

		// A non-null customEVal means edit mode: the fields are prefilled, and the counter starts
		// at the stored value's length, so 120 characters shows 120/2000. In add mode the delete
		// button is hidden, so deletion is only reachable for an existing entry.
		if (customEVal != null) {
			keyEdit.setText(customEVal.getString(CustomEValField.key));
			String value = customEVal.getString(CustomEValField.value);
			valueEdit.setText(value);
			valueCountText.setText(value.length() + "/2000");
		} else {
			deleteButton.setVisibility(View.GONE);
			valueCountText.setText("0/2000");
		}

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (customEVal != null) {
					NetworkRequest request = ApiRequests.selfIntroDel(customEVal
							.getString(CustomEValField.id));
					executeRequest(deleteRequestCode, request);
				}
			}
		});

		valueEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				final String contentInput = String.valueOf(s);
				if (!TextUtils.isEmpty(contentInput)) {
					// Input over 2000 characters is cut to its first 2000. The setText call fires
					// this listener again with exactly 2000 characters, which takes the else
					// branch and sets the counter to 2000/2000.
					if (contentInput.length() > 2000) {
						ToastUtil.show(R.string.out_of_range);
						valueEdit.setText(contentInput.substring(0,
								2000));
					} else {
						valueCountText.setText(contentInput.length()
								+ "/2000");
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		keyEdit.setFocusable(true);
		keyEdit.setFocusableInTouchMode(true);
		keyEdit.requestFocus();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void save() {
		keyText = keyEdit.getText().toString();
		valueText = valueEdit.getText().toString();
		if (TextUtils.isEmpty(keyText)) {
			ToastUtil.show(R.string.please_enter_name);
			return;
		}
		if (TextUtils.isEmpty(valueText)) {
			ToastUtil.show(R.string.please_enter_content);
			return;
		}
		// The loading indicator shown here is dismissed in onRequestSuccess.
		showLoading(0);
		// Adding sends the owner's uid with a true flag, and editing sends the entry's own id with
		// a false flag. Both send the same key and value text.
		if (customEVal == null) {
			NetworkRequest request = ApiRequests.saveSelfIntro(profile.getUid(), keyText,
					valueText, "",true);
			executeRequest(addRequestCode, request);
		} else {
			NetworkRequest request = ApiRequests.saveSelfIntro(customEVal.getString(CustomEValField.id),
					keyText, valueText, "",false);
			executeRequest(editRequestCode, request);
		}
	}

	@Override
	public Object parseResponse(int requestCode, ApiResponse response)
			throws Exception {
		// Add and delete responses are parsed from the top-level item, and the edit response from
		// the item under "data". Any other code yields null.
		if (requestCode == addRequestCode) {
			return ApiParser.parseItem(response.getText(), CustomEVal.class);
		} else if (requestCode == editRequestCode) {
			return ApiParser.parseItemAt(response.getText(), CustomEVal.class, "data");
		} else if (requestCode == deleteRequestCode) {
			return ApiParser.parseItem(response.getText(), CustomEVal.class);
		} else {
			return null;
		}
	}

	@Override
	public void onRequestSuccess(int requestCode, Object result) {
		super.onRequestSuccess(requestCode, result);
		dismissLoadingDialog();
		if (requestCode == addRequestCode) {
			ApiResult ret = (ApiResult) result;
			// Only a successful result changes the cached list and closes the screen; a failed one
			// leaves the screen open with the typed text intact.
			if (ret.isSuccess()) {
				CustomEVal ceVal = (CustomEVal) ret.getData();
				saveToProfile(ceVal, addRequestCode);
				ToastUtil.show(R.string.add_info_success);
				EventBus.getInstance().notifyChange(10);
				finish();
			} else {
				ToastUtil.show(ret.getMessage());
			}
		} else if (requestCode == editRequestCode) {
			ApiResult ret = (ApiResult) result;
			if (ret.isSuccess()) {
				CustomEVal valEdit = (CustomEVal) ret.getData();
				saveToProfile(valEdit,editRequestCode);
				ToastUtil.show(R.string.edit_success);
				EventBus.getInstance().notifyChange(10);
				finish();
			} else {
				ToastUtil.show(ret.getMessage());
			}
		} else if (requestCode == deleteRequestCode) {
			ApiResult ret = (ApiResult) result;
			if (ret.isSuccess()) {
				CustomEVal valRemove = (CustomEVal) ret.getData();
				saveToProfile(valRemove, deleteRequestCode);
				ToastUtil.show(R.string.del_info_success);
				EventBus.getInstance().notifyChange(10);
				finish();
			} else {
				ToastUtil.show(ret.getMessage());
			}
		}
	}
	
	private void saveToProfile(CustomEVal ceVal ,int reRequestCode){
		List<CustomEVal> ceval = Profile.getInstance().getList(
				ProfileField.self_intro);
		
		// The cached list is copied into a new ArrayList, so additions and removals happen on the
		// copy, which is written back at the end. The copy holds the same entry objects, so
		// editing an entry also changes the cached objects directly.
		List<CustomEVal> lists = null;
		if(ceval != null){
			lists = new ArrayList<CustomEVal>(ceval);
		}else{
			lists = new ArrayList<CustomEVal>();
		}
		if(reRequestCode == addRequestCode){
			if(lists == null){
				lists = new ArrayList<CustomEVal>();
			}
			// The response item's data field becomes the new entry's id; for example, data 57
			// gives id 57. Its key and value are set from the text captured in save.
			String cId = ceVal.getString(CustomEValField.data);
			
			ceVal.put(CustomEValField.id, (Object) cId);
			
			ceVal.put(CustomEValField.key, (Object) keyText);
			ceVal.put(CustomEValField.value, (Object) valueText);
			lists.add(ceVal);
			
		}else if(reRequestCode == editRequestCode){
			if(lists != null){
				// Entries are matched by integer id, and every entry whose id equals the edited
				// one gets the new key and value.
				for(CustomEVal c: lists){
					if(c != null && customEVal != null){
						if(c.getInt(CustomEValField.id) == customEVal.getInt(CustomEValField.id)){
							c.put(CustomEValField.key, (Object) keyText);
							c.put(CustomEValField.value, (Object) valueText);
						}
					}
				}
			}
			
		}else if(reRequestCode == deleteRequestCode){
			if(lists != null){
				// the last entry with the edited id is removed
				CustomEVal map = null;
				for(CustomEVal c: lists){
					if(c != null && customEVal != null){
						if(c.getInt(CustomEValField.id) == customEVal.getInt(CustomEValField.id)){
							map = c;
						}
					}
				}
				if(map != null){
					lists.remove(map);
					
				}
			}
		}
		// The list is written back even when no entry matched, so the cached self_intro field is
		// always replaced by the copy.
		Profile.getInstance().put(ProfileField.self_intro, lists);
		
	}

}
