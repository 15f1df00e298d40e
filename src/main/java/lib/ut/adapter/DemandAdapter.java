package lib.ut.adapter;

import lib.ut.R;
import lib.ut.adapter.holder.DemandHolder;
import lib.ut.model.Demand;
import lib.ut.ui.ProfileBinder;
import lib.ys.adapter.BaseItemAdapter;

/**
 * Rows of service demands (the trade lists): each row shows its demand as the demand detail's
 * header does (ProfileBinder.bindDemand).
 */
public class DemandAdapter extends BaseItemAdapter<Demand, DemandHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_demand_header_all;
    }

    @Override
    protected void bindItem(int position, DemandHolder holder) {
        ProfileBinder.bindDemand(holder, getItem(position));
    }
}
