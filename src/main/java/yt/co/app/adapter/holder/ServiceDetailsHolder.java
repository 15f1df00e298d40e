/*
 * Exposes a service details row's rounded image, hot icon, name, description and details button.
 * Each getter finds its view by id in the row view and casts it.
 */
package yt.co.app.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.view.RoundImageView;

import yt.co.app.R;

public class ServiceDetailsHolder extends BaseViewHolder {
    public ServiceDetailsHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Shares the iv_service_img id with ServiceHolder but casts to RoundImageView, so a layout
     * bound here needs that class at this id.
     */
    public RoundImageView getImage() {
        return (RoundImageView) findView(R.id.iv_service_img);
    }

    public ImageView getHotIcon() {
        return (ImageView) findView(R.id.iv_hot);
    }

    public TextView getNameText() {
        return (TextView) findView(R.id.tv_service_name);
    }

    public TextView getDescText() {
        return (TextView) findView(R.id.tv_service_desc);
    }

    /**
     * The button is reached as a TextView, so only TextView methods are available without a
     * further cast.
     */
    public TextView getDetailsButton() {
        return (TextView) findView(R.id.tv_details_btn);
    }
}
