/*
 * Exposes the title, content, source and time texts, a picture and a container view of one
 * headline row, each fetched by id from the row view and cast to its widget type. An adapter binds
 * a headline by calling these getters on the holder for that row.
 */
package yt.co.app.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

import yt.co.app.R;

public class HeadlineHolder extends BaseViewHolder {
    public HeadlineHolder(@NonNull View itemView) {
        super(itemView);
    }

    public TextView getTitleText() {
        return (TextView) findView(R.id.item_headline_tv_title);
    }

    public TextView getContentText() {
        return (TextView) findView(R.id.item_headline_tv_content);
    }

    public TextView getSourceText() {
        return (TextView) findView(R.id.item_headline_tv_source);
    }

    /**
     * The cast is checked when the getter runs, so a view of another class at this id throws
     * ClassCastException here, not at inflation.
     */
    public TextView getTimeText() {
        return (TextView) findView(R.id.item_headline_tv_time);
    }

    public NetworkImageView getPic() {
        return (NetworkImageView) findView(R.id.item_headline_iv_pic);
    }

    /**
     * Returned as a plain View with no cast, so any widget class may sit at this id; callers that
     * need layout methods must cast it themselves.
     */
    public View getLayout() {
        return findView(R.id.item_headline_layout_iv);
    }
}
