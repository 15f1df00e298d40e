/*
 * Shows a paged list of demands. loadData requests a page using the page number, the page size,
 * the status filter each subclass supplies and a country id, and ApiParser.parseDemands turns the
 * reply into the list. The country id comes from the "country_id" argument and falls back to the
 * current VIP id at load time. setCountryId replaces it and refreshes.
 */
package lib.ut.demand.detail;

import android.view.View;

import lib.ut.AppUT;
import lib.ut.R;
import lib.ut.adapter.DemandAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.frag.base.BaseListFragment;
import lib.ut.model.Demand;
import lib.ut.model.Profile;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.dimen.DimenUtil;
import lib.ys.network.resp.ListResponse;
import lib.ys.util.view.ViewVisibility;

import org.json.JSONException;

public abstract class AbstractDemandLoadFragment extends BaseListFragment<Demand> {

	private String countryId;

	@Override
	public ListAdapterBase getListAdapter() {
		return super.getListAdapter();
	}

	@Override
	public void initParams(){
		countryId = getArguments().getString("country_id");
	}
	
	@Override
	public void setupViews() {
		// override
	}

	@Override
	public AbstractAdapter createAdapter() {
		return new DemandAdapter();
	}

	@Override
	public void setViews() {
		super.setViews();
		
		// Adds a card_gap_vertical spacer below the list.
		getListView().addFooterView(getFooterView());
	}

	public View getFooterView() {
		return ViewVisibility.createSpaceView(DimenUtil.getDimenPx(R.dimen.card_gap_vertical));
	}

	@Override
	public void loadData() {
		// A null id takes the current VIP id once and keeps it for later pages.
		if (countryId == null) {
			countryId = Profile.getInstance().getCurrentVipId();
		}

		// customer 渠道不按国家过滤
		if (AppUT.getChannel().equals("customer")){
			// In the "customer" channel an empty country is sent, whatever countryId holds.
			executeRequest(0, ApiRequests.demandList(getPageNo(), getPageSize(), getStatusFilter(),""));
		}else {
			executeRequest(0, ApiRequests.demandList(getPageNo(), getPageSize(), getStatusFilter(),countryId));
		}
	}

	@Override
	public ListResponse<Demand> parseResponse(int requestCode, String respJson) throws JSONException {
		return ApiParser.parseDemands(respJson);
	}

	protected abstract int getStatusFilter();

	protected void setCountryId(String countryId) {
		this.countryId = countryId;
		refresh();
	}
}
