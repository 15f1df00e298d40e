/*
 * Gives typed access to the time text and countries container of one VIP group row, each looked up
 * by id in the row view.
 */
package yt.co.app.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;

import yt.co.app.R;

public class VipHolder extends BaseViewHolder {
    public VipHolder(View itemView) {
        super(itemView);
    }

    public TextView getTimeText() {
        return (TextView) findView(R.id.vip_item_group_tv_time);
    }

    /**
     * Cast to ViewGroup, so callers can add or remove child views in this container.
     */
    public ViewGroup getCountriesLayout() {
        return (ViewGroup) findView(R.id.vip_countries_layout_flow);
    }
}
