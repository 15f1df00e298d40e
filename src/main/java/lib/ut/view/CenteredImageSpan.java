/*
 * An ImageSpan whose drawing sets the image's vertical midpoint on the midpoint of the font's
 * ascent-to-descent band instead of the baseline. Width and line metrics still come from
 * ImageSpan, since only draw is overridden.
 */
package lib.ut.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenteredImageSpan(Bitmap b) {
        super(b);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Center the drawable vertically between the font's ascent and descent
        int center = y + fm.descent + y + fm.ascent;
        // Halving the summed band gives the band's middle, and half the drawable's height is then
        // subtracted. Example: y=100, ascent=-40 and descent=10 give center 170, so the middle is
        // 85. A drawable with bounds bottom 30 gets offset 70 and spans 70 to 100. Division is
        // integer, so odd sums round toward zero.
        int offset = (center / 2) - (b.getBounds().bottom / 2);

        canvas.save();
        // Translating inside save/restore keeps the shift from reaching later drawing on the same
        // canvas.
        canvas.translate(x, offset);
        b.draw(canvas);
        canvas.restore();
    }

}
