/*
 * Lists headlines in a pull-to-refresh list backed by HeadlineAdapter. getDataFromNet sends the
 * headline request under request code 1. ModelParser turns the response into the list, and tapping
 * a row opens its url in WebViewActivity.
 */
package yt.co.app.activity;

import android.view.View;

import lib.ut.activity.WebViewActivity;
import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.api.ApiRequests;
import lib.ut.model.Profile;
import lib.ut.prefs.ConfigPrefs;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.network.resp.ListResponse;

import org.json.JSONException;

import yt.co.app.R;
import yt.co.app.adapter.HeadlineAdapter;
import yt.co.app.model.Headline;
import yt.co.app.parser.ModelParser;

/**
 * Headline list activity
 * 
 */
public class UTHeadlineActivity extends BaseSRListActivity<Headline> {

	@Override
	public ListAdapterBase initAdapter() {

		// Delegates to createAdapter, so the list always gets a HeadlineAdapter.
		return createAdapter();
	}

	@Override
	public void initData() {
		

	}

	@Override
	public int getContentViewId() {
		return R.layout.sr_list_layout_bg_white;
	}

	@Override
	public void initTitle() {
		initBackBar();
		getTitleBar().setTitle(R.string.title_ut_headline);
	}

	public int getListType() {
		return 1;
	}

	@Override
	protected int getListLayoutId() {
		return R.mipmap.ic_empty_no_information;
	}

	@Override
	protected int getEmptyLayoutId() {
		return R.string.empty_tip_no_information;
	}
	
	
	@Override
	public AbstractAdapter<Headline, ? extends BaseViewHolder> createAdapter() {
		return new HeadlineAdapter();
	}

	@Override
	public void getDataFromNet() {
		// The request carries the profile's access token, the "language" value from ConfigPrefs
		// and the fixed argument "1".
		executeRequest(1,ApiRequests.headlineList(Profile.getInstance().getAccessToken(),ConfigPrefs.getInstance().getString("language"), "1"));
	}

	@Override
	public ListResponse<Headline> parseNetworkResponse(int requestCode, String response) throws JSONException {
		return ModelParser.parseHeadlines(response);
	}

	@Override
	public void onItemClick(View view, int position) {
		Headline m = getItem(position);
		// The headline's id is passed along with its url and the detail title string.
		WebViewActivity.open(this 
				,getString(R.string.title_web_detail)
				,m.getString(Headline.HeadlineField.url)
				,m.getString(Headline.HeadlineField.id));
	}

}
