/*
 * Holds a country row and returns its name text view by id, cast to TextView, for adapters that
 * set only the country name.
 */
package yt.co.app.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;

import yt.co.app.R;

public class CountryHolder extends BaseViewHolder {
    public CountryHolder(@NonNull View itemView) {
        super(itemView);
    }

    public TextView getCountryName(){
        return (TextView) getView(R.id.item_country_name);
    }

}
