package lib.ut.item.base;

import java.util.ArrayList;

import lib.ut.ui.PicUploader;
import lib.ys.form.FormKey;

/**
 * Helpers of the form pages: the id of a row named by a key, and the upload of the images of rows.
 */
public class ItemUtil {

    /**
     * The id of the row a key names: a key is an enum of a form's rows, its constant's position.
     */
    public static int toId(FormKey key) {
        return ((Enum<?>) key).ordinal();
    }

    public static void bindList(PicUploader uploader, ArrayList<String> files, PicUploader.UploadCallback callback) {
        uploader.uploadImages(files, callback);
    }

    public static void bind(PicUploader uploader, String file, PicUploader.UploadCallback callback) {
        uploader.uploadImage(file, callback);
    }
}
