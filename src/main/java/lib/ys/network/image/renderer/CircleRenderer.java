/*
 * Crops a bitmap to its largest centred square and draws it as an anti-aliased circle, then
 * strokes a white ring inside the edge when a border width is set; key() encodes that width.
 */
package lib.ys.network.image.renderer;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Draws the image as a circle: the centre square of the image, cut round, with an optional white
 * border of the given width in pixels.
 */
public class CircleRenderer {

    private final int mBorderWidth;

    public CircleRenderer() {
        this(0);
    }

    public CircleRenderer(int borderWidth) {
        mBorderWidth = borderWidth;
    }

    public Bitmap render(Bitmap src) {
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);

        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        // Shifts the shader so the centre of the square lies on the centre of the image: a 300x200
        // source gives size 200 and shifts x by -50 and y by 0.
        m.setTranslate(-(src.getWidth() - size) / 2f, -(src.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        if (mBorderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(Color.WHITE);
            border.setStrokeWidth(mBorderWidth);
            // A stroke is centred on its path, so using r minus half the width keeps the ring
            // inside the bitmap: size 100 with border 4 draws at radius 48, covering 46 to 50.
            canvas.drawCircle(r, r, r - mBorderWidth / 2f, border);
        }
        return out;
    }

    public String key() {
        return "c" + mBorderWidth;
    }
}
