/*
 * Gives typed access to the name text and picture of a generic item row, each found by id in the
 * wrapped view.
 */
package yt.co.app.adapter.holder;

import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

import yt.co.app.R;

public class ItemHolder extends BaseViewHolder {
    public ItemHolder(View itemView) {
        super(itemView);
    }

    public TextView getNameText() {
        return (TextView) findView(R.id.item_name);
    }

    /**
     * Cast to NetworkImageView, so a plain ImageView at this id would throw ClassCastException.
     */
    public NetworkImageView getPic() {
        return (NetworkImageView) findView(R.id.item_pic_iv);
    }
}
