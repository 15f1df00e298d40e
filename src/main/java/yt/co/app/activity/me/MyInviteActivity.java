/*
 * Lists the user's invites in a swipe-refresh list and links to the screen for sending a new one.
 * The list request goes out as type 1, and parseNetworkResponse turns it into Invite items for
 * InviteAdapter. A response of type 0 is instead parsed as an InviteResult. On success, type 0
 * shows a deletion toast and refreshes the list.
 */
package yt.co.app.activity.me;

import android.view.View;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.network.resp.ListResponse;

import org.json.JSONException;

import yt.co.app.R;
import yt.co.app.adapter.InviteAdapter;
import yt.co.app.model.Invite;
import yt.co.app.model.InviteResult;
import yt.co.app.parser.ModelParser;

public class MyInviteActivity extends BaseSRListActivity<Invite> {

    @Override
    public ListAdapterBase initAdapter() {
        // Both adapter entry points return a new InviteAdapter, through createAdapter.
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
    public void initNavBar() {
        initBackBar();
        getTitleBar().setTitle(R.string.title_invited);
        // The right button opens InviteActivity for sending a new invite.
        getTitleBar().setRightButton(R.string.title_invited_right, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(InviteActivity.class);
            }
        });
    }

    @Override
    public void setViews() {
        super.setViews();
    }

    @Override
    protected int getListLayoutId() {
        return R.mipmap.ic_empty_my_invite;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.string.empty_tip_invite_list;
    }

    @Override
    public AbstractAdapter<Invite, ? extends BaseViewHolder> createAdapter() {
        return new InviteAdapter();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void getDataFromNet() {
        // The list is fetched as request type 1, so it takes the base-class branches in
        // parseResponse and onNetworkSuccess.
        executeRequest(1, ApiRequests.myInvite());
    }

    @Override
    public Object parseResponse(int type, ApiResponse res) throws Exception {
        // Only type 0 is parsed here; every other type, the list request included, goes to the
        // base class.
        if (type == 0) {
            return ModelParser.parseInviteResult(res.getBody());
        }
        return super.parseResponse(type, res);
    }

    @Override
    public ListResponse<Invite> parseNetworkResponse(int type, String res) throws JSONException {
        return ModelParser.parseInvites(res);
    }

    @Override
    public void onNetworkSuccess(int type, Object res) {
        if (type == 0) {
            ApiResult apiResult = (ApiResult) res;
            if (apiResult.isSuccess()) {
                // Same two-step check as the invite screens: the API call must succeed, then
                // errono must be 0 or above.
                if(((InviteResult)apiResult.getData()).getInt(InviteResult.InviteResultField.errono) >= 0) {
                    showToast(new int[]{R.string.toast_delete_invite_success});
                    // After a deletion, refresh(0) fetches the list again.
                    refresh(0);
                } else {
                    // The refusal message comes from the InviteResult msg field.
                    handleError(type, new ApiError(((InviteResult)apiResult.getData()).getString(InviteResult.InviteResultField.msg)));
                }
            } else {
                handleError(type, new ApiError(apiResult.getMessage()));
            }
        } else {
            // Every non-zero type, the list response included, is left to the base class handling.
            super.onNetworkSuccess(type, res);
        }
    }

    public boolean isRefreshable() {
        return true;
    }
}
