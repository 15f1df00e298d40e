package lib.ys.network.image.option;

import android.graphics.Bitmap;

/**
 * How a loaded image is drawn: turns the decoded bitmap into the one the view shows.
 */
public abstract class ImageOption {

    public abstract Bitmap apply(Bitmap src);

    /**
     * Tells options apart in the memory cache: one image shown with two options is cached twice.
     */
    public abstract String key();
}
