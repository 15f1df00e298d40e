/*
 * Holds a currency row made of a flag ImageView and a CheckBox, each fetched by id and cast to its
 * type on every call.
 */
package yt.co.app.adapter.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import lib.ys.adapter.BaseViewHolder;

import yt.co.app.R;

public class CurrencyHolder extends BaseViewHolder {
    public CurrencyHolder(View itemView) {
        super(itemView);
    }

    public ImageView getLanguageFlag() {
        return (ImageView) getView(R.id.id_language_flag);
    }

    public CheckBox getCurrencyCheckBox() {
        return (CheckBox) getView(R.id.id_select_currency_type);
    }


}
