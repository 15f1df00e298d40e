/*
 * Wraps an item view directly, adding no view getters to the base holder.
 */
package lib.ut.adapter.holder;

import android.view.View;

import lib.ys.adapter.BaseViewHolder;

public class PlainHolder extends BaseViewHolder {

    public PlainHolder(View itemView) {
        super(itemView);
    }
}
