/*
 * Gives typed access to one service content row's title, content, type and time texts and its
 * picture. Each getter looks up a fixed id in the row view and casts it.
 */
package yt.co.app.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

import yt.co.app.R;

public class ServiceContentHolder extends BaseViewHolder {
    public ServiceContentHolder(@NonNull View itemView) {
        super(itemView);
    }

    public TextView getTitleText() {
        return (TextView) findView(R.id.service_content_tv_title);
    }

    public TextView getContentText() {
        return (TextView) findView(R.id.service_content_tv_content);
    }

    /**
     * Type and time are separate TextViews, so each needs its own id in the layout.
     */
    public TextView getTypeText() {
        return (TextView) findView(R.id.service_content_tv_type);
    }

    public TextView getTimeText() {
        return (TextView) findView(R.id.service_content_tv_time);
    }

    /**
     * The picture is cast to NetworkImageView, unlike the four texts above.
     */
    public NetworkImageView getPic() {
        return (NetworkImageView) findView(R.id.service_content_iv_pic);
    }
}
