/*
 * Holds a country row with both a name text view and a network image view, each fetched by id and
 * cast to its type on every call.
 */
package yt.co.app.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

import yt.co.app.R;

public class CountryImageHolder extends BaseViewHolder {
    public CountryImageHolder(@NonNull View itemView) {
        super(itemView);
    }

    public TextView getCountryName(){
        return (TextView)getView(R.id.item_country_name);
    }

    public NetworkImageView getCountryImage(){
        return (NetworkImageView)getView(R.id.item_country_img);
    }
}
