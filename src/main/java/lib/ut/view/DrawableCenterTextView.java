/*
 * Shifts the whole drawing right so that the left drawable, its padding and the one-line text
 * width sit centred in the space between the paddings.
 */
package lib.ut.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose left drawable and text are centred together (a button with an icon), instead
 * of the drawable sitting at the left edge.
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // Half the free space: width 300, paddings 10 and 10, text 100, icon 24 and drawable
            // padding 8 give a body of 132 and dx = (280 - 132) / 2 = 74.
            float dx = (getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2;
            // With no left drawable or no free space, the view draws as usual.
            if (dx > 0) {
                canvas.save();
                canvas.translate(dx, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }
}
