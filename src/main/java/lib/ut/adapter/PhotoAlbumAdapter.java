/*
 * Binds a photo album row: a thumbnail loaded from the album's first photo id, the album name and
 * a formatted photo count.
 */
package lib.ut.adapter;

import lib.ut.R;
import lib.ut.adapter.holder.AlbumItemHolder;
import lib.ut.model.PhotoAlbum;
import lib.ys.adapter.BaseItemAdapter;

import static lib.ys.dimen.DimenUtil.dpToPx;

public class PhotoAlbumAdapter extends BaseItemAdapter<PhotoAlbum, AlbumItemHolder> {

    /**
     * Pixel size of the thumbnail, converted from 66dp once when the adapter is created.
     */
    private int thumbSize = dpToPx(66.0F);
    /**
     * Equal to thumbSize, so the thumbnail is always resized to a square.
     */
    private int itemSize = thumbSize;

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_photo_album;
    }


    @Override
    protected void bindItem(int position, AlbumItemHolder holder) {
        PhotoAlbum item = getItem(position);

        //图片
        String shop_photo_use_id = item.getString(PhotoAlbum.PhotoAlbumField.firstPhotoId);
        // The first photo id is passed straight to the image loader as its url. The default
        // picture shows while the image loads or when nothing loads.
        holder.getImage()
                .url(shop_photo_use_id)
                .resize(itemSize, thumbSize)
                .placeHolder(R.drawable.ic_pic_def)
                .load();

        //详情
        holder.getName().setText(item.getString(PhotoAlbum.PhotoAlbumField.name));
        holder.getNumber().setText(getContext().getString(R.string.photo_count, item.getString(PhotoAlbum.PhotoAlbumField.count)));

    }
}
