/*
 * ItemText row that also shows the data field, read as a string, in its price view.
 */
package lib.ut.item.text;

import lib.ut.R;
import lib.ut.adapter.holder.FormItemHolder2;
import lib.ys.adapter.BaseViewHolder;

/**
 * 显示价格
 */
public class ItemTextPrice extends ItemText {
    @Override
    protected void refreshView(BaseViewHolder holder) {
        refreshHolder((FormItemHolder2) holder);
    }

    @Override
    public int getType() {
        return 29;
    }

    @Override
    public int getContentViewId() {
        return R.layout.form_item_text_price;
    }

    @Override
    protected void refreshHolder(FormItemHolder2 holder) {
        super.refreshHolder(holder);
        // Runs after the parent's binding, so the text and flag are already set when the price is
        // filled in.
        holder.getPrice().setText(getString(FormField.data));
    }
}
