/*
 * ItemText variant with its own layout for long text. It sets the text field again after the
 * parent's refresh, and its check always passes.
 */
package lib.ut.item.text;

import lib.ut.R;
import lib.ut.adapter.holder.FormItemHolder2;
import lib.ys.adapter.BaseViewHolder;

/**
 * 显示长文本
 */
public class ItemTextLines extends ItemText {
    @Override
    protected void refreshView(BaseViewHolder holder) {
        refreshHolder((FormItemHolder2) holder);
    }

    @Override
    public int getType() {
        return 28;
    }

    @Override
    public int getContentViewId() {
        return R.layout.form_item_text_lines;
    }

    @Override
    public boolean check() {
        return true;
    }

    @Override
    protected void refreshHolder(FormItemHolder2 holder) {
        super.refreshHolder(holder);
        setText(holder.getText(), getString(FormField.text));
    }
}
