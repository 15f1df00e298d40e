/*
 * Holds a banner row and returns its image view by id as a NetworkImageView, so callers can load a
 * url into it.
 */
package yt.co.app.adapter.holder;

import android.view.View;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

import yt.co.app.R;

public class BannerHolder extends BaseViewHolder {
    public BannerHolder(View itemView) {
        super(itemView);
    }

    public NetworkImageView getBanner() {
        return (NetworkImageView) getView(R.id.banner_iv);
    }

}
