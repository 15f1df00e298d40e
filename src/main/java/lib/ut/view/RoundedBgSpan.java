/*
 * Draws the spanned text over a filled rounded rectangle in its own fill and text colours. getSize
 * reserves the text width plus DensityUtil.pxToDp(16), and draw uses that same width for the
 * rectangle, with the text drawn DensityUtil.pxToDp(8) in from the left.
 */
package lib.ut.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import lib.ut.ui.DensityUtil;

public class RoundedBgSpan extends ReplacementSpan {

    private int fillColor;
    private int textColor;

    public RoundedBgSpan(int fillColor,int textColor) {
        this.fillColor = fillColor;
        this.textColor = textColor;
    }

    @Override
    //返回Span区域的宽度
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
        // This width must match the rectangle's right edge in draw, or the background would
        // overlap or fall short of the following text.
        return (int) paint.measureText(text, start, end) + DensityUtil.pxToDp(16);
    }

    @Override
    //Span区域的绘制

    public void draw(Canvas canvas, CharSequence text, int start,
                     int end, float x, int top, int y, int bottom, Paint paint) {


        int color1 = paint.getColor();
        paint.setColor(fillColor);
        // The rectangle is inset DensityUtil.pxToDp(3) from the line top and DensityUtil.pxToDp(1)
        // from the bottom, and it is as wide as getSize reported.
        RectF rect = new RectF(x, top + DensityUtil.pxToDp(3), (int) paint.measureText(text, start, end) + DensityUtil.pxToDp(16) + x, bottom - DensityUtil.pxToDp(1));
        canvas.drawRoundRect(rect, DensityUtil.pxToDp(24), DensityUtil.pxToDp(24), paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + DensityUtil.pxToDp(8), y, paint);
        // The shared paint's colour is restored so text drawn after this span keeps its own
        // colour.
        paint.setColor(color1);

    }

}
