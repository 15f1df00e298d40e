/*
 * Form row that shows one avatar image and replaces it with a picture chosen from the photo
 * picker. initView fixes the picture limit at 1, and a click launches the picker with that limit.
 * onActivityResult swaps the stored images for the picked ones, and refreshHolder loads either the
 * first stored path or a plain string value into the holder's NetworkImageView.
 */
package lib.ut.item.upload;

import lib.ut.R;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lib.ut.adapter.holder.FormItemHolder2;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.form.FormItemEx;
import lib.ys.network.image.NetworkImageView;
import lib.ys.network.image.option.ImageDisplayOption;
import lib.ys.network.image.option.ImageOption;

public class ItemAvatar extends BaseItemUpload {

    @Override
    public int getType() {
        return 0;
    }

    @Override
    protected void initView(BaseViewHolder holder) {
        setSingleLimit((FormItemHolder2)holder);
    }

    protected void setSingleLimit(FormItemHolder2 holder){
        // Saving limit 1 makes launchPicker ask the picker for a single picture; the holder
        // argument is not read.
        save(FormItemEx.FormField.limit, 1);
    }

    @Override
    protected void refreshView(BaseViewHolder holder) {
        refreshHolder((FormItemHolder2) holder);
    }

    @Override
    public int getContentViewId() {
        return R.layout.form_item_avatar;
    }

    @Override
    protected void refreshHolder(FormItemHolder2 holder) {
        super.refreshHolder(holder);
        Object data = getObject(FormItemEx.FormField.data);
        // The data field may hold a list of paths after a pick or a single string set directly;
        // for a list, only the first entry is shown.
        if (data instanceof List) {
            List<String> pics = (List<String>) data;
            loadAvatar(holder.getAvatar(), pics.get(0));
        } else {
            loadAvatar(holder.getAvatar(), getString(FormItemEx.FormField.data));
        }
    }

    protected void loadAvatar(NetworkImageView view, String src) {
        if (view != null) {
            // val selects the fallback placeholder: 3 and 2 map to their own logos and any other
            // value maps to the default avatar, while a value stored under drawable overrides all
            // three.
            int val = getInt(FormItemEx.FormField.val);
            int defRes = R.drawable.ic_avatar_def;
            if (val == 3) {
                defRes = R.drawable.ic_park_logo;
            } else if (val == 2) {
                defRes = R.drawable.ic_gov_logo;
            }
            int def = getInt(FormItemEx.FormField.drawable, defRes);
            ImageOption option = new ImageDisplayOption(4);
            view.url(src).placeHolder(def).option(option).load();
        }
    }

    @Override
    public boolean onItemClick(Object data, View view) {
        this.launchPicker();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, Intent intent) {
        ArrayList<String> pics = intent.getStringArrayListExtra("images");
        if (!pics.isEmpty()) {
            // Unlike the base version, the current images are cleared before the picked paths are
            // added, so pictures do not pile up across picks.
            getImages().clear();
            List<String> images = getImages();
            images.addAll(pics);
            setImages(images);
        } else {
            showToast(R.string.toast_pick_photo_failed);
        }
    }
}
