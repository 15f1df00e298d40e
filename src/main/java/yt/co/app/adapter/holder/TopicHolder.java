/*
 * Gives typed access to one topic row's name text, selection icon and container view, each found
 * by id in the wrapped row view.
 */
package yt.co.app.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import yt.co.app.R;

import lib.ys.adapter.BaseViewHolder;

public class TopicHolder extends BaseViewHolder {
    public TopicHolder(@NonNull View itemView) {
        super(itemView);
    }

    public TextView getNameText() {
        return (TextView) findView(R.id.item_topic_tv_name);
    }

    public ImageView getSelectIcon() {
        return (ImageView) findView(R.id.item_topic_iv_select);
    }

    /**
     * Returned uncast as a plain View, so any widget class may sit at item_topic_layout.
     */
    public View getLayout() {
        return findView(R.id.item_topic_layout);
    }
}
