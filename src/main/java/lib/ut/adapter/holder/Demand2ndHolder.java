package lib.ut.adapter.holder;

import android.view.View;
import android.widget.TextView;

import lib.ut.AppResources;
import lib.ys.adapter.BaseViewHolder;

/**
 * Holder for a two-line demand row with a name text and a description text.
 */
public class Demand2ndHolder extends BaseViewHolder {

    public Demand2ndHolder(View itemView) {
        super(itemView);
    }

    public TextView getName() {
        return getView(AppResources.Id.demand_2nd_tv_name);
    }

    public TextView getDesc() {
        return getView(AppResources.Id.demand_2nd_tv_desc);
    }
}
