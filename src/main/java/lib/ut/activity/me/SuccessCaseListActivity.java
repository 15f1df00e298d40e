package lib.ut.activity.me;

import android.content.Intent;
import android.view.View;

import lib.ut.AppResources;
import lib.ut.AppUT;
import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.adapter.SuccessCaseAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.model.Profile;
import lib.ut.model.SuccessCase;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.list.ListAdapterBase;
import lib.ys.network.resp.ParsedResponse;
import lib.ys.util.StringUtils;

import org.json.JSONException;

/**
 * Paged list of one user's success cases. Providers opened without a uid see their own.
 */
public class SuccessCaseListActivity extends BaseSRListActivity<SuccessCase> {

	private String userId = "10008";

	@Override
	public ListAdapterBase getListAdapter() {
		return createAdapter();
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// The "uid" extra replaces the field default. If it is empty and the channel is
		// "provider", the current profile's uid is used. Otherwise it stays as the extra gave it.
		userId = intent.getStringExtra("uid");
		if (StringUtils.isEmpty(userId) && AppUT.getChannel().equals("provider")) {
			userId = Profile.getInstance().getUid();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		 // Every resume reloads from offset 0, so a case added on the add screen shows up on
		 // return.
		 exec(0, ApiRequests.getSuccessCases(userId, 0));
	}

	@Override
	public void loadData() {
		 // Later pages use the same request code 0, with the offset taken from getOffset().
		 exec(0, ApiRequests.getSuccessCases(userId, getOffset()));
	}

	@Override
	public ParsedResponse<SuccessCase> parseResponse(int requestCode, String response) throws JSONException {
		// Items are read from the "data" array of the response.
		return ApiParser.parseListAt(response, SuccessCase.class, "data");
	}

	@Override
	public void bindData() {
		super.bindData();
	}

	@Override
	public void initViews() {
		initBackBar();
		getTitleBar().setTitle(AppResources.Strings.success_case_text);
		if (AppUT.getChannel().equals("provider")) {
			getTitleBar().addTextRight(AppResources.Strings.add, new View.OnClickListener() {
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

	@Override
	public void onItemClick(View view, int position) {
		
	}

	@Override
	protected int getListLayoutId() {
		return AppResources.Drawable2.ic_empty_no_information;
	}

	@Override
	protected int getEmptyLayoutId() {
		return AppResources.Strings.empty_tip_no_content;
	}

}
