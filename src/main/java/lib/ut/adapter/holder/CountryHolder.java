/*
 * Exposes six fixed layout blocks of a country item view by resource id, plus two lookups that
 * take any id from the caller. Fixed ids give the blocks, and the caller chooses which image or
 * text view inside them to fetch, so this one holder does not hard-code the children of each
 * block.
 */
package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

public class CountryHolder extends BaseViewHolder {

    public CountryHolder(View itemView) {
        super(itemView);
    }

    public View getLayout1() {
        return getView(R.id.country_layout_1);
    }

    public View getLayout2() {
        return getView(R.id.country_layout_2);
    }

    public View getLayout3() {
        return getView(R.id.country_layout_3);
    }

    public View getLayout4() {
        return getView(R.id.country_layout_4);
    }

    public View getLayout5() {
        return getView(R.id.country_layout_5);
    }

    public View getLayout6() {
        return getView(R.id.country_layout_6);
    }

    /**
     * The id comes from the caller rather than being fixed here, so it should name a network image
     * view inside this item view.
     */
    public NetworkImageView getImageView(int id) {
        return getView(id);
    }

    /**
     * Same open lookup as getImageView, with the result typed as a TextView.
     */
    public TextView getTextView(int id) {
        return getView(id);
    }
}
