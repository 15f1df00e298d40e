/*
 * Form row that, when tapped, opens the Activity held in the item's intent field and takes back
 * the Child it returns under "selector_result". onItemClick starts that Activity with this item's
 * request code; the answer arrives in onActivityResult, which stores the child's id and name
 * through save. refreshHolder then shows the text field, and check validates through checkVal.
 */
package lib.ut.item.selector;

import lib.ut.R;
import android.content.Intent;
import android.view.View;

import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.item.base.FormItem;
import lib.ut.model.group.Child;
import lib.ys.adapter.BaseViewHolder;

/**
 * 选择器，点击之后启动另一个Activity进行选择
 */
public class ItemSelector extends FormItem {
    @Override
    protected void refreshView(BaseViewHolder holder) {
        refreshHolder((FormItemHolder2) holder);
    }

    @Override
    public int getType() {
        return 30;
    }

    @Override
    public boolean check() {
        return checkVal();
    }

    @Override
    public int getContentViewId() {
        return R.layout.form_item_selector;
    }

    @Override
    public boolean onItemClick(Object itemData, View view) {
        Intent intent = (Intent) getObject(FormField.intent);
        if (intent != null) {
            // Returns true to report the click as handled; with no intent in the intent field the
            // method returns false.
            startActivityForResult(intent, getRequestCode());
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, Intent data) {
        // Expects the returned Intent to carry a serialized Child under "selector_result".
        Child result = (Child) data.getSerializableExtra("selector_result");
        save(result.getString(Child.ChildField.id), result.getString(Child.ChildField.id), result.getString(Child.ChildField.name));
    }


    @Override
    protected void refreshHolder(FormItemHolder2 holder) {
        super.refreshHolder(holder);
        holder.getText().setText(getString(FormField.text));
    }
}
