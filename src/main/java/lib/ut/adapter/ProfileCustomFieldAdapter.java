/*
 * Binds each CustomEVal to a row of the profile custom-field layout, putting the item's key string
 * in the holder's key text and its value string in the value text.
 */
package lib.ut.adapter;

import lib.ut.R;
import lib.ut.adapter.holder.CustomFieldHolder;
import lib.ut.model.CustomEVal;
import lib.ys.adapter.BaseItemAdapter;

public class ProfileCustomFieldAdapter extends BaseItemAdapter<CustomEVal, CustomFieldHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_user_profile_custom_field;
    }

    @Override
    protected void bindItem(int position, CustomFieldHolder holder) {
        CustomEVal item = getItem(position);
        holder.getKeyText().setText(item.getString(CustomEVal.CustomEValField.key));
        // The key and value are set on every bind, so a recycled row never keeps the previous
        // item's text.
        holder.getValueText().setText(item.getString(CustomEVal.CustomEValField.value));
    }
}
