/*
 * Shows a paged list of banner actions for one sub-tag and opens the tapped action's URL in a web
 * view. initData reads the BannerSubTag from the fragment arguments. loadData sends that sub-tag's
 * id with the current page number and limit, and parseResponse turns the reply into list items
 * through ModelParser. The base list fragment drives paging and the empty state.
 */
package yt.co.app.frag;

import android.view.View;

import lib.ut.activity.WebViewActivity;
import lib.ut.api.ApiRequests;
import lib.ut.frag.base.BaseListFragment;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.network.resp.ListResponse;

import org.json.JSONException;

import yt.co.app.R;
import yt.co.app.adapter.BannerActionAdapter;
import yt.co.app.model.BannerAction;
import yt.co.app.model.BannerSubTag;
import yt.co.app.parser.ModelParser;

public class BannerActionFrag extends BaseListFragment<BannerAction> {

    private BannerSubTag subTag;

    @Override
    public ListAdapterBase getListAdapter() {
        return createAdapter();
    }

    @Override
    public void initData() {
        // Must run before loadData, which dereferences subTag; the arguments need a serializable
        // BannerSubTag under "data".
        subTag = (BannerSubTag) getArguments().getSerializable("data");
    }

    @Override
    public void initNavBar() {

    }

    @Override
    protected int getEmptyImageId() {
        return R.mipmap.ic_empty_banner_action;
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.empty_tip_banner_action;
    }

    @Override
    public AbstractAdapter<BannerAction, ? extends BaseViewHolder> createAdapter() {
        return new BannerActionAdapter();
    }

    @Override
    public void loadData() {
        // Request id 0 is the only request sent, so parseResponse ignores its requestId.
        executeRequest(0, ApiRequests.quickServiceList(subTag.getString(BannerSubTag.BannerSubTagField.id), getPageNo(),
                getLimit()));
    }

    @Override
    public ListResponse<BannerAction> parseResponse(int requestId, String json) throws JSONException {
        return ModelParser.parseBannerActions(json);
    }

    @Override
    public void onItemClick(View v, int position) {
        BannerAction action = getItem(position);
        // The tapped action's title and url are what the web view receives.
        WebViewActivity.open(getContext(), action.getString(BannerAction.BannerActionField.title), action
                .getString(BannerAction.BannerActionField.url), "60");
    }
}
