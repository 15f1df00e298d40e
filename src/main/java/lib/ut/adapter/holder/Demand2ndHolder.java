/*
 * Holds a secondary demand row and returns its name and description text views, each looked up by
 * its own fixed resource id through getView.
 */
package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;

public class Demand2ndHolder extends BaseViewHolder {

    public Demand2ndHolder(View itemView) {
        super(itemView);
    }

    public TextView getName() {
        return getView(R.id.demand_2nd_tv_name);
    }

    public TextView getDesc() {
        return getView(R.id.demand_2nd_tv_desc);
    }
}
