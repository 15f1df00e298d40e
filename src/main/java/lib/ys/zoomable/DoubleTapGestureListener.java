package lib.ys.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap zooms the view in to twice its size around the tapped point, or back out when it
 * is zoomed.
 */
public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ZoomableDraweeView mView;

    public DoubleTapGestureListener(ZoomableDraweeView view) {
        mView = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        float x = e.getX() * mView.getScale() + mView.getTranslationX();
        float y = e.getY() * mView.getScale() + mView.getTranslationY();
        mView.zoomTo(mView.isZoomed() ? 1f : DOUBLE_TAP_SCALE, x, y);
        return true;
    }
}
