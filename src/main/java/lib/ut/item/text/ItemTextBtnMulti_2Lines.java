/*
 * Two-button row on a two-line layout with its own type code. refreshHolder sets the name, then
 * either fills both buttons from text_multi when enabled, or hides the left one and shows the text
 * field on the right when disabled. It skips the parent's refreshHolder, so ItemText's flag
 * binding does not run.
 */
package lib.ut.item.text;

import lib.ut.R;
import android.view.View;

import lib.ut.adapter.holder.FormItemHolder2;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.util.view.ViewVisibility;

/**
 * 大按钮Item，两个按钮
 */
public class ItemTextBtnMulti_2Lines extends ItemTextBtn {
    @Override
    protected void refreshView(BaseViewHolder holder) {
        refreshHolder((FormItemHolder2) holder);
    }

    @Override
    public int getType() {
        return 64;
    }

    @Override
    public int getContentViewId() {
        return R.layout.form_item_text_btn_multi_two_lines;
    }

    @Override
    protected void refreshHolder(FormItemHolder2 holder) {
        setText(holder.getName(), getString(FormField.name));

        boolean enable = getBoolean(FormField.enable);
        if (enable) {
            CharSequence[] items = (CharSequence[]) getObject(FormField.text_multi);
            if (items != null && items.length > 0) {
                holder.getText().setText(items[0]);
                // Only the first label is set when the array has a single element.
                if (items.length > 1) holder.getTextRight().setText(items[1]);
            }
            // Re-shown here because the disabled branch hides it.
            ViewVisibility.show((View) holder.getText());
            enableText(holder.getText());
            enableText(holder.getTextRight());
        } else {
            // The text field moves onto the right button while the row is disabled.
            holder.getTextRight().setText(getString(FormField.text));
            ViewVisibility.gone(holder.getText());
            disableText(holder.getText());
            disableText(holder.getTextRight());
        }
        holder.getText().setEnabled(enable);
        holder.getTextRight().setEnabled(enable);
    }
}
