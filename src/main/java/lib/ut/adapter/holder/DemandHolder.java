/*
 * Gives typed access to the child views of a demand list item: an avatar, texts for name, title,
 * description, price, time and mode, three status labels, a translation area and a badge. Each
 * getter passes one fixed resource id to the inherited getView, so each call returns the view in
 * this item that carries that id.
 */
package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ut.view.BadgeView;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

public class DemandHolder extends BaseViewHolder {

    public DemandHolder(View itemView) {
        super(itemView);
    }

    public NetworkImageView getAvatar(){
        return getView(R.id.demand_iv_avatar);
    }

    public TextView getName(){
        return getView(R.id.demand_tv_name);
    }

    public TextView getTitle(){
        return getView(R.id.demand_tv_title);
    }

    public TextView getDesc(){
        return getView(R.id.demand_tv_desc);
    }

    /**
     * Returns the container around the translation text, while getTranslate returns the text view
     * itself.
     */
    public View getTranslateLayout() {
        return getView(R.id.demand_layout_translate);
    }

    public TextView getTranslate(){
        return getView(R.id.demand_tv_translate);
    }

    public TextView getPrice(){
        return getView(R.id.demand_tv_price);
    }

    public TextView getStatus(){
        return getView(R.id.demand_tv_status);
    }

    public TextView getTime(){
        return getView(R.id.demand_tv_time);
    }

    /**
     * The right and left status views use ids of their own, separate from the one read by
     * getStatus.
     */
    public TextView getStatusRight(){
        return getView(R.id.demand_tv_status_right);
    }

    public TextView getStatusLeft() {
        return getView(R.id.demand_tv_status_left);
    }

    /**
     * Uses the same layout_badge id as FormItemHolder2.getBadge.
     */
    public BadgeView getBadge(){
        return getView(R.id.layout_badge);
    }

    public TextView getMode(){
        return getView(R.id.demand_tv_mode);
    }
}
