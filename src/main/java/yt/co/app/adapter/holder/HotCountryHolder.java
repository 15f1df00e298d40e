/*
 * Gives typed access to a country row's name text and flag image, each found by id in the row view
 * handed to the constructor.
 */
package yt.co.app.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

import yt.co.app.R;

public class HotCountryHolder extends BaseViewHolder {

    public HotCountryHolder(@NonNull View itemView) {
        super(itemView);
    }

    public TextView getNameText() {
        return (TextView) findView(R.id.item_country_name);
    }

    /**
     * The flag id uses a different prefix from the name id, but both are looked up in the same row
     * view.
     */
    public NetworkImageView getFlagPic() {
        return (NetworkImageView) findView(R.id.hot_country_img);
    }
}
