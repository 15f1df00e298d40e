/*
 * Holds a service company row: name, company name, content and count text views plus an avatar
 * NetworkImageView. Each getter calls BaseViewHolder.getView with the matching id and casts the
 * result, so a view of another type under one of these ids fails at the cast.
 */
package yt.co.app.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

import yt.co.app.R;

public class ServiceComHolder extends BaseViewHolder {
    public ServiceComHolder(@NonNull View itemView) {
        super(itemView);
    }

    public TextView getName() {
        return (TextView) getView(R.id.item_service_com_tv_name);
    }

    public TextView getCompanyName() {
        return (TextView) getView(R.id.item_service_com_tv_company_name);
    }

    public TextView getContent() {
        return (TextView) getView(R.id.item_service_com_tv_content);
    }

    public TextView getCount() {
        return (TextView) getView(R.id.item_service_com_tv_count);
    }

    public NetworkImageView getAvatar() {
        return (NetworkImageView) getView(R.id.item_service_com_iv_avatar);
    }
}
