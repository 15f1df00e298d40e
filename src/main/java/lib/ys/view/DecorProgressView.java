/*
 * Spins the image about its own centre, one full turn per TURN_MS, at an even speed and without
 * end, until stop() clears the animation.
 */
package lib.ys.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * A loading image that turns round while started.
 */
public class DecorProgressView extends ImageView {

    private static final long TURN_MS = 1000;

    public DecorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // The pivots are fractions of the view's own size, so 0.5f and 0.5f is its centre whatever
        // its width and height.
        RotateAnimation a = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        a.setDuration(TURN_MS);
        a.setRepeatCount(Animation.INFINITE);
        a.setInterpolator(new LinearInterpolator());
        startAnimation(a);
    }

    public void stop() {
        clearAnimation();
    }
}
