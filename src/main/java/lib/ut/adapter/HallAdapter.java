/*
 * Binds Demand items to layout_item_hall rows. Each item and its DemandHolder are handed to
 * ProfileBinder.bindDemand, which fills all of the row's views.
 */
package lib.ut.adapter;

import lib.ut.R;
import lib.ut.adapter.holder.DemandHolder;
import lib.ut.model.Demand;
import lib.ut.ui.ProfileBinder;
import lib.ys.adapter.BaseItemAdapter;

public class HallAdapter extends BaseItemAdapter<Demand, DemandHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_hall;
    }

    @Override
    protected void bindItem(int position, DemandHolder holder) {
        Demand demand = getItem(position);
        ProfileBinder.bindDemand(holder, demand);
    }

}
