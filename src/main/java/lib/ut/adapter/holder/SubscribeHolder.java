package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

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
        return (TextView) findView(R.id.tv_subscribe_date);
    }

    /**
     * Shares the news_info_iv id with NewsItemHolder.getInfoImage, so the layout must declare it
     * as a NetworkImageView.
     */
    public NetworkImageView getImage() {
        return (NetworkImageView) findView(R.id.news_info_iv);
    }

    public TextView getTitleText() {
        return (TextView) findView(R.id.tv_subscribe_title);
    }
}
