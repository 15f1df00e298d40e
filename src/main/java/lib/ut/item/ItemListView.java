/*
 * A placeholder form item with type 0 and layout id 0 whose check always fails validation.
 */
package lib.ut.item;


import android.support.annotation.NonNull;
import lib.ut.item.base.FormItem;

public class ItemListView extends FormItem {
    @NonNull
    @Override
    public int getType() {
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
