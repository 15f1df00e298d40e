/*
 * Form row like ItemPics that shows the stored picture paths with a list layout and, in mode 1,
 * supports adding pictures up to a limit and removing them. initView builds the PicsListAdapter
 * and hooks it and this listener to the holder's grid; refreshHolder reloads the stored paths, and
 * refreshPics keeps a pic_append marker at the end while below the limit. Cells are sized by
 * aspect ratio rather than a fixed pixel size, and the marker uses a wider 2:1 add background.
 */
package lib.ut.item.upload;

import lib.ut.R;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import lib.ut.adapter.holder.FormItemHolder2;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.dimen.DimenUtil;
import lib.ys.form.FormItemEx;
import lib.ys.util.view.ViewVisibility;
import lib.ys.network.image.NetworkImageView;
import lib.ys.network.image.option.ImageDisplayOption;
import lib.ys.network.image.option.ImageOption;

public class ItemPicsList extends BaseItemUpload implements AdapterView.OnItemClickListener {

    private ImageOption imageOptions;
    private int itemSize;
    private int maxCount;
    /**
     * These fields are filled by initView; refreshPics and refreshHolder dereference the adapter,
     * so initView has to run first.
     */
    private PicsListAdapter adapter;

    @Override
    public int getType() {
        return 68;
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_pics_list;
    }

    protected void initView(FormItemHolder2 holder) {
        adapter = new PicsListAdapter();
        holder.getPicsGrid().setAdapter(adapter);
        holder.getPicsGrid().setOnItemClickListener(this);
        imageOptions = new ImageDisplayOption(DimenUtil.getDimenPx(R.dimen.radius));
        itemSize = DimenUtil.dpToPx(87f);
        // Falls back to 9 pictures when the form stores no limit.
        maxCount = getInt(FormItemEx.FormField.limit, 9);
        refreshPics();
    }

    @Override
    protected void initView(BaseViewHolder holder) {
        initView((FormItemHolder2) holder);
    }

    @Override
    protected void refreshView(BaseViewHolder holder) {
        refreshHolder((FormItemHolder2) holder);
    }

    /**
     * In mode 1 an "append" entry is kept at the end while below the limit.
     */
    private void refreshPics() {
        int mode = getInt(FormItemEx.FormField.mode);
        int count = adapter.getCount();
        // Example with limit 9: at 8 pictures the marker is appended as the ninth entry, and at 9
        // pictures it is not, which closes further picking.
        if (mode == 1 && count < maxCount) {
            // Checking the last entry prevents a duplicate marker when refreshPics runs while the
            // marker is already in place.
            if (count == 0 || !adapter.getItem(adapter.getLastItemPosition()).equals("pic_append")) {
                adapter.add("pic_append");
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void refreshHolder(FormItemHolder2 holder) {
        List<String> pics = getImages();
        // An empty stored list leaves the adapter untouched; a non-empty one replaces all entries,
        // removing the old marker so it can be re-added last.
        if (pics == null || pics.isEmpty()) {
            refreshPics();
        } else {
            adapter.removeAll();
            adapter.addAll(pics);
            refreshPics();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        String pic = (String) adapter.getItem(pos);
        if (pic.equals("pic_append")) {
            // The marker counts as an entry, so one is added back: with limit 9 and 5 pictures
            // plus the marker, 9 - 6 + 1 = 4 more can be chosen.
            startPicker(maxCount - adapter.getCount() + 1);
        }
    }

    private class PicsListAdapter extends BaseItemAdapter<String, PicHolder> {

        @Override
        public int getLayoutId() {
            return R.layout.layout_item_pic_list;
        }

        @Override
        protected void bindItem(int pos, PicHolder holder) {
            int mode = ItemPicsList.this.getInt(FormItemEx.FormField.mode);
            NetworkImageView imageView = holder.getImageView();
            String pic = (String) getItem(pos);
            // Mode 0 shows every entry as a square picture with no remove control.
            if (mode == 0) {
                imageView.url(pic).placeHolder(R.drawable.ic_pic_def).option(imageOptions).load();
                imageView.setAspectRatio(1f);
                ViewVisibility.gone(holder.getRemoveView());
            } else if (pic.equals("pic_append")) {
                // The marker has no url and shows the add background at twice its height in width,
                // unlike the square pictures.
                imageView.url("").placeHolder(R.drawable.ic_add_bg).option(imageOptions).load();
                imageView.setAspectRatio(2f);
                ViewVisibility.gone(holder.getRemoveView());
            } else {
                imageView.url(pic).placeHolder(R.drawable.ic_pic_def).option(imageOptions).load();
                imageView.setAspectRatio(1f);
                ViewVisibility.show(holder.getRemoveView());
            }
            // The remove view's clicks reach onViewClick with this position.
            setOnViewClickListener(pos, holder.getRemoveView());
        }

        @Override
        protected void onViewClick(int pos, View view) {
            String pic = (String) getItem(pos);
            // Removing from the adapter and, by value, from the saved list keeps the two in step
            // so the next refreshHolder does not restore the picture. refreshPics re-adds the
            // marker once the count drops below the limit.
            adapter.remove(pos);
            List<String> pics = getImages();
            pics.remove(pic);
            setImages(pics);
            refreshPics();
        }
    }


}
