package lib.ut.item;

import android.support.annotation.af;

import lib.ut.item.base.FormItem;

/**
 * Item type 0 and layout 0. check always reports failure.
 */
public class ItemListView extends FormItem {
    @af
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public boolean check() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
