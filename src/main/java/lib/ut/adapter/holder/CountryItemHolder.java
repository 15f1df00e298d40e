/*
 * Holds a country list row and returns its name text view, which is looked up by a fixed resource
 * id through the base holder's getView.
 */
package lib.ut.adapter.holder;

import lib.ut.R;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;

public class CountryItemHolder extends BaseViewHolder{

    public CountryItemHolder(@NonNull View itemView) {
        super(itemView);
    }

    public TextView getCountryName() {
        return getView(R.id.item_country_name);
    }
}
