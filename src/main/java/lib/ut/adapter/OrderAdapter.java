/*
 * Binds Order rows: the title, and a price whose amount field and currency suffix depend on the
 * app channel. An optional right (pay) button is controlled by the constructor's action type. An
 * optional left button, controlled by each order's contract_file_type, opens the contract URL in
 * WebViewActivity.
 */
package lib.ut.adapter;

import android.view.View;
import android.widget.TextView;

import lib.ut.AppUT;
import lib.ut.R;
import lib.ut.activity.WebViewActivity;
import lib.ut.adapter.holder.OrderHolder;
import lib.ut.model.Profile;
import lib.ut.model.order.Order;
import lib.ut.model.order.Order.OrderField;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.util.res.ResUtil;

public class OrderAdapter extends BaseItemAdapter<Order, OrderHolder> {

    /**
     * Set once in the constructor. A value of 1 shows the right button with the pay background on
     * every row. Any other value hides it on every row.
     */
    private int actionType;

    public OrderAdapter(int type) {
        this.actionType = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_order;
    }

    @Override
    protected void bindItem(int position, OrderHolder holder) {
        final Order order = getItem(position);
        // The title always comes from demand_title_cn, whatever the channel.
        holder.getTitle().setText(
                order.getString(OrderField.demand_title_cn));
        // The customer channel shows cny_amount followed by the CNY symbol string. Every other
        // channel shows home_amount followed by the current Profile's currency name.
        if (AppUT.getChannel().equals("customer")) {
            holder.getPrice().setText(
                    order.getString(OrderField.cny_amount)
                            + ResUtil
                                    .getString(R.string.coin_symbol_cny));
        } else {
            holder.getPrice().setText(
                    order.getString(OrderField.home_amount)
                            + Profile.getInstance().getCurrencyName());
        }
        TextView rightBtn = holder.getRightButton();
        if (this.actionType == 1) {
            rightBtn.setBackgroundResource(R.drawable.order_pay_btn_selector);
            showView(rightBtn);
            // Clicks are routed through the base adapter's view-click mechanism with this row's
            // position, so the registered handler knows which order was tapped.
            setOnViewClickListener(position, rightBtn);
        } else {
            goneView(rightBtn);
        }
        TextView leftBtn = holder.getLeftButton();
        // 0 hides the contract button. 1 and 2 both show it and open the same contract_url with
        // null and "60" as the other arguments. Any other value leaves the button's visibility and
        // listener as a reused holder had them.
        int type = order.getInt(OrderField.contract_file_type);
        if (type == 0) {
            goneView(leftBtn);
        } else if (type == 1) {
            showView(leftBtn);
            leftBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The order is captured as final, so the click opens the URL of the order
                    // bound when the listener was set.
                    WebViewActivity.open(getContext(), null, order.getString(OrderField.contract_url), "60");
                }
            });
        } else if (type == 2) {
            showView(leftBtn);
            leftBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    WebViewActivity.open(getContext(), null, order.getString(OrderField.contract_url), "60");
                }
            });
        }
    }
}
