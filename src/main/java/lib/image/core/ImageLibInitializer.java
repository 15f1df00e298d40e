package lib.image.core;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Prepares image decoding for the app: images are decoded no larger than the screen, unless a
 * view asks for a size of its own.
 */
public class ImageLibInitializer {

    private static int sMaxWidth;
    private static int sMaxHeight;

    private ImageLibInitializer() {
    }

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        sMaxWidth = dm.widthPixels;
        sMaxHeight = dm.heightPixels;
    }

    /**
     * The screen width in pixels, or 0 before init.
     */
    public static int getMaxWidth() {
        return sMaxWidth;
    }

    /**
     * The screen height in pixels, or 0 before init.
     */
    public static int getMaxHeight() {
        return sMaxHeight;
    }
}
