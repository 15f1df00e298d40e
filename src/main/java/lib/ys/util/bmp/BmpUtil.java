/*
 * Turns a bitmap into JPEG bytes held in memory, and frees a bitmap's pixels.
 */
package lib.ys.util.bmp;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BmpUtil {

    private BmpUtil() {
    }

    /**
     * JPEG bytes at the given quality (0-100).
     */
    public static byte[] toBytes(Bitmap bm, int quality) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        return bos.toByteArray();
    }

    /**
     * Null or already recycled bitmaps are skipped, so calling this twice on one bitmap is
     * harmless.
     */
    public static void recycle(Bitmap bm) {
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
        }
    }
}
