/*
 * ItemTextTitle with its own inverse layout and type code. Its refreshHolder only delegates, so it
 * binds the same way the title does.
 */
package lib.ut.item.text;

import lib.ut.R;
import lib.ut.adapter.holder.FormItemHolder2;
import lib.ys.adapter.BaseViewHolder;

/**
 * 显示反色标题
 */
public class ItemTextTitleInverse extends ItemTextTitle {
    @Override
    protected void refreshView(BaseViewHolder holder) {
        refreshHolder((FormItemHolder2) holder);
    }

    @Override
    public int getType() {
        return 66;
    }

    @Override
    public int getContentViewId() {
        return R.layout.form_item_text_title_inverse;
    }

    @Override
    protected void refreshHolder(FormItemHolder2 holder) {
        super.refreshHolder(holder);
    }
}
