package lib.ut.item.text;

import android.content.Intent;
import android.view.View;

import lib.ut.AppResources;
import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.item.base.FormItem;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.form.FormItemEx;

/**
 * Form row showing the text saved under Keys.text. A click opens the Intent saved under
 * Keys.intent, if one exists.
 */
public class ItemText_2Lines extends FormItem {

    @Override
    public int getType() {
        return 62;
    }

    @Override
    public int getContentViewId() {
        return AppResources.layout.form_item_text_two_lines;
    }

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    protected void refreshView(BaseViewHolder holder) {
        refresh((FormItemHolder2) holder);
    }

    @Override
    protected void refresh(FormItemHolder2 holder) {
        super.refresh(holder);
        setText(holder.getText(), getString(FormItemEx.Keys.text));
    }

    @Override
    public boolean onViewClick(Object data, View view) {
        // With no saved intent the click is reported as not handled, so it returns false.
        Intent intent = (Intent) this.getObject(FormItemEx.Keys.intent);
        if (intent != null) {
            startActivity(intent);
            return true;
        }
        return false;
    }
}
