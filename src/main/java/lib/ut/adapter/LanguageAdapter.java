/*
 * Fills each layout_item_language row from the Language at its position, looking up the picture
 * and name views in the holder and setting them from that item's fields.
 */
package lib.ut.adapter;

import android.widget.TextView;

import lib.ut.R;
import lib.ut.adapter.holder.PlainHolder;
import lib.ut.model.Language;
import lib.ut.model.Language.LanguageField;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.network.image.NetworkImageView;

/**
 * One row per language: its picture and its name.
 */
public class LanguageAdapter extends BaseItemAdapter<Language, PlainHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_language;
    }

    @Override
    protected void bindItem(int position, PlainHolder h) {
        Language item = getItem(position);
        NetworkImageView pic = h.findView(R.id.language_pic);
        // A load is started on every bind, so a recycled row asks for its own picture again.
        pic.url(item.getString(LanguageField.language_pic)).load();
        TextView name = h.findView(R.id.language_name);
        name.setText(item.getString(LanguageField.language_name));
    }
}
