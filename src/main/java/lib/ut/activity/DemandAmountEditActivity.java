/*
 * Collects an amount and a currency and returns them to the caller with the currency code and
 * unit. Tapping the currency view starts the currency selection screen through an implicit action,
 * passing the profile's country. The id it returns is resolved to a display code and, through the
 * selectable currency list in GlConfig, to a unit that depends on the language. Save requires a
 * non-empty amount and a selected currency.
 */
package lib.ut.activity;

import lib.ut.R;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import lib.ut.activity.base.BaseActivity;
import lib.ut.model.Profile;
import lib.ut.model.config.Cu;
import lib.ut.model.config.GlConfig;
import lib.ut.prefs.ConfigPrefs;
import lib.ys.collection.OrderedMap;
import lib.ys.util.ToastUtil;

public class DemandAmountEditActivity extends BaseActivity {
	private String title;

	private EditText amountInput;
	private TextView currencyNameView;
	private TextView unitView;

	private String currencyId;
	private String currencyText;

	/**
	 * Compared as this.requestCode in onActivityResult because the parameter there has the same
	 * name.
	 */
	private int requestCode = 100;
	private String unit;

	@Override
	public int getContentViewId() {
		return R.layout.activity_edit_amount_info;
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
	}

	@Override
	public void initNavBar() {
		initBackBar();
		getNavBar().setTitle(title);
		getNavBar().addTextViewRight(R.string.save_info, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The amount is returned as the raw entered text; no numeric parsing happens here.
				String content = amountInput.getEditableText().toString();
				if (TextUtils.isEmpty(content)) {
					ToastUtil.show(R.string.please_input_amount);
					return;
				} else if (TextUtils.isEmpty(currencyId)) {
					ToastUtil.show(R.string.select_coin_type);
					return;
				}
				intent.putExtra("content", content);
				intent.putExtra("currencyId", currencyId);
				intent.putExtra("currencyText", currencyText);
				// unit is set only inside the matching loop, so it keeps its earlier value, null
				// at first, when no selectable currency matched the chosen id.
				intent.putExtra("unit", unit);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void findViews() {
		amountInput = (EditText) findView(R.id.all_amount_money);
		currencyNameView = (TextView) findView(R.id.project_amount_id);
		unitView = (TextView) findView(R.id.amount_unit);
	}

	@Override
	public void setViews() {
		findView(R.id.project_amount_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("yt.co.app.app.currency_select").putExtra("data", Profile.getInstance().getCountry());
				startActivityForResult(intent, requestCode);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == this.requestCode) {
			// The selector replies with a currency id under "data", which getCurrencyCode first
			// turns into a display code.
			currencyId = data.getStringExtra("data");
			currencyText = GlConfig.getInstance().getCurrencyCode(currencyId);
			currencyNameView.setText(currencyText);

			OrderedMap<?, Cu> datas = (OrderedMap<?, Cu>) GlConfig.getInstance().getObject(GlConfig.Key.can_select_currency);
			// An entry whose country_id equals the selected id overrides the code and sets the
			// unit, and the last match wins if several match. A Chinese setting reads unit; any
			// other reads unit_en.
			for (Cu cu : datas) {
				if (cu.getString(Cu.CuField.country_id).equals(currencyId)) {
					currencyText = cu.getString(Cu.CuField.code);
					unit = cu.getString(ConfigPrefs.getInstance().isChinese() ? Cu.CuField.unit : Cu.CuField.unit_en);
					unitView.setText(unit);
				}
			}
		}
	}
}
