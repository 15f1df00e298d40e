/*
 * Attaches a touch listener that scales a view down on press and back up on release or cancel.
 * Setting it replaces any touch listener the view already had. The returned false leaves clicks
 * working.
 */
package lib.ys.effect;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks a view a little while it is pressed. The touch still reaches the view's own listeners.
 */
public class ViewPressIn {

    private static final float PRESSED_SCALE = 0.95f;
    private static final long DURATION_MS = 100;

    private ViewPressIn() {
    }

    public static void apply(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(DURATION_MS).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    // Cancel also restores full size, so a press that a scrolling parent takes
                    // over does not leave the view shrunk.
                    case MotionEvent.ACTION_CANCEL:
                        v.animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MS).start();
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own handling still
                // runs and produces clicks and presses.
                return false;
            }
        });
    }
}
