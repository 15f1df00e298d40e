/*
 * Row that supplies only its layout and type code; it binds nothing beyond FormItem, and its check
 * always passes.
 */
package lib.ut.item.text;

import lib.ut.R;
import lib.ut.item.base.FormItem;

/**
 * 指示Group尾部
 */
public class ItemTextGroup extends FormItem {
    @Override
    public int getType() {
        return 23;
    }

    @Override
    public boolean check() {
        return true;
    }

    @Override
    public int getContentViewId() {
        return R.layout.form_item_text_group;
    }
}
