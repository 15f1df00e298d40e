/*
 * Button row built on ItemText. After the parent's text and flag binding, the enable field
 * switches the text between its enabled and disabled style and sets its enabled state.
 */
package lib.ut.item.text;

import lib.ut.R;
import lib.ut.adapter.holder.FormItemHolder2;
import lib.ys.adapter.BaseViewHolder;

/**
 * 大按钮Item
 */
public class ItemTextBtn extends ItemText {
    @Override
    protected void refreshView(BaseViewHolder holder) {
        refreshHolder((FormItemHolder2) holder);
    }

    @Override
    public int getType() {
        return 24;
    }

    @Override
    public int getContentViewId() {
        return R.layout.form_item_text_btn;
    }

    @Override
    protected void refreshHolder(FormItemHolder2 holder) {
        super.refreshHolder(holder);
        boolean enable = getBoolean(FormField.enable);
        if (enable) {
            enableText(holder.getText());
        } else {
            disableText(holder.getText());
        }
        // setEnabled is applied as well, so a disabled button is actually disabled as a view and
        // does not only look disabled.
        holder.getText().setEnabled(enable);
    }
}
