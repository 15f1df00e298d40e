/*
 * Wraps one inflated row view and returns its banner image, looked up by id and cast to
 * NetworkImageView.
 */
package yt.co.app.adapter.holder;

import android.view.View;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

import yt.co.app.R;

/**
 * Declares no fields, so getBanner looks the view up again on each call rather than reading a
 * stored reference.
 */
public class BannerHolder2 extends BaseViewHolder {
    public BannerHolder2(View itemView) {
        super(itemView);
    }

    public NetworkImageView getBanner() {
        return (NetworkImageView) findView(R.id.banner_iv);
    }
}
