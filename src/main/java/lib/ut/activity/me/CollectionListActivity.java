/*
 * Lists either a user's favorites or their followers in a paged pull-to-refresh list, chosen by
 * the "mType" extra. onResume requests the first page at offset 0, and getDataFromNet requests
 * later pages at getOffset. Both kinds of reply are parsed from the "service_list" array into
 * UserFavorite rows. Tapping a row opens the shop of that row's user.
 */
package lib.ut.activity.me;

import lib.ut.R;
import android.text.TextUtils;
import android.view.View;

import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.adapter.FavoriteAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.model.Profile;
import lib.ut.model.UserFavorite;
import lib.ut.ui.Navigator;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.network.resp.ListResponse;

import org.json.JSONException;

public class CollectionListActivity extends BaseSRListActivity<UserFavorite> {


	private String userId = "";
	/**
	 * 0 selects favorites; any other value selects followers and also changes the title.
	 */
	private int mType = 0;


	@Override
	public ListAdapterBase initAdapter() {
		return createAdapter();
	}

	@Override
	public void initData(){
		userId = getIntent().getStringExtra("uid");
		mType = getIntent().getIntExtra("mType",0);
		// A missing or empty "uid" extra falls back to the shared profile's uid.
		if( TextUtils.isEmpty(userId)){
			userId = Profile.getInstance().getUid();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting offset 0 each time the screen returns to the front reloads the list from its
		// first page.
		if(mType == 0){
			executeRequest(0, ApiRequests.customerFavorites(userId, 0));
		}else{
			executeRequest(0, ApiRequests.followers(userId, 0));
		}
	}

	@Override
	public void getDataFromNet() {
		if(mType == 0){
			executeRequest(0, ApiRequests.customerFavorites(userId,getOffset()));
		}else{
			executeRequest(0, ApiRequests.followers(userId,getOffset()));
		}
	}

	@Override
	public ListResponse<UserFavorite> parseNetworkResponse(int requestId, String data) throws JSONException {
		return ApiParser.parseListAt(data, UserFavorite.class, "service_list");
	}

	@Override
	public void setViewsValue() {
		super.setViewsValue();
	}


	@Override
	public void initTitleBar(){
		initBackBar();
		if(mType == 0){
			getTitleBar().setTitle(R.string.my_company_collection);
		}else{
			getTitleBar().setTitle(R.string.my_company_followers);
		}
	}

	@Override
	public AbstractAdapter<UserFavorite, ? extends BaseViewHolder> createAdapter() {
		return  new FavoriteAdapter();
	}

	@Override
	public void onItemClick(View view, int position) {
		// user_style is parsed with Integer.parseInt, so it must hold an integer string or a
		// NumberFormatException is thrown.
		Navigator.openShopWithProfile(this.getApplication(), Integer.parseInt(getItem(position).getString(UserFavorite.UserFavoriteField.user_style)),
				getItem(position).getString(UserFavorite.UserFavoriteField.uid), getItem(position).getString(UserFavorite.UserFavoriteField.id));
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
