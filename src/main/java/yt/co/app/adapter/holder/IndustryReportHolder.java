/*
 * Gives typed access to an industry report row's name text and image, each looked up by id in the
 * row view passed to the constructor.
 */
package yt.co.app.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

import yt.co.app.R;

public class IndustryReportHolder extends BaseViewHolder {

    public IndustryReportHolder(@NonNull View itemView) {
        super(itemView);
    }

    public TextView getNameText() {
        return (TextView) findView(R.id.item_industry_report_name);
    }

    /**
     * Cast to NetworkImageView, so the layout must place that class or a subclass at this id.
     */
    public NetworkImageView getImage() {
        return (NetworkImageView) findView(R.id.industry_report_img);
    }
}
