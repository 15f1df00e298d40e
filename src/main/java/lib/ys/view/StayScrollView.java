package lib.ys.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scroll view of the form and home screens. It stays where it is scrolled when its content
 * changes: a child asking for focus does not scroll it.
 */
public class StayScrollView extends ObservableScrollView {

    private boolean mFocusing;

    public StayScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestChildFocus(android.view.View child, android.view.View focused) {
        // ScrollView records the focused child; its scroll to that child is skipped below.
        mFocusing = true;
        super.requestChildFocus(child, focused);
        mFocusing = false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A child focused while the layout was pending is scrolled to here; that is skipped too.
        mFocusing = true;
        super.onLayout(changed, l, t, r, b);
        mFocusing = false;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(android.graphics.Rect rect) {
        return mFocusing ? 0 : super.computeScrollDeltaToGetChildRectOnScreen(rect);
    }
}
