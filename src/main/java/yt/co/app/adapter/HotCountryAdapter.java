/*
 * Shows each Vip entry as a flag picture from pic, with a caption that joins name and desc using
 * "——". When ConfigPrefs says the language is not Chinese, it uses name_en and desc_en instead.
 */
package yt.co.app.adapter;

import lib.ut.model.Vip;
import lib.ut.model.Vip.VipField;
import lib.ut.prefs.ConfigPrefs;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.network.image.option.ImageDisplayOption;

import yt.co.app.R;
import yt.co.app.adapter.holder.HotCountryHolder;

/**
 * 热点地区
 */

public class HotCountryAdapter extends BaseItemAdapter<Vip, HotCountryHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.layout_hot_country_item;
    }

    @Override
    protected void bindItem(int position, HotCountryHolder holder) {
        final Vip item = getItem(position);
        if (ConfigPrefs.getInstance().isChinese()) {
            holder.getNameText().setText(item.getString(VipField.name) + "——" + item.getString(VipField.desc));
        } else {
            // Unlike the headline adapter, this English branch has no fallback to the Chinese
            // fields.
            holder.getNameText().setText(item.getString(VipField.name_en) + "——" + item.getString(VipField.desc_en));
        }
        holder.getFlagPic().url(item.getString(VipField.pic)).option(new ImageDisplayOption(3)).placeHolder(R.mipmap.ic_hot_country_logo).load();
    }
}
