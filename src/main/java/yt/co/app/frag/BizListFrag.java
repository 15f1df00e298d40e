/*
 * Shows a paged list of businesses of one type, optionally filtered by country, and opens the
 * provider's shop when one is tapped. initData reads the type and country from the arguments
 * before the adapter and requests use them. setCountryId swaps the filter and reloads, and
 * getScrollableView exposes the list to the enclosing scrollable layout.
 */
package yt.co.app.frag;

import android.view.View;

import lib.ut.AppUT;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.frag.base.BaseListFragment;
import lib.ut.ui.Navigator;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.network.resp.ListResponse;
import lib.ys.view.scrollableLayout.ScrollableHelper;

import org.json.JSONException;

import yt.co.app.R;
import yt.co.app.adapter.BizAdapter;
import yt.co.app.model.Biz;

public class BizListFrag extends BaseListFragment<Biz> implements ScrollableHelper.ScrollableView {

    private int mType;
    private String countryId;

    @Override
    public ListAdapterBase getListAdapter() {
        return createAdapter();
    }

    @Override
    public void initData() {
        mType = getArguments().getInt("mType");
        // Without a country_id argument the filter defaults to "-1", which is sent as is in the
        // request.
        countryId = getArguments().getString("country_id", "-1");
    }

    @Override
    public void initNavBar() {

    }

    @Override
    protected int getEmptyImageId() {
        return R.mipmap.ic_empty_bizs;
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.empty_tip_bizs;
    }

    @Override
    public AbstractAdapter<Biz, ? extends BaseViewHolder> createAdapter() {
        // The adapter is built with mType, so initData must have run first or the adapter gets 0.
        return new BizAdapter(mType);
    }

    @Override
    public void loadData() {
        executeRequest(0, ApiRequests.serviceList(getPageNo(), getLimit(), mType, countryId, null));
    }

    @Override
    public ListResponse<Biz> parseResponse(int requestId, String json) throws JSONException {
        // Items are read from the "service_list" array of the reply.
        return ApiParser.parseListAt(json, Biz.class, "service_list");
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
        // refresh() is called right away, so the list reloads with the new filter.
        refresh();
    }

    @Override
    public void onItemClick(View v, int position) {
        Navigator.openShopWithProfile(AppUT.getAppContext(), mType,
                getItem(position).getString(Biz.BizField.service_provider_uid), getItem(position).getString
                        (Biz.BizField.service_provider_uid));
    }

    @Override
    public View getScrollableView() {
        return getListView();
    }
}
