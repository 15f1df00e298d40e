/*
 * Binds each second-level demand row. It copies the CuL2 item's name into the name view and its
 * detail field into the description view, and sets nothing else.
 */
package lib.ut.adapter;

import lib.ut.R;
import lib.ut.adapter.holder.Demand2ndHolder;
import lib.ut.model.CuL2;
import lib.ys.adapter.BaseItemAdapter;

public class DemandL2Adapter extends BaseItemAdapter<CuL2, Demand2ndHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_demand_l2;
    }

    @Override
    protected void bindItem(int position, Demand2ndHolder holder) {
        CuL2 item = getItem(position);
        holder.getName().setText(item.getString(CuL2.CuL2Field.name));
        holder.getDesc().setText(item.getString(CuL2.CuL2Field.detail));
    }
}
