/*
 * Binds each CustomEVal in the list to a row of the custom-field layout; only the item's key
 * string is shown, in the holder's name text.
 */
package lib.ut.adapter;

import lib.ut.R;
import lib.ut.adapter.holder.FormItemHolder;
import lib.ut.model.CustomEVal;
import lib.ys.adapter.BaseItemAdapter;

public class CustomFieldAdapter extends BaseItemAdapter<CustomEVal, FormItemHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_user_custom_field;
    }

    @Override
    protected void bindItem(int position, FormItemHolder holder) {
        CustomEVal item = getItem(position);
        // The value field is not read here, so the row shows the key alone.
        holder.getNameText().setText(item.getString(CustomEVal.CustomEValField.key));
    }
}
