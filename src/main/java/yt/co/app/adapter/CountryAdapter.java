/*
 * Lists Vip entries by country name: each entry's id is looked up through GlConfig's getName, and
 * the returned name is shown.
 */
package yt.co.app.adapter;

import lib.ut.model.Vip;
import lib.ut.model.config.GlConfig;

import yt.co.app.R;
import yt.co.app.adapter.holder.CountryHolder;

public class CountryAdapter extends lib.ys.adapter.BaseItemAdapter<Vip, CountryHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_country;
    }

    @Override
    protected void bindItem(int position, CountryHolder viewHolder) {
        viewHolder.getCountryName().setText(GlConfig.getInstance().getName(getItem(position).getString( Vip.VipField.id )));

    }
}
