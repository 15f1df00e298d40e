/*
 * Form row with the verify-to layout that shows the stored text and, on click, launches the stored
 * Intent either with a plain start or for a result. refreshView casts the holder to
 * FormItemHolder2, so the adapter must supply that holder type; refreshHolder runs the base
 * refresh first so shared views are filled before the text is set.
 */
package lib.ut.item.text;

import lib.ut.R;
import android.content.Intent;
import android.view.View;

import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.item.base.FormItem;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.form.FormItemEx;

public class ItemText_VerifyTO extends FormItem {

    @Override
    public int getType() {
        return 73;
    }

    @Override
    public int getContentViewId() {
        return R.layout.form_item_text_verify_to;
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
        if (intent != null) {
            // a non-zero extra is used as the request code
            int forResult = intent.getIntExtra("startActivityForResult", 0);
            // Example: an extra of 5 starts the activity with request code 5, while a missing
            // extra reads as 0 and takes the plain start below.
            if (forResult != 0) {
                startActivityForResult(intent, forResult);
            } else {
                startActivity(intent);
            }
            return true;
        }
        return false;
    }
}
