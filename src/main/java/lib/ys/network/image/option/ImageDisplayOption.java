/*
 * Makes a rounded-corner copy of a bitmap by filling a rounded rectangle of the same size with a
 * shader over the source, and gives each radius its own cache key.
 */
package lib.ys.network.image.option;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Shows the image with rounded corners of the given radius in pixels; 0 leaves it as it is.
 */
public class ImageDisplayOption extends ImageOption {

    private final int mRadius;

    public ImageDisplayOption(int radius) {
        mRadius = radius;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        // A radius of zero or below returns the source bitmap itself, not a copy.
        if (mRadius <= 0) {
            return src;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Pixels outside the rounded corners are never drawn, so they stay transparent in the
        // ARGB_8888 output.
        new Canvas(out).drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), mRadius, mRadius, paint);
        return out;
    }

    @Override
    public String key() {
        return "r" + mRadius;
    }
}
