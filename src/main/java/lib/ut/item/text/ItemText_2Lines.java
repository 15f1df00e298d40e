/*
 * Form row that shows the value stored under the text field in a two-line layout and launches the
 * stored Intent when clicked. refreshView casts the holder to FormItemHolder2 and hands it to
 * refreshHolder, which runs the base refresh before setting the text.
 */
package lib.ut.item.text;

import lib.ut.R;
import android.content.Intent;
import android.view.View;

import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.item.base.FormItem;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.form.FormItemEx;

public class ItemText_2Lines extends FormItem {

    @Override
    public int getType() {
        return 62;
    }

    @Override
    public int getContentViewId() {
        return R.layout.form_item_text_two_lines;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    protected void refreshView(BaseViewHolder holder) {
        refreshHolder((FormItemHolder2) holder);
    }

    @Override
    protected void refreshHolder(FormItemHolder2 holder) {
        super.refreshHolder(holder);
        setText(holder.getText(), getString(FormItemEx.FormField.text));
    }

    @Override
    public boolean onItemClick(Object data, View view) {
        Intent intent = (Intent) this.getObject(FormItemEx.FormField.intent);
        // When no Intent is stored the method returns false, leaving the click unhandled; true
        // means an activity was started.
        if (intent != null) {
            startActivity(intent);
            return true;
        }
        return false;
    }
}
