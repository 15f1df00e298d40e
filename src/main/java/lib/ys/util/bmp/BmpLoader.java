package lib.ys.util.bmp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BmpLoader {

    private BmpLoader() {
    }

    /**
     * Decodes the file, halving its size until its pixels take at most maxBytes (ARGB_8888);
     * null when the file cannot be decoded.
     */
    public static Bitmap load(String path, int maxBytes) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while ((long) (opts.outWidth / sample) * (opts.outHeight / sample) * 4 > maxBytes) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }
}
