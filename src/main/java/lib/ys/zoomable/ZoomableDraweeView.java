/*
 * Zooms and pans a Fresco SimpleDraweeView by setting its own scale and translation with the pivot
 * at its top-left, so a content point p shows in the parent at p * scale + translation.
 * onTouchEvent feeds each event to a pinch detector in that parent frame and to a tap detector
 * that forwards to the tap listener, then pans with raw screen coordinates while zoomed. zoomTo
 * and moveTo keep mScale within 1 to 3 and clamp the translation so the scaled view still covers
 * its own bounds.
 */
package lib.ys.zoomable;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A drawee image that can be zoomed with two fingers (1x to 3x) and moved while zoomed. Taps and
 * double taps go to the tap listener. While zoomed, the parent (a pager) may take the touch only
 * if setAllowTouchInterceptionWhileZoomed(true).
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private GestureDetector.SimpleOnGestureListener mTapListener;
    private boolean mAllowTouchInterceptionWhileZoomed = false;
    /**
     * The scale last applied by zoomTo, kept equal to scaleX and scaleY and used to map points
     * between the view and its parent.
     */
    private float mScale = MIN_SCALE;
    /**
     * Raw screen position at the last DOWN or MOVE, so each MOVE pans by how far the finger went
     * since the previous event.
     */
    private float mLastX;
    private float mLastY;

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The focus is already in the parent's coordinates, as zoomTo takes.
                float fx = detector.getFocusX();
                float fy = detector.getFocusY();
                // The detector's factor is relative to the previous onScale, so it multiplies the
                // current scale: at 1.5 a factor of 1.2 asks for 1.8.
                zoomTo(mScale * detector.getScaleFactor(), fx, fy);
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return mTapListener != null && mTapListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return mTapListener != null && mTapListener.onDoubleTap(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return mTapListener != null && mTapListener.onDoubleTapEvent(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mTapListener != null) {
                    mTapListener.onLongPress(e);
                }
            }
        });
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        mAllowTouchInterceptionWhileZoomed = allow;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        mGestureDetector.setIsLongpressEnabled(enabled);
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        mTapListener = listener;
    }

    public float getScale() {
        return mScale;
    }

    public boolean isZoomed() {
        return mScale > MIN_SCALE;
    }

    /**
     * Zooms to scale (kept within 1x-3x) keeping the point (fx, fy) of the view where it is.
     */
    public void zoomTo(float scale, float fx, float fy) {
        float s = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        // With the pivot at the top-left, parent = content * scale + translation, which the steps
        // below solve for the content point and then for the new translation.
        setPivotX(0);
        setPivotY(0);
        // The content point now under (fx, fy), from the old scale and translation: at scale 1,
        // translation 0 and fx 100, contentX is 100.
        float contentX = (fx - getTranslationX()) / mScale;
        float contentY = (fy - getTranslationY()) / mScale;
        mScale = s;
        setScaleX(s);
        setScaleY(s);
        // The translation that puts that content point back at (fx, fy) under the new scale:
        // zooming that point to 2 gives 100 - 100 * 2 = -100, then moveTo clamps it.
        moveTo(fx - contentX * s, fy - contentY * s);
    }

    private void moveTo(float tx, float ty) {
        // The lowest translation that keeps the scaled right and bottom edges at or past the
        // view's own, while 0 is the highest; width 400 at scale 2 allows -400 to 0, and at scale
        // 1 both bounds are 0, so the view cannot move.
        float minX = getWidth() - getWidth() * mScale;
        float minY = getHeight() - getHeight() * mScale;
        setTranslationX(Math.max(minX, Math.min(0, tx)));
        setTranslationY(Math.max(minY, Math.min(0, ty)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scaled and moved, the view's own coordinates change; pinch reads the parent's, the pan raw ones.
        MotionEvent raw = MotionEvent.obtain(event);
        // Raw coordinates do not shift with the view's own translation, so a pan's delta is not
        // skewed by the move it causes.
        raw.setLocation(event.getRawX(), event.getRawY());
        MotionEvent inParent = MotionEvent.obtain(event);
        Matrix toParent = new Matrix();
        toParent.setScale(mScale, mScale);
        // Scale then translate, the same map zoomTo uses, turns view-local points into the frame
        // zoomTo takes its focus in.
        toParent.postTranslate(getTranslationX(), getTranslationY());
        inParent.transform(toParent);
        mScaleDetector.onTouchEvent(inParent);
        // Each copy comes from the event pool, so it is recycled once read.
        inParent.recycle();
        // The tap detector gets the view-local event; a listener that zooms must map it to the
        // parent frame itself.
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = raw.getX();
                mLastY = raw.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning waits during a pinch and while more than one finger is down, so a pinch
                // does not also drag the image.
                if (isZoomed() && !mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    moveTo(getTranslationX() + raw.getX() - mLastX, getTranslationY() + raw.getY() - mLastY);
                }
                // Updated on every move, panning or not, so a pan that starts after a pinch does
                // not jump by the distance moved during it.
                mLastX = raw.getX();
                mLastY = raw.getY();
                break;
            default:
                break;
        }
        raw.recycle();
        if (getParent() != null) {
            // Set again on every event: while zoomed the parent is asked not to intercept, so a
            // drag pans the image instead of reaching the parent, unless interception is allowed.
            getParent().requestDisallowInterceptTouchEvent(isZoomed() && !mAllowTouchInterceptionWhileZoomed);
        }
        // Consumes every event, so the view receives the whole gesture.
        return true;
    }
}
