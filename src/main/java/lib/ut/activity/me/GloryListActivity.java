/*
 * Shows a pull-to-refresh, paged list of glory entries for one user, fetched from the server and
 * rendered by GloryAdapter. initData takes the user id from the "uid" intent extra and falls back
 * to the signed-in profile's id. onResume reloads page 0, and getDataFromNet requests the page
 * index the base class reports. Each response body is parsed from its "data" array. On the
 * provider channel the title bar gains an add action that opens the glory editor through an
 * implicit intent.
 */
package lib.ut.activity.me;

import lib.ut.R;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import lib.ut.AppUT;
import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.adapter.GloryAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.model.GloryModel;
import lib.ut.model.Profile;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.network.resp.ListResponse;

import org.json.JSONException;

public class GloryListActivity extends BaseSRListActivity<GloryModel> {
    /**
     * Both request paths read this; initData overwrites this initial value with the extra or the
     * profile id.
     */
    private String userId = "10008";

    @Override
    public ListAdapterBase initAdapter() {
        return createAdapter();
    }

    @Override
    protected int getListLayoutId() {
        return R.drawable.ic_empty_no_information;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.string.empty_tip_no_content;
    }

    @Override
    public void initData() {
        userId = getIntent().getStringExtra("uid");
        // An absent or empty "uid" extra means the list shows the current user's own entries.
        if(TextUtils.isEmpty(userId)){
            userId = Profile.getInstance().getUid();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first page is reloaded on every resume, so entries added in the editor appear after
        // returning to this screen.
        sendRequest(0, ApiRequests.gloryList(userId, 0));
    }

    @Override
    public void getDataFromNet() {
        // Paged loads reuse request code 0, so parseNetworkResponse handles first-page and
        // later-page responses the same way.
        sendRequest(0, ApiRequests.gloryList(userId, getPageIndex()));
    }

    @Override
    public ListResponse<GloryModel> parseNetworkResponse(int requestCode, String body) throws JSONException {
        return ApiParser.parseListAt(body, GloryModel.class, "data");
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void initViews() {
        initBackBar();
        getTitleBar().setTitle(R.string.glory);
        // Only the provider channel gets the add action; other channels see a read-only list.
        if(AppUT.getChannel().equals("provider")){
            getTitleBar().setRightAction(R.string.add, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The editor is reached by action string, so an activity must be registered
                    // for it or startActivity throws ActivityNotFoundException.
                    Intent intent = new Intent("ut.biz.app.glory_content_edit");
                    startActivity(intent);
                }
            });
        }

    }

    @Override
    public AbstractAdapter<GloryModel, ? extends BaseViewHolder> createAdapter() {
        return new GloryAdapter();
    }

    @Override
    public void onItemClick(View itemContentView, int position) {
    }
}
