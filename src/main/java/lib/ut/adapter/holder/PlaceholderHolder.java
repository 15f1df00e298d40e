/*
 * Wraps an item view with no child getters of its own, so only base holder behavior applies.
 */
package lib.ut.adapter.holder;

import android.view.View;

import lib.ys.adapter.BaseViewHolder;

public class PlaceholderHolder extends BaseViewHolder {

    public PlaceholderHolder(View itemView) {
        super(itemView);
    }
}
