/*
 * A message form whose four text fields must all be filled before submitting. The tap handler
 * checks contact, company, phone and content in that order and toasts the first empty one. It then
 * sends one request tagged submitRequestCode with the type and resource fields from the launch
 * intent and the current user id. The reply is parsed into a CustomEVal result. Success shows a
 * toast and closes the screen; failure is passed to onNetworkError.
 */
package lib.ut.activity;

import lib.ut.R;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.CustomEVal;
import lib.ut.model.Profile;
import lib.ys.util.StringUtils;

import org.json.JSONObject;

public class GuestBookActivity extends BaseActivity {

	private EditText linkmanInput;
	private EditText companyInput;
	private EditText phoneInput;
	private EditText contentInput;

	private String linkman;
	private String company;
	private String phone;
	private String content;

	private TextView submitView;

	/**
	 * Tag for the submit request; onNetworkResponse and onNetworkSuccess act on no other request
	 * type.
	 */
	private static int submitRequestCode = 620;

	private Integer type;
	private String userId;
	private String resourcesId;
	private String resources;

	@Override
	public void initData() {
		// type defaults to 0 when the intent has no "type" extra, while resourcesId and resources
		// stay null if absent.
		type = getIntent().getIntExtra("type", 0);
		resourcesId = getIntent().getStringExtra("resourcesId");
		resources = getIntent().getStringExtra("resources");
	}

	@Override
	public
	@LayoutRes
	int getContentViewId() {
		return R.layout.activity_guest_book;
	}

	@Override
	public void initNavBar() {
		initBackBar();
		getNavBar().setTitle(R.string.guest_book);
	}

	@Override
	public void findViews() {
		linkmanInput = (EditText) findView(R.id.edt_linkman);
		companyInput = (EditText) findView(R.id.edt_company);
		phoneInput = (EditText) findView(R.id.edt_phone);
		contentInput = (EditText) findView(R.id.edt_content);
		submitView = (TextView) findView(R.id.tv_submit);
	}

	@Override
	public void setViews() {
		// Only the submit view is registered here, and onClick does not check which view was
		// tapped.
		setOnClickListener(R.id.tv_submit);
	}

	@Override
	public void onClick(View v) {
		linkman = linkmanInput.getText().toString();
		company = companyInput.getText().toString();
		phone = phoneInput.getText().toString();
		content = contentInput.getText().toString();
		if (StringUtils.isEmpty(linkman)) {
			showToast(R.string.guest_book_linkman_hint);
			return;
		} else if (StringUtils.isEmpty(company)) {
			showToast(R.string.guest_book_company_hint);
			return;
		} else if (StringUtils.isEmpty(phone)) {
			showToast(R.string.guest_book_phone_hint);
			return;
		} else if (StringUtils.isEmpty(content)) {
			showToast(R.string.guest_book_desc_hint);
			return;
		}

		// The user id is read at submit time rather than in initData, so it reflects the profile
		// when the form is sent.
		userId = Profile.getInstance().getUid();
		exeNetworkReq(submitRequestCode, ApiRequests.roleMessage(type, userId, resourcesId, resources, linkman, company, phone, content));
	}

	@Override
	public Object onNetworkResponse(int requestType, ApiResponse response) throws Exception {
		if (requestType == submitRequestCode) {
			// 响应可能把结果包在 data 节点里
			if (new JSONObject(response.getText()).has("data")) {
				return ApiParser.parseItemAt(response.getText(), CustomEVal.class, "data");
			} else {
				return ApiParser.parseItem(response.getText(), CustomEVal.class);
			}
		}
		// Any other request type yields null.
		return null;
	}

	@Override
	public void onNetworkSuccess(int requestType, Object response) {
		if (requestType == submitRequestCode) {
			ApiResult<CustomEVal> result = (ApiResult<CustomEVal>) response;
			if (result.isSuccess()) {
				showToast(R.string.guest_book_success);
				finish();
			} else {
				// On a failed result the screen stays open, so the filled fields remain for
				// another try.
				onNetworkError(requestType, new ApiError(result.getMessage()));
			}
		}
	}
}
