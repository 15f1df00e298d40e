/*
 * Binds Photo items to thumbnail cells. Each image is loaded from the photo's id field and resized
 * to a 60dp square. A select icon is shown when the photo is marked selected.
 */
package lib.ut.adapter;

import lib.ut.R;
import lib.ut.adapter.holder.PhotoHolder;
import lib.ut.model.Photo;
import lib.ut.model.Photo.PhotoField;
import lib.ys.adapter.BaseItemAdapter;

import static lib.ys.dimen.DimenUtil.dpToPx;

public class PhotoAdapter extends BaseItemAdapter<Photo, PhotoHolder> {

    /**
     * 60dp is converted to pixels once per adapter instance. imageWidth copies it, so thumbnails
     * are resized to a square.
     */
    private int imageSize = dpToPx(60.0F);

    private int imageWidth = imageSize;

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_photo_item;
    }

    @Override
    protected void bindItem(int position, PhotoHolder holder) {
        Photo photo = getItem(position);
        holder.getImageView().url(photo.getString(PhotoField.id))
                .resize(imageWidth, imageSize).placeHolder(R.mipmap.ic_pic_def).load();
        // The select icon is set shown or gone on every bind, so a recycled cell never keeps
        // another photo's selection mark.
        if (photo.getBoolean(PhotoField.selected, false)) {
            showView(holder.getSelectIcon());
        } else {
            goneView(holder.getSelectIcon());
        }
    }
}
