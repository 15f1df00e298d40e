/*
 * Holds the views of a business list row: an avatar image plus user name, company name, company
 * type and count texts. Each getter looks the view up by id through BaseViewHolder.getView and
 * casts it, so the layout must contain views of those types under those ids.
 */
package yt.co.app.adapter.holder;

import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

import yt.co.app.R;

public class BizHolder extends BaseViewHolder{
    public BizHolder(View itemView) {
        super(itemView);
    }

    public NetworkImageView getAvatar() {
        return (NetworkImageView) getView(R.id.item_biz_iv_avatar) ;
    }

    public TextView getUserName() {
        return (TextView) getView(R.id.item_biz_tv_user_name) ;
    }

    public TextView getCompanyName() {
        return (TextView) getView(R.id.item_biz_tv_company_name) ;
    }

    public TextView getCompanyType() {
        return (TextView) getView(R.id.item_biz_tv_company_type) ;
    }

    public TextView getCount() {
        return (TextView) getView(R.id.item_biz_tv_count) ;
    }
}
