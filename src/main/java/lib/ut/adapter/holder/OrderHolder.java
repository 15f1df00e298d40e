package lib.ut.adapter.holder;

import android.view.View;
import android.widget.TextView;

import lib.ut.AppResources;
import lib.ys.adapter.BaseViewHolder;

/**
 * Holder for an order row. Both buttons are typed as TextView, so their layout views must be
 * TextViews.
 */
public class OrderHolder extends BaseViewHolder {

    public OrderHolder(View itemView) {
        super(itemView);
    }

    public TextView getRightButton(){
        return getView(AppResources.Id.item_order_tv_btn_right);
    }

    public TextView getTitle(){
        return getView(AppResources.Id.item_order_tv_title);
    }

    public TextView getPrice(){
        return getView(AppResources.Id.item_order_tv_price);
    }

    public TextView getLeftButton() {
        return getView(AppResources.Id.item_order_tv_btn_left);
    }
}
