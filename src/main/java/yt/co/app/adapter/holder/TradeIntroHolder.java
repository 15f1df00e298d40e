/*
 * Exposes a trade intro row's content, time, title and two type texts, plus a picture and a
 * container view. Each getter looks up a fixed id in the row view and casts it to the widget class
 * shown.
 */
package yt.co.app.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

import yt.co.app.R;

public class TradeIntroHolder extends BaseViewHolder {
    public TradeIntroHolder(@NonNull View itemView) {
        super(itemView);
    }

    public TextView getContentText() {
        return (TextView) findView(R.id.trade_intro_tv_content);
    }

    public TextView getTimeText() {
        return (TextView) findView(R.id.trade_intro_tv_time);
    }

    public NetworkImageView getPic() {
        return (NetworkImageView) findView(R.id.trade_intro_iv_pic);
    }

    /**
     * Not cast, so the container at trade_intro_layout_iv may be of any View class.
     */
    public View getIntroLayout() {
        return findView(R.id.trade_intro_layout_iv);
    }

    /**
     * Two type texts exist, trade_intro_tv_type and trade_intro_tv_type2, and each is a separate
     * TextView in the layout.
     */
    public TextView getTypeText() {
        return (TextView) findView(R.id.trade_intro_tv_type);
    }

    public TextView getTitleText() {
        return (TextView) findView(R.id.trade_intro_tv_title);
    }

    /**
     * Reads the second type id, ending in 2; mixing it up with getTypeText writes text into the
     * other view.
     */
    public TextView getType2Text() {
        return (TextView) findView(R.id.trade_intro_tv_type2);
    }
}
