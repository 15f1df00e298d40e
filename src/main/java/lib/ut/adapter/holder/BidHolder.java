package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

/**
 * Exposes a bid row's views: the bidder's avatar, name, offer, order count and good count, plus a
 * select control. Each getter looks its view up by id and casts it, so the layout must declare
 * those ids with matching types.
 */
public class BidHolder extends BaseViewHolder {
    public BidHolder(View itemView) {
        super(itemView);
    }

    public NetworkImageView getAvatar() {
        return (NetworkImageView) findView(R.id.item_bid_iv_avatar);
    }

    public TextView getNameText() {
        return (TextView) findView(R.id.item_bid_tv_name);
    }

    public TextView getOfferText() {
        return (TextView) findView(R.id.item_bid_tv_offer);
    }

    public TextView getOrderCountText() {
        return (TextView) findView(R.id.item_bid_tv_order_count);
    }

    public TextView getGoodCountText() {
        return (TextView) findView(R.id.item_bid_tv_good_count);
    }

    /**
     * The select view is returned as a plain View, so callers can only set click handling or
     * visibility, not text.
     */
    public View getSelect() {
        return findView(R.id.item_bid_tv_select);
    }
}
