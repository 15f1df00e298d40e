/*
 * Binds each InvestModify to a row showing its name, read through Cu.CuField.name, and a select
 * icon whose selected state follows getEnabled().
 */
package yt.co.app.adapter;

import lib.ut.model.config.Cu;
import lib.ys.adapter.BaseItemAdapter;

import yt.co.app.R;
import yt.co.app.adapter.holder.InvestHolder;
import yt.co.app.model.InvestModify;

public class InvestAdapter extends BaseItemAdapter<InvestModify, InvestHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_invest;
    }

    @Override
    protected void bindItem(int position, InvestHolder holder) {
        final InvestModify item = getItem(position);
        holder.getNameText().setText(item.getString(Cu.CuField.name));
        holder.getSelectIcon().setSelected(item.getEnabled());
    }
}
