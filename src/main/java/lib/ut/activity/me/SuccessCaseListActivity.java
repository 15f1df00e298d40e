/*
 * Lists one user's success cases page by page through the shared list base class, and on the
 * provider channel offers an add action. initData decides which user id is used. onResume reloads
 * from offset 0 each time the screen comes back, while getDataFromNet asks for a page at the
 * current offset. Responses are parsed from the list under the "data" key into SuccessCase items,
 * which SuccessCaseAdapter shows.
 */
package lib.ut.activity.me;

import lib.ut.R;
import android.content.Intent;
import android.view.View;

import lib.ut.AppUT;
import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.adapter.SuccessCaseAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.model.Profile;
import lib.ut.model.SuccessCase;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.network.resp.ListResponse;
import lib.ys.util.StringUtils;

import org.json.JSONException;

public class SuccessCaseListActivity extends BaseSRListActivity<SuccessCase> {

	private String userId = "10008";

	@Override
	public ListAdapterBase initAdapter() {
		return createAdapter();
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// The field's initial value is always replaced here. When the extra is missing or empty
		// and the channel is provider, the viewer's own uid is used; otherwise the missing or
		// empty value is kept.
		userId = intent.getStringExtra("uid");
		if (StringUtils.isEmpty(userId) && AppUT.getChannel().equals("provider")) {
			userId = Profile.getInstance().getUid();
		}
	}

	@Override
	protected void onResume() {
		// Reloading from the first page on every resume lets cases added through the edit screen
		// appear after returning to this list.
		super.onResume();
		 executeRequest(0, ApiRequests.sucCaseList(userId, 0));
	}

	@Override
	public void getDataFromNet() {
		 executeRequest(0, ApiRequests.sucCaseList(userId, getOffset()));
	}

	@Override
	public ListResponse<SuccessCase> parseNetworkResponse(int requestCode, String response) throws JSONException {
		return ApiParser.parseListAt(response, SuccessCase.class, "data");
	}

	@Override
	public void setViewsValue() {
		super.setViewsValue();
	}

	@Override
	public void initViews() {
		initBackBar();
		getTitleBar().setTitle(R.string.success_case_text);
		if (AppUT.getChannel().equals("provider")) {
			getTitleBar().addTextRight(R.string.add, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent("ut.biz.app.success_case_content_edit");
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public AbstractAdapter<SuccessCase, ? extends BaseViewHolder> createAdapter() {
		return new SuccessCaseAdapter();
	}

	/**
	 * Row taps are ignored, so this list only displays cases.
	 */
	@Override
	public void onItemClick(View view, int position) {
		
	}

	@Override
	protected int getListLayoutId() {
		return R.drawable.ic_empty_no_information;
	}

	@Override
	protected int getEmptyLayoutId() {
		return R.string.empty_tip_no_content;
	}

}
