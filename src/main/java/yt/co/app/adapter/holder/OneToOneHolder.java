/*
 * Exposes the parts of one row: title, image, expandable description, option text, placeholder
 * text, an enclosing RelativeLayout and a split line. Each getter looks up a fixed id in the row
 * view and casts it to the widget type shown, so a binder can fill and show or hide each part
 * through these calls.
 */
package yt.co.app.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;
import lib.ys.view.ExpandableTextView;

import yt.co.app.R;

public class OneToOneHolder extends BaseViewHolder {
    public OneToOneHolder(@NonNull View itemView) {
        super(itemView);
    }

    public TextView getTitleText() {
        return (TextView) findView(R.id.one_to_one_title_tv);
    }

    public NetworkImageView getImage() {
        return (NetworkImageView) findView(R.id.one_to_one_iv);
    }

    /**
     * Cast to the library's ExpandableTextView, not TextView, so the layout must use that class at
     * this id.
     */
    public ExpandableTextView getDescText() {
        return (ExpandableTextView) findView(R.id.one_to_one_desc_tv);
    }

    public TextView getOptText() {
        return (TextView) findView(R.id.one_to_one_opt_tv);
    }

    /**
     * This id lacks the one_to_one prefix the other ids share, yet it is still read from this row
     * view.
     */
    public TextView getPlaceholderText() {
        return (TextView) findView(R.id.tv_placeholder);
    }

    /**
     * Cast to RelativeLayout, so swapping the container for another layout class in the XML breaks
     * this getter.
     */
    public RelativeLayout getLayout() {
        return (RelativeLayout) findView(R.id.one_to_one_rl);
    }

    /**
     * The line under the row; kept INVISIBLE (its space stays) in summary rows.
     */
    public View getSplitLine() {
        // Returned uncast, so its visibility can be changed whatever class the line view is.
        return findView(R.id.one_to_one_split_line);
    }
}
