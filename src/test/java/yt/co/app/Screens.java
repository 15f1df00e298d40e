package yt.co.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out the lists of a screen whose pages the small test window leaves without height, so their rows can be read,
 * and drives them as a finger does.
 */
public class Screens {

    /** Gives every RecyclerView under root a tall frame and lays its rows out. */
    public static void layOutLists(View root) {
        if (root instanceof RecyclerView || root instanceof android.widget.AbsListView) {
            int w = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
            int h = View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY);
            root.measure(w, h);
            root.layout(0, 0, 480, 1600);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                layOutLists(g.getChildAt(i));
            }
        }
    }

    /** Drags this refresh layout down by 300px, as a finger pulling down at its top. */
    public static void pullDown(View refresh) {
        int x = refresh.getWidth() / 2;
        int y = 100;
        long t = android.os.SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, x, y + 40, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_MOVE, x, y + 300, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, x, y + 300, 0));
    }

    /** Drags the list of this refresh layout up by 300px, as a finger pulling up at its end. */
    public static void pullUp(View refresh) {
        int x = refresh.getWidth() / 2;
        int y = Math.max(400, refresh.getHeight() * 3 / 4);
        long t = android.os.SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, x, y - 40, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_MOVE, x, y - 300, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    /** The first view under v of this class; null when there is none. */
    public static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A local port that nothing listens on, so a request to it fails at once. */
    public static int closedPort() {
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            return s.getLocalPort();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
