/*
 * onDraw draws the line from the state the pager callbacks keep. Scrolling stores the page and
 * offset, the scroll state records whether the pager moves, and a selection jumps the line only
 * when the pager is idle. Each callback then goes on to the listener from setOnPageChangeListener.
 */
package lib.ys.view.pager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line under the current page's slot (the view's width divided by the page count), following
 * the pager as it scrolls. With a line width set, the line is that wide and centred in the slot.
 * With fades on, the line shows only while the pager moves.
 */
public class UnderlinePageIndicator extends View implements PageIndicator, ViewPager.OnPageChangeListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mPosition;
    private float mOffset;
    private int mLineWidth;
    private boolean mFades;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setFades(boolean fades) {
        mFades = fades;
        invalidate();
    }

    /**
     * In pixels; 0 (the default) fills the slot.
     */
    public void setLineWidth(int px) {
        mLineWidth = px;
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Setting the same pager again does nothing, so it is not added as a listener twice.
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        // The line starts under the pager's current page until the first scroll callback.
        mPosition = viewPager.getCurrentItem();
        mOffset = 0;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null) {
            return;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0 || (mFades && mScrollState == ViewPager.SCROLL_STATE_IDLE)) {
            return;
        }
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        // A line width larger than the slot is cut down to the slot.
        float lineWidth = mLineWidth > 0 ? Math.min(mLineWidth, slot) : slot;
        float left = getPaddingLeft() + (mPosition + mOffset) * slot + (slot - lineWidth) / 2;
        canvas.drawRect(left, getPaddingTop(), left + lineWidth, getHeight() - getPaddingBottom(), mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager moves, onPageScrolled keeps the position; only when the pager is idle
        // does a selection move the line straight to the new page.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mPosition = position;
            mOffset = 0;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // onDraw reads this state to fade the line, and onPageSelected reads it too; the redraw
        // makes a faded line appear or vanish at once.
        mScrollState = state;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
