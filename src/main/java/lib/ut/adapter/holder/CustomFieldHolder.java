package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;

/**
 * Holds a key/value row: two getters fetch the key and value TextViews by id. A view of another
 * type under either id makes the cast fail.
 */
public class CustomFieldHolder extends BaseViewHolder {
    public CustomFieldHolder(View itemView) {
        super(itemView);
    }

    public TextView getKeyText() {
        return (TextView) findView(R.id.custom_field_key);
    }

    public TextView getValueText() {
        return (TextView) findView(R.id.custom_field_value);
    }
}
