/*
 * Lists Vip items by name. Each row shows the name GlConfig maps from the item's id field, so the
 * text comes from the global config rather than from the item.
 */
package lib.ut.adapter;

import lib.ut.R;
import lib.ut.adapter.holder.CountryItemHolder;
import lib.ut.model.Vip;
import lib.ut.model.config.GlConfig;
import lib.ys.adapter.BaseItemAdapter;

public class VipCountryAdapter extends BaseItemAdapter<Vip, CountryItemHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_country;
    }

    @Override
    protected void bindItem(int position, CountryItemHolder holder) {
        Vip item = getItem(position);
        holder.getCountryName().setText(GlConfig.getInstance().getName(item.getString(Vip.VipField.id)));
    }
}
