/*
 * A dialog whose content slides up from below and whose background fades in. It closes with a
 * slide down and fade out before the window is really dismissed. Two heights drive it:
 * contentHeight is the container's last measured height, and shownHeight is the height reached by
 * the last finished entry slide. A layout listener added in setContent starts a new entry slide
 * whenever the measured height changes while showing. show() animates at once only if a height is
 * already known. dismiss() plays the exit slide, and dismissImmediately() skips it.
 */
package lib.ut.view;

import lib.ut.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;


@SuppressWarnings("ALL")
public class PopUpDialog extends Dialog {

    private Context context;

    public PopUpDialog(Context context) {
        super(context, R.style.PopDialog);
        this.context = context;

        handler = new Handler();

        initContent();
    }

    public PopUpDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

        handler = new Handler();

        initContent();
    }

    private void initContent() {
        setContentView(R.layout.pop_up_dialog);
    }

    public void setContent(View v) {
        setContent(v, false);
    }

    /**
     * Each call adds the layout listener and adds the view without a parent check. When bindBack
     * is true, a tap on the background runs the animated dismiss.
     */
    public void setContent(View v, boolean bindBack) {
        if (bindBack) {
            bindBackgroundDismiss();
        }

        final FrameLayout flContent = findViewById(R.id.pop_dialog_container);

        // Consume clicks so they don't reach the background
        flContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        flContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int h = bottom - top;
                // The first layout after show sets contentHeight from 0, so a height change is
                // what triggers the first entry slide when show() could not.
                if (h != contentHeight) {
                    contentHeight = h;
                    if (isShowing()) {
                        animateIn();
                    }
                }
            }
        });

        if (v != null) {
            flContent.addView(v);
        }
    }

    private void bindBackgroundDismiss() {
        findViewById(R.id.pop_dialog_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopUpDialog.this.dismiss();
            }
        });
    }

    /**
     * contentHeight is the last measured container height in px. shownHeight is the height the
     * last entry slide ended at; it is 0 when nothing is on screen.
     */
    private int contentHeight = 0;
    private int shownHeight = 0;
    private static final int ANIMATION_DURATION = 100;

    /**
     * A view still carrying an animation is treated as busy, and both animate methods return early
     * then.
     */
    private boolean isAnimating(FrameLayout v) {
        return v != null && v.getAnimation() != null;
    }

    private void cancelAnimation() {
        FrameLayout flContent = findViewById(R.id.pop_dialog_container);
        if (flContent != null) {
            flContent.clearAnimation();
        }
    }

    protected Handler handler;

    /**
     * Does nothing if the container still has an animation attached, so a height change during an
     * animation does not restart it.
     */
    private void animateIn() {
        final FrameLayout flContent = findViewById(R.id.pop_dialog_container);
        if (isAnimating(flContent)) {
            return;
        }

        // The slide starts contentHeight - shownHeight px below its resting place. For example, a
        // first show with contentHeight 400 starts 400 px down. If the content later grows to 500
        // with shownHeight at 400, the new slide starts 100 px down.
        TranslateAnimation animIn = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, contentHeight - shownHeight, Animation.ABSOLUTE, 0);
        animIn.setDuration(ANIMATION_DURATION);

        flContent.startAnimation(animIn);
        animIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The subclass hook runs before shownHeight is updated, so it still sees the
                // earlier shown height.
                onEnterAnimationEnd();
                shownHeight = contentHeight;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The background fades in only on first appearance, when shownHeight is 0, and not when a
        // growing content slides again.
        if (shownHeight == 0) {
            AlphaAnimation anim = new AlphaAnimation(0, 1);
            anim.setDuration(ANIMATION_DURATION);
            findViewById(R.id.pop_dialog_bg).startAnimation(anim);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, ANIMATION_DURATION);
    }

    /**
     * Empty hook that a subclass can override to act once an entry slide has finished.
     */
    public void onEnterAnimationEnd() {

    }

    /**
     * If the container still has an animation attached, this returns without dismissing, so
     * dismiss() during a slide leaves the dialog open.
     */
    private void animateOut() {
        final FrameLayout flContent = findViewById(R.id.pop_dialog_container);
        if (isAnimating(flContent)) {
            return;
        }

        // Slides the content from its place down by its full height while the background fades
        // out. The window closes only when the slide ends.
        TranslateAnimation hide = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, contentHeight);
        hide.setDuration(ANIMATION_DURATION);
        hide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Resetting shownHeight means the next show slides from the full height and fades
                // the background again.
                shownHeight = 0;
                PopUpDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        flContent.startAnimation(hide);

        AlphaAnimation anim = new AlphaAnimation(1, 0);
        anim.setDuration(ANIMATION_DURATION);
        findViewById(R.id.pop_dialog_bg).startAnimation(anim);
    }

    @Override
    public void show() {
        // With no measured height yet, the entry slide waits for the layout listener in
        // setContent.
        super.show();

        if (contentHeight != 0) {
            animateIn();
        }
    }

    @Override
    public void dismiss() {
        animateOut();
    }

    /**
     * Clears any running animation and closes the window at once. It also resets shownHeight so a
     * later show animates from scratch.
     */
    public void dismissImmediately() {
        cancelAnimation();
        shownHeight = 0;
        super.dismiss();
    }
}
