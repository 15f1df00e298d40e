/*
 * ItemText row drawn on a single line that ends in an ellipsis when the text is too long. It has
 * no divider and takes an optional background colour.
 */
package lib.ut.item.text;

import android.text.TextUtils;

import lib.ut.adapter.holder.FormItemHolder2;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.util.view.ViewVisibility;

/**
 * 没有分割线的文本Item
 */
public class ItemTextNoDivider extends ItemText {
    @Override
    protected void refreshView(BaseViewHolder holder) {
        refreshHolder((FormItemHolder2) holder);
    }

    @Override
    public int getType() {
        return 122;
    }

    @Override
    protected void refreshHolder(FormItemHolder2 holder) {
        super.refreshHolder(holder);
        holder.getText().setSingleLine();
        holder.getText().setEllipsize(TextUtils.TruncateAt.END);

        // 隐藏分割线
        ViewVisibility.gone(holder.getDivider());

        // 可选的背景色
        int background = getInt(FormField.background, 0);
        if (background != 0) {
            holder.getWholeLayout().setBackgroundColor(background);
        }
    }
}
