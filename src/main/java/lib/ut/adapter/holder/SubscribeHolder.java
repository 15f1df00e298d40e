package lib.ut.adapter.holder;

import android.view.View;
import android.widget.TextView;

import lib.ut.AppResources;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

/**
 * Holder for a subscription row with a date, a title and an image.
 */
public class SubscribeHolder extends BaseViewHolder {
    public SubscribeHolder(View itemView) {
        super(itemView);
    }

    public TextView getDateText() {
        return (TextView) findView(AppResources.Id.tv_subscribe_date);
    }

    /**
     * Shares the news_info_iv id with NewsItemHolder.getInfoImage, so the layout must declare it
     * as a NetworkImageView.
     */
    public NetworkImageView getImage() {
        return (NetworkImageView) findView(AppResources.Id.news_info_iv);
    }

    public TextView getTitleText() {
        return (TextView) findView(AppResources.Id.tv_subscribe_title);
    }
}
