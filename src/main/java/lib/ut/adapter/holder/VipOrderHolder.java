package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

/**
 * Exposes a VIP order row's views: level name, amount, image, order state, two action texts,
 * deadline and express details. Each getter looks up its view by id on each call and casts it, so
 * a type mismatch in the layout fails only when that getter runs.
 */
public class VipOrderHolder extends BaseViewHolder {
    public VipOrderHolder(View itemView) {
        super(itemView);
    }

    public TextView getVipNameText() {
        return (TextView) findView(R.id.vip_level_name_tv);
    }

    public TextView getVipAmountText() {
        return (TextView) findView(R.id.vip_level_amount_tv);
    }

    public TextView getOrderStateText() {
        return (TextView) findView(R.id.service_order_state);
    }

    /**
     * The left and right action texts are two generic slots, and the caller decides which action
     * each one shows.
     */
    public TextView getOptLeftText() {
        return (TextView) findView(R.id.service_order_opt_left);
    }

    public TextView getOptRightText() {
        return (TextView) findView(R.id.service_order_opt_right);
    }

    public NetworkImageView getVipImage() {
        return (NetworkImageView) findView(R.id.vip_level_iv);
    }

    public TextView getDeadlineText() {
        return (TextView) findView(R.id.vip_date_deadline);
    }

    /**
     * Express name, number and caption views make up the shipping part. Hiding these separately
     * from the deadline views lets one layout serve orders with and without delivery.
     */
    public TextView getExpressNameText() {
        return (TextView) findView(R.id.vip_express_name);
    }

    public TextView getExpressNoText() {
        return (TextView) findView(R.id.vip_express_no);
    }

    public TextView getExpressText() {
        return (TextView) findView(R.id.vip_express_tv);
    }

    /**
     * Each Label getter returns the caption beside its value, so showing or hiding a field means
     * treating both views together.
     */
    public TextView getExpressNoLabel() {
        return (TextView) findView(R.id.vip_express_no_tv);
    }

    public TextView getDeadlineLabel() {
        return (TextView) findView(R.id.vip_date_deadline_tv);
    }
}
