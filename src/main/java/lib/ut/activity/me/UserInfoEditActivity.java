/*
 * Edits one user profile field, whose key, title, hints, current value and length limit all come
 * from the launching intent. With optType 1 the entered text is handed back to the caller as an
 * activity result. Otherwise the text is checked against simple email and mobile rules and sent as
 * a single key/value pair in the user-field update request. A successful response is parsed as a
 * profile and merged into the cached profile, a change is announced through EventBus, and the
 * screen closes.
 */
package lib.ut.activity.me;

import lib.ut.R;
import android.app.Activity;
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
import lib.network.param.NameValuePair;
import lib.ut.activity.base.BaseActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.Profile;
import lib.ut.stats.EventBus;
import lib.ut.ui.FormatUtil;
import lib.ut.ui.Validator;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

public class UserInfoEditActivity extends BaseActivity {
	private String title, tipContent, contentHint, content, contentExample,
			editKey;
	private EditText contentEdit;
	private TextView tipView, countView, exampleView;
	private boolean multiLine = false;
	private Profile profile;
	private int optType = 0;
	private int maxLength = 200;

	@Override
	public int getContentViewId() {
		return R.layout.activity_set_user_info;
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		profile = (Profile) intent.getSerializableExtra("Profile");
		if (profile == null) {
			profile = Profile.getInstance();
		}
		title = intent.getStringExtra("title");
		tipContent = intent.getStringExtra("tipContent");
		contentHint = intent.getStringExtra("contentHint");
		content = intent.getStringExtra("mContent");
		contentExample = intent.getStringExtra("contentExample");
		editKey = intent.getStringExtra("editKey");
		multiLine = intent.getBooleanExtra("lines", false);
		// Multi-line editing allows 5000 characters and single-line editing 200. The same flag
		// later sets the number of visible lines and whether the counter is shown.
		maxLength = multiLine ? 5000 : 200;
		// Any optType other than 1, including the default 0, takes the server-update path.
		optType = getIntent().getIntExtra("optType", 0);
	}

	@Override
	public void initViews() {
		initBackBar();
		getTitleBar().setTitle(title);
		setClickListener(R.string.save_info, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String editContent = contentEdit.getEditableText().toString();
				if (StringUtils.isEmpty(editContent)) {
					ToastUtil.show(R.string.enter_content_null);
					return;
				}
				if (optType == 1) {
					Intent intent = new Intent();
					// The caller reads the text back from the "content" extra of the result.
					intent.putExtra("content", editContent);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					// Any key containing "email", such as "work_email", only needs an "@"
					// somewhere in the text. The phone check applies only to a key exactly equal
					// to "mobile".
					if (!TextUtils.isEmpty(editKey) && editKey.contains("email")) {
						if (!editContent.contains("@")) {
							ToastUtil.show(R.string.enter_content_not_true);
							return;
						}
					}
					if (!FormatUtil.isBlank(editKey)
							&& editKey.equals("mobile")) {
						if (!Validator.checkPhone(editContent, true)) {
							ToastUtil.show(R.string.toast_hint_input_mobile);
							return;
						}
					}
					showLoading(0);
					NameValuePair editE = new NameValuePair();
					editE.setKey(editKey);
					editE.setValue(editContent);
					List<NameValuePair> listEdit = new ArrayList<NameValuePair>();
					listEdit.add(editE);
					// Request code 0 is never told apart later, because parseResponse and
					// onRequestSuccess treat every response the same way.
					executeRequest(0, ApiRequests.updateUserFields(listEdit));
				}
			}
		});
	}

	@Override
	public void findViews() {
		contentEdit = (EditText) findView(R.id.edit_content_edit);
		countView = (TextView) findView(R.id.edit_custom_value_count);
		// findViews reads multiLine, so it relies on initData having set the flag first; with the
		// default false the counter stays hidden.
		countView.setVisibility(multiLine ? View.VISIBLE : View.GONE);
		contentEdit.setLines(multiLine ? 10 : 3);
		contentEdit.setSingleLine(false);
		tipView = (TextView) findView(R.id.edit_content_tip);
		exampleView = (TextView) findView(R.id.edit_content_example);
	}

	@Override
	public void setViewsValue() {
		// With no current value the hint is shown and the counter starts at 0. Otherwise the
		// counter shows the existing length, such as 42/5000 in multi-line mode.
		if (StringUtils.isEmpty(content)) {
			contentEdit.setHint(contentHint);
			countView.setText("0/" + maxLength);
		} else {
			countView.setText(content.length() + "/" + maxLength);
			contentEdit.setText(content);
		}
		tipView.setText(tipContent);
		if (StringUtils.isEmpty(contentExample)) {
			exampleView.setVisibility(View.GONE);
		} else {
			exampleView.setText(contentExample);
		}
		if (!FormatUtil.isBlank(editKey) && editKey.equals("mobile")) {
			contentEdit.setInputType(0x02);
		}
		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				final String contentInput = String.valueOf(s);
				if (!TextUtils.isEmpty(contentInput)) {
					// Over-limit input is cut to maxLength. The setText call triggers this
					// listener again with an in-range length, which then updates the counter.
					if (contentInput.length() > maxLength) {
						ToastUtil.show(R.string.out_of_range);
						contentEdit.setText(contentInput.substring(0,
								maxLength));
					} else {
						countView.setText(contentInput.length() + "/"
								+ maxLength);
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
	}

	@Override
	public void onRequestSuccess(int requestCode, Object result) {
		super.onRequestSuccess(requestCode, result);
		// The loading indicator from the save click is closed whether or not the update succeeded.
		dismissLoadingDialog();
		ApiResult ret = (ApiResult) result;
		if (ret.isSuccess()) {
			Profile.getInstance().mergeFrom((Profile) ret.getData());
			EventBus.getInstance().notifyChange(10);
			ToastUtil.show(R.string.edit_info_success);
			finish();
		} else {
			ToastUtil.show(ret.getMessage());
		}
	}

	@Override
	public Object parseResponse(int requestCode, ApiResponse response) throws Exception {
		return ApiParser.parseProfile(response.getText());
	}
}
