/*
 * Returns the views of an order row: title and price texts plus left and right buttons, each found
 * by its own fixed resource id through getView.
 */
package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;

public class OrderHolder extends BaseViewHolder {

    public OrderHolder(View itemView) {
        super(itemView);
    }

    /**
     * Both buttons are typed and returned as TextView.
     */
    public TextView getRightButton(){
        return getView(R.id.item_order_tv_btn_right);
    }

    public TextView getTitle(){
        return getView(R.id.item_order_tv_title);
    }

    public TextView getPrice(){
        return getView(R.id.item_order_tv_price);
    }

    public TextView getLeftButton() {
        return getView(R.id.item_order_tv_btn_left);
    }
}
