/*
 * Builds the share panel in code: a full-screen frame dims the screen, and a white panel at the
 * bottom holds a ViewPager of platform pages above a cancel row. setPlatforms fills the pager from
 * the platforms and the ShareConfig. A tap on the dimmed part or on cancel only calls the dismiss
 * listener set through setOnDismissListener; closing the panel is up to that listener.
 */
package lib.jpush.share;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * The share panel: a dimmed screen with the platform pages and a cancel row at the bottom. A tap
 * on the dimmed part or on cancel tells the dismiss listener.
 */
class JGActionFrame extends FrameLayout {

    private final ViewPager pager;
    private PopupWindow.OnDismissListener dismissListener;

    JGActionFrame(Context context) {
        super(context);
        // Alpha 0x66 is 102 of 255, about 40% black over the screen.
        setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // A clickable panel consumes its own taps, so taps inside it do not reach the frame's
        // dismiss listener.
        panel.setClickable(true);

        pager = new ViewPager(context);
        // 200 dp in pixels; at density 2.0 the pager is 400 px tall.
        int pagerHeight = (int) (200 * context.getResources().getDisplayMetrics().density);
        panel.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pagerHeight));

        TextView cancel = new TextView(context);
        cancel.setGravity(Gravity.CENTER);
        // 12 dp of padding on each side; at density 3.0 that is 36 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        panel.addView(cancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Bottom gravity with wrap-content height keeps the panel at the foot of the screen, with
        // the dim above it.
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    void setPlatforms(List<SnsPlatform> platforms, ShareConfig config) {
        pager.setAdapter(new SharePagerAdapter(getContext(), config, platforms));
    }

    void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Does nothing when no listener is set.
     */
    private void dismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
