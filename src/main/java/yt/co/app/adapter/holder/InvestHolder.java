/*
 * Exposes one invest row's name text and selection icon, each looked up by id in the wrapped row
 * view.
 */
package yt.co.app.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import yt.co.app.R;

import lib.ys.adapter.BaseViewHolder;

public class InvestHolder extends BaseViewHolder {
    public InvestHolder(View itemView) {
        super(itemView);
    }

    public TextView getNameText() {
        return (TextView) findView(R.id.item_invest_tv_name);
    }

    /**
     * Cast only to ImageView, so any ImageView subclass may sit at this id.
     */
    public ImageView getSelectIcon() {
        return (ImageView) findView(R.id.item_invest_iv_select);
    }
}
