package lib.ys.adapter.holder;

import android.view.View;

import lib.ys.adapter.BaseViewHolder;

/**
 * The holder used when a base names no holder class of its own.
 */
public class DefaultHolder extends BaseViewHolder {

    public DefaultHolder(View convertView) {
        super(convertView);
    }
}
