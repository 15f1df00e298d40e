/*
 * Shows a paged list of a user's core team members, taking the user id from the "uid" extra and
 * reading entries from the "data" array of each reply. onResume loads the first page at offset 0,
 * and getDataFromNet loads further pages by offset. On the "provider" channel, the title bar
 * offers an add button that opens the edit screen by action string.
 */
package lib.ut.activity.me;

import lib.ut.R;
import android.content.Intent;
import android.view.View;

import lib.ut.AppUT;
import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.adapter.CoreTeamAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.model.CoreTeam;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.network.resp.ListResponse;

import org.json.JSONException;

public class CoreTeamActivity extends BaseSRListActivity<CoreTeam> {
	
	private String userId = "10008";

	@Override
	public ListAdapterBase initAdapter() {
		return createAdapter();
	}

	@Override
	public void initData(){
		// The "uid" extra always replaces the field's starting value.
		userId = getIntent().getStringExtra("uid");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		executeRequest(0, ApiRequests.coreTeamList(userId, 0));
	}

	@Override
	public void setViewsValue() {
		super.setViewsValue();
		// Shows the loading state while onResume sends the first-page request.
		refresh(0);
	}

	@Override
	public void getDataFromNet() {
		executeRequest(0, ApiRequests.coreTeamList(userId,getOffset()));
	}

	@Override
	public ListResponse<CoreTeam> parseNetworkResponse(int requestId, String data) throws JSONException {
		return ApiParser.parseListAt(data, CoreTeam.class, "data");
	}
	
	@Override
	public void initTitleBar(){
		initBackBar();
		getTitleBar().setTitle(R.string.core_team);
		if(AppUT.getChannel().equals("provider")){
			getTitleBar().addTextRight(R.string.add, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent("ut.biz.app.core_team_content_edit");
					startActivity(intent);
				}
			});
		}
	}



	@Override
	public AbstractAdapter<CoreTeam, ? extends BaseViewHolder> createAdapter() {
		return  new CoreTeamAdapter();
	}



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
