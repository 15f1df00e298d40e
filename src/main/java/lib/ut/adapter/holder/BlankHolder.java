/*
 * Wraps an item view directly and adds no child view getters to the base holder.
 */
package lib.ut.adapter.holder;

import android.view.View;

import lib.ys.adapter.BaseViewHolder;

public class BlankHolder extends BaseViewHolder {

    public BlankHolder(View itemView) {
        super(itemView);
    }
}
