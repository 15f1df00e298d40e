/*
 * Selector row that shows an icon taken from the drawable field in place of text, using its own
 * layout. Tapping still launches the inherited intent, but any result it returns is dropped.
 */
package lib.ut.item.selector;

import lib.ut.R;
import android.content.Intent;

import lib.ut.adapter.holder.FormItemHolder2;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.util.view.ViewVisibility;

/**
 * 点击直接跳转到另外的页面
 */
public class ItemSelectorIntent extends ItemSelector {
    @Override
    protected void initView(BaseViewHolder holder) {
        bindView((FormItemHolder2) holder);
    }

    @Override
    public int getType() {
        return 32;
    }

    @Override
    public int getContentViewId() {
        return R.layout.form_item_selector_intent;
    }

    protected void bindView(FormItemHolder2 holder) {
        super.initHolder(holder);
        holder.getIcon().setImageResource(getInt(FormField.drawable));

        // The text view is hidden, so the icon is all this row shows.
        ViewVisibility.gone(holder.getText());
    }

    @Override
    protected void onActivityResult(int requestCode, Intent data) {
    }
}
