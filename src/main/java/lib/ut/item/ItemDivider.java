/*
 * A form item of type 10 always passes validation and styles its divider view from the item's
 * height and background fields.
 */
package lib.ut.item;

import android.view.ViewGroup;

import lib.ut.R;
import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.item.base.FormItem;
import lib.ys.form.FormItemEx;

/**
 * 分隔
 */

public class ItemDivider extends FormItem {
    @Override
    public int getType() {
        return 10;
    }

    @Override
    public boolean check() {
        return true;
    }

    @Override
    protected void refreshHolder(FormItemHolder2 holder2) {
        // Integer.MIN_VALUE marks an absent height, so the layout's own height stays; the cast
        // requires the divider's layout params to be margin params.
        int height = getInt(FormItemEx.FormField.height, Integer.MIN_VALUE);
        if (height != Integer.MIN_VALUE) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder2.getDivider().getLayoutParams();
            params.height = height;
            holder2.getDivider().setLayoutParams(params);
        }
        // A background value of 0 leaves the background from the layout untouched.
        int background = getInt(FormItemEx.FormField.background);
        if (background != 0) {
            holder2.getDivider().setBackgroundColor(background);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.form_item_divider;
    }
}
