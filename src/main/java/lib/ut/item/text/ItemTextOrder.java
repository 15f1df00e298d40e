/*
 * ItemText row on the order layout. It sets its type image from the drawable field once, when the
 * view is first bound, and not on each refresh.
 */
package lib.ut.item.text;

import lib.ut.R;
import lib.ut.adapter.holder.FormItemHolder2;
import lib.ys.adapter.BaseViewHolder;

/**
 * 显示订单。
 */
public class ItemTextOrder extends ItemText {
    @Override
    protected void initView(BaseViewHolder holder) {
        bindView((FormItemHolder2) holder);
    }

    @Override
    public int getType() {
        return 26;
    }

    @Override
    public int getContentViewId() {
        return R.layout.form_item_text_order;
    }

    protected void bindView(FormItemHolder2 holder) {
        // The drawable field must hold a drawable resource id.
        holder.getType().setImageResource(getInt(FormField.drawable));
    }
}
