/*
 * Lists demands for one user and order status, both read from the fragment arguments, and opens
 * PublishDemandDetailActivity for a tapped item. Requests are sent with code 0 and carry the
 * status, page number and uid; no page size is passed. Users below level 1 get a tip dialog
 * instead of the detail screen.
 */
package yt.co.app.frag;

import android.content.Intent;
import android.view.View;

import lib.ut.adapter.PublishDemandAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.frag.base.BaseListFragment;
import lib.ut.model.Profile;
import lib.ut.model.PublishDemand;
import lib.ut.model.PublishDemand.PublishDemandField;
import lib.ut.ui.DialogUtil;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.network.resp.ListResponse;
import lib.ys.util.ActivityUtils;

import org.json.JSONException;

import yt.co.app.R;
import yt.co.app.activity.demand.PublishDemandDetailActivity;

/**
 * 需求列表
 */

public class PublishDemandFrag extends BaseListFragment<PublishDemand> {

    private String uid;
    /**
     * The default "issue" is replaced in initData by the order_status argument, which becomes null
     * when that key is absent.
     */
    private String orderStatus = "issue";

    @Override
    public ListAdapterBase getListAdapter() {
        return createAdapter();
    }

    @Override
    public AbstractAdapter createAdapter() {
        return new PublishDemandAdapter();
    }

    @Override
    public void initData() {
        // Arguments must be set before initData; both values are used by every loadData.
        orderStatus = getArguments().getString("order_status");
        uid = getArguments().getString("uid");
    }

    @Override
    public void onItemClick(View v, int position) {
        // The level is checked before the item is read, so a tap from a user below level 1 never
        // opens the detail screen.
        if(Profile.getInstance().getInt(Profile.ProfileField.level) < 1) {
            DialogUtil.showDialog(getContext(), R.string.title_tip, R.string.str_not_vip_tip_content, R
                    .string.confirm, null);
        } else {
            PublishDemand demand = getItem(position);
            String id = demand.getString(PublishDemandField.id);
            Intent intent = new Intent(getContext(), PublishDemandDetailActivity.class);
            // Type, id and uid are passed as strings, with the same extra names IndexNewsFrag uses
            // for opportunity items.
            intent.putExtra("demandType", demand.getString(PublishDemandField.type));
            intent.putExtra("demand_id", id);
            intent.putExtra("uid", demand.getString(PublishDemandField.uid));
            startActivity(intent);
        }
    }

    @Override
    public void setupTitleBar() {

    }

    @Override
    public void setupViews() {
        super.setupViews();
        // 10 dp of padding, converted to pixels for the current display.
        setListPadding(ActivityUtils.dpToPx(10, getContext()));
    }



    @Override
    public void loadData() {
        sendRequest(0, ApiRequests.centerBusinessList(orderStatus, getPageNo(), uid));
    }

    @Override
    public ListResponse<PublishDemand> parseResponse(int requestCode, String content) throws JSONException {
        return ApiParser.parseListAt(content, PublishDemand.class, "data");
    }

    @Override
    protected int getEmptyImageId() {
        return R.mipmap.ic_empty_no_information;
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.empty_tip_no_information;
    }
}
