package lib.utsns.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The underline of the selected tab: a bar drawn under the horizontal span of the tab view it
 * was moved to (a view beside it in the same parent), in that tab's colour.
 */
public class SliderViewOnDraw extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private int inset;

    public SliderViewOnDraw(Context context) {
        super(context);
    }

    public SliderViewOnDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SliderViewOnDraw(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Puts the bar under the target, inset pixels narrower on each side, in the colour resource.
     */
    public void moveTo(View target, int inset, int colorRes) {
        this.target = target;
        this.inset = inset;
        paint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (target == null) {
            return;
        }
        canvas.drawRect(target.getLeft() + inset - getLeft(), 0, target.getRight() - inset - getLeft(), getHeight(),
                paint);
    }
}
