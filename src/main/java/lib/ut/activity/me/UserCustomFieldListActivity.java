/*
 * Lists the logged-in user's custom key/value entries page by page and routes to
 * UserCustomFieldEditActivity for changes. The add action opens the editor without an entry, which
 * puts it in add mode. Tapping a row passes that row's CustomEVal so the editor prefills it and
 * offers deletion. Pages are requested at the current offset and parsed from the list under
 * "data".
 */
package lib.ut.activity.me;

import lib.ut.R;
import android.content.Intent;
import android.view.View;

import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.adapter.CustomFieldAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.model.CustomEVal;
import lib.ut.model.Profile;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.network.resp.ListResponse;

import org.json.JSONException;

public class UserCustomFieldListActivity extends BaseSRListActivity<CustomEVal> {

	private String userId = "10008";

	@Override
	public ListAdapterBase initAdapter() {
		return createAdapter();
	}

	@Override
	public void initData() {
		// The uid always comes from the cached profile, replacing the field's initial value.
		userId = Profile.getInstance().getUid();
	}

	@Override
	protected void onResume() {
		// Resuming sends no request of its own; pages are fetched through getDataFromNet.
		super.onResume();
	}

	@Override
	public void getDataFromNet() {
		executeRequest(0, ApiRequests.selfIntroList(userId, getOffset()));
	}

	@Override
	public ListResponse<CustomEVal> parseNetworkResponse(int requestCode, String response) throws JSONException {
		return ApiParser.parseListAt(response, CustomEVal.class, "data");
	}

	@Override
	public void setViewsValue() {
		super.setViewsValue();
	}

	@Override
	public void initViews() {
		initBackBar();
		setClickListener(R.string.add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserCustomFieldListActivity.this, UserCustomFieldEditActivity.class);
				startActivity(intent);
			}
		});
		getTitleBar().setTitle(R.string.custom_field_info);
	}

	@Override
	public AbstractAdapter<CustomEVal, ? extends BaseViewHolder> createAdapter() {
		return new CustomFieldAdapter();
	}

	@Override
	public void onItemClick(View view, int position) {
		CustomEVal item = getItem(position);
		Intent intent = new Intent(UserCustomFieldListActivity.this, UserCustomFieldEditActivity.class);

		// This extra key matches the one the editor reads, and its presence switches the editor
		// into edit mode.
		intent.putExtra("mCustomEVal", item);
		startActivity(intent);
	}

	@Override
	protected int getListLayoutId() {
		return R.drawable.ic_custom_field_null;
	}

	@Override
	protected int getEmptyLayoutId() {
		return R.string.empty_tip_no_content;
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
	}

}
