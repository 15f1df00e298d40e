/*
 * Gives typed access to a service row's image, hot icon, name and description, each looked up by
 * id in the row view passed in.
 */
package yt.co.app.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

import yt.co.app.R;

public class ServiceHolder extends BaseViewHolder {
    public ServiceHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Casts iv_service_img to NetworkImageView, whereas ServiceDetailsHolder casts the same id to
     * RoundImageView; each layout must match its own holder.
     */
    public NetworkImageView getImage() {
        return (NetworkImageView) findView(R.id.iv_service_img);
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
}
