/*
 * Shared base for form items that collect picture paths. startPicker opens the photo source picker
 * with a count limit and this item's request code, and the picked paths come back through
 * onActivityResult, which appends them to the list saved under the data field. Subclasses read and
 * write that list through getImages and setImages.
 */
package lib.ut.item.upload;

import lib.ut.R;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import lib.ut.activity.photo.PhotoSourcePickActivity;
import lib.ut.item.base.FormItem;
import lib.ys.form.FormItemEx;

public abstract class BaseItemUpload extends FormItem {

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }


    protected void startPicker(int limit) {
        Intent intent = new Intent(getContext(), PhotoSourcePickActivity.class);
        // The picker gets the maximum number of pictures under the pic_count extra, and
        // getRequestCode routes the result back to this item.
        intent.putExtra("pic_count", limit);
        startActivityForResult(intent, getRequestCode());
    }

    protected void launchPicker() {
        startPicker(getInt(FormItemEx.FormField.limit));
    }

    protected List<String> getImages() {
        // When nothing is stored, a new empty list is returned; it is not saved until setImages is
        // called.
        List list = getList(FormItemEx.FormField.data);
        if (list == null) {
            list = new ArrayList();
        }
        return list;
    }

    protected void setImages(List<String> data) {
        save(FormItemEx.FormField.data, data);
    }

    @Override
    protected void onActivityResult(int requestCode, Intent intent) {
        ArrayList<String> pics = intent.getStringArrayListExtra("images");
        // An empty result shows a failure toast and leaves the stored list unchanged.
        if (!pics.isEmpty()) {
            List<String> images = getImages();
            images.addAll(pics);
            setImages(images);
        } else {
            showToast(R.string.toast_pick_photo_failed);
        }
    }
}
