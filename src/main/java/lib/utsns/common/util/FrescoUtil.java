package lib.utsns.common.util;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

import lib.ys.util.StringUtils;

/**
 * Loads images into drawee views.
 */
public class FrescoUtil {

    private FrescoUtil() {
    }

    /**
     * Shows the image at url; a null or empty url clears the view.
     */
    public static void loadImage(String url, SimpleDraweeView view) {
        if (view == null) {
            return;
        }
        view.setImageURI(StringUtils.isEmpty(url) ? null : Uri.parse(url));
    }
}
