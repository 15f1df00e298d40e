/*
 * Keeps one tab for each page of the pager's adapter in a horizontal LinearLayout, and follows the
 * pager it listens to. setViewPager must come first, because notifyDataSetChanged reads the pager.
 * onPageScrolled stores the page and offset that onDraw uses to slide the underline, and
 * onPageSelected selects and centres the tab. Each pager callback then goes on to the listener
 * from setOnPageChangeListener.
 */
package lib.ys.view.pager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one for each page title of the pager's adapter, scrolling sideways when they do
 * not fit. The current tab is selected and underlined; tapping a tab shows its page.
 */
public class TabStripIndicator extends HorizontalScrollView implements PageIndicator, ViewPager.OnPageChangeListener {

    private static final int TAB_PADDING_DP = 16;
    private static final int LINE_HEIGHT_DP = 2;

    private final LinearLayout mTabs;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * The page at the left of the pager's scroll and the fraction, 0 to 1, moved towards the next
     * page; onDraw reads both.
     */
    private int mPosition;
    private float mOffset;

    public TabStripIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // This stretches the tab row to the full width when the tabs are narrower; with weight 1
        // each, the tabs share the spare width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the underline is drawn there.
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLinePaint.setColor(Color.BLACK);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // The old pager stops calling this view, so only one pager drives the tabs.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Builds the tabs again from the adapter's titles.
     */
    public void notifyDataSetChanged() {
        mTabs.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        // No adapter means no tabs; select then finds no tab, and onDraw draws nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = dp(TAB_PADDING_DP);
        for (int i = 0; i < count; i++) {
            // The loop index is copied to a final for the click listener, which shows that tab's
            // page.
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(pad, 0, pad, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        mPosition = mViewPager.getCurrentItem();
        mOffset = 0;
        select(mPosition);
    }

    private void select(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(i == position);
        }
        View tab = mTabs.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab's centre sits in the middle of the strip: a tab with left edge
            // 400 and width 100, in a strip 300 wide, scrolls to 400 - 100 = 300.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabs.getChildAt(mPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabs.getChildAt(mPosition + 1);
        // Halfway to the next page (offset 0.5), the line runs from midway between the two tabs'
        // left edges to midway between their right edges.
        if (next != null && mOffset > 0) {
            left += (next.getLeft() - left) * mOffset;
            right += (next.getRight() - right) * mOffset;
        }
        canvas.drawRect(left, getHeight() - dp(LINE_HEIGHT_DP), right, getHeight(), mLinePaint);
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
        select(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 2 dp at density 1.75 is 3.5, plus 0.5, so 4 pixels.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
