/*
 * Shows the countries of a continent group, one row per Child item. Each row shows the name and a
 * flag image loaded from the flag field, with the hot-country logo as a placeholder until the
 * image loads.
 */
package yt.co.app.adapter;

import lib.ut.model.group.Child;
import lib.ys.network.image.option.ImageDisplayOption;

import yt.co.app.R;
import yt.co.app.adapter.holder.CountryImageHolder;

public class ContinentCountryAdapter extends lib.ys.adapter.BaseItemAdapter<lib.ut.model.group.Child,CountryImageHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.layout_continent_country_item;
    }

    @Override
    protected void bindItem(int position, CountryImageHolder viewHolder) {
        Child country = getItem(position);
        viewHolder.getCountryName().setText(country.getString(Child.ChildField.name));
        viewHolder.getCountryImage()
                .url(country.getString(Child.ChildField.flag))
                .option( new ImageDisplayOption(1) )
                .placeHolder(R.mipmap.ic_hot_country_logo)
                .load();
    }
}
