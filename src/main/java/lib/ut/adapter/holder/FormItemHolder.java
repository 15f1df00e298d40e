package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;

/**
 * Gives typed access to one form item's name TextView, looked up by id and cast on each call.
 */
public class FormItemHolder extends BaseViewHolder {
    public FormItemHolder(View itemView) {
        super(itemView);
    }

    public TextView getNameText() {
        return (TextView) findView(R.id.form_item_tv_name);
    }
}
