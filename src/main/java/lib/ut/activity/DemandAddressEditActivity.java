/*
 * Lets the user enter a detailed address and pick a country, then returns both to the caller. The
 * address may be prefilled from the "mDetailAddress" extra. The country comes only from the
 * selection screen opened by tapping the country view, whose result fills countryId and
 * countryName. Saving checks the address first, then the country, and on success finishes with
 * RESULT_OK and the extras content, countryId and countryText.
 */
package lib.ut.activity;

import lib.ut.R;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import lib.ut.activity.base.BaseActivity;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ys.util.ToastUtil;

/**
 * 编辑项目的地址、国家的页面
 *
 */
public class DemandAddressEditActivity extends BaseActivity {
	private String title;

	private EditText addressInput;
	private TextView countryView;
	/**
	 * Set only in onActivityResult, so a country must be picked during this visit before saving
	 * succeeds, even when an address was prefilled.
	 */
	private String countryId;
	private String countryName;

	/**
	 * Request code that onActivityResult matches to recognise the country selection reply.
	 */
	private int countryRequestCode = 100;
	private String detailAddress;

	@Override
	public int getContentViewId() {
		return R.layout.activity_edit_demand_address_info;
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		detailAddress = intent.getStringExtra("mDetailAddress");
	}

	@Override
	public void initNavBar() {
		initBackBar();
		getNavBar().setTitle(title);
		getNavBar().addTextViewRight(R.string.save_info, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				String content = addressInput.getEditableText().toString();
				// An empty address is reported before a missing country, so only the first failing
				// check shows a toast.
				if (TextUtils.isEmpty(content)) {
					ToastUtil.show(R.string.enter_project_detail_address);
					return;
				}else if (TextUtils.isEmpty(countryId)) {
					ToastUtil.show(R.string.hint_select_country);
					return;
				}
				intent.putExtra("content", content);
				intent.putExtra("countryId", countryId);
				intent.putExtra("countryText", countryName);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void findViews() {
		addressInput = (EditText) findView(R.id.project_detail_address);
		countryView = (TextView) findView(R.id.project_country_id);
	}

	@Override
	public void setViews() {
		findView(R.id.project_country_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = SelectableListActivity.createIntentWithRight(
						GlConfig.getInstance().getContinents(), 0, false, R.string.title_country_select, GlConfig.getInstance()
								.getObject(GlConfig.Key.continent_free));
				startActivityForResult(intent, countryRequestCode);
			}
		});

		if (!TextUtils.isEmpty(detailAddress)) {
			addressInput.setText(detailAddress);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == countryRequestCode) {
			// The picker returns the chosen Child under "selector_result"; its name is shown and
			// returned as countryText, and its id as countryId.
			Child country = (Child) data.getSerializableExtra("selector_result");
			countryName = country.getString(Child.ChildField.name);
			countryId = country.getString(Child.ChildField.id);
			countryView.setText(countryName);
		}
	}

}
