/*
 * A pull-to-refresh list of Language items shown through LanguageAdapter. It is opened with start,
 * which passes a language id as the "id" extra. parseNetworkResponse turns a reply into the list
 * by reading its "uids_info" array.
 */
package lib.ut.activity;

import lib.ut.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.adapter.LanguageAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.result.ListResult;
import lib.ut.model.Language;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.network.resp.ListResponse;
import lib.ys.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MutiLanguageActivity extends BaseSRListActivity<Language> {

	/**
	 * Read from the "id" extra that start puts in the intent.
	 */
	private String languageId;

	@Override
	public ListAdapterBase initAdapter() {
		// Delegates to createAdapter, so both adapter hooks give a LanguageAdapter.
		return createAdapter();
	}

	public static void start(Context context, String languageId) {
		Intent intent = new Intent(context, MutiLanguageActivity.class);
		intent.putExtra("id", languageId);
		context.startActivity(intent);
	}

	@Override
	public void initData() {
		languageId = getIntent().getStringExtra("id");
	}

	@Override
	public void initNavBar() {
		findTextView(R.string.setup_change_language);
		initBackBar();
	}

	@Override
	public AbstractAdapter createAdapter() {
		return new LanguageAdapter();
	}

	@Override
	protected int getListLayoutId() {
		return R.mipmap.ic_empty_bids;
	}

	@Override
	protected int getEmptyLayoutId() {
		return R.string.empty_tip_bids;
	}

	@Override
	public void getDataFromNet() {

	}

	@Override
	public ListResponse<Language> parseNetworkResponse(int requestType, String content)
			throws JSONException {
		ListResult<Language> listResult = new ListResult<Language>();
		// parseObject is given listResult to fill and returns the parsed object, from which the
		// items are read.
		JSONObject object = ApiParser.parseObject(content, listResult);
		// optJSONArray gives null rather than throwing when "uids_info" is missing or not an
		// array.
		JSONArray array = object.optJSONArray("uids_info");
		listResult.setData(JsonUtils.parseList(Language.class, array));
		return listResult;
	}

	@Override
	public void onItemClick(View view, int position) {

	}
}
