/*
 * A base dialog that centers its window and uses the pop_dialog layout. That layout has a
 * background view and a content container into which subclasses place their own view through
 * setContent. The container swallows clicks, so only taps on the background itself can trigger
 * dismissal, and that happens only when setContent is asked to bind it. makeTransparent clears the
 * colors of both the container and the background.
 */
package lib.ut.view;

import lib.ut.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;


public class PopDialog extends Dialog {

    /**
     * Every constructor sets the layout in initWindow, so subclasses can call findViewById for the
     * container right after super returns.
     */
    public PopDialog(Context context) {
        super(context, R.style.LePopDialog);
        initWindow();
    }

    /**
     * The cancelable flag and cancel listener are applied before the layout is set.
     */
    public PopDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.LePopDialog);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        initWindow();
    }

    @SuppressWarnings("unused")
    public PopDialog(Context context, int themeResId) {
        super(context, themeResId);
        initWindow();
    }

    private void initWindow() {
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.pop_dialog);
    }

    public void setContent(View v) {
        setContent(v, false);
    }

    /**
     * When bindBack is false, background taps leave the dialog open unless some other handler was
     * bound before.
     */
    public void setContent(View v, boolean bindBack) {
        if (bindBack)
            bindBackgroundDismiss();
        final FrameLayout flContent = findViewById(R.id.pop_dialog_container);
        // Consume clicks so they don't reach the background
        flContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // A null view is ignored. A view that already has a parent is skipped, so calling
        // setContent twice with the same view does not make addView throw.
        if (v != null && v.getParent() == null)
            flContent.addView(v);
    }

    /**
     * Tapping the pop_dialog_bg view dismisses the dialog.
     */
    private void bindBackgroundDismiss() {
        findViewById(R.id.pop_dialog_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopDialog.this.dismiss();
            }
        });
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * Color.argb(0,0,0,0) is fully transparent, so both the container fill and the dimmed
     * background disappear.
     */
    @SuppressWarnings("unused")
    public void makeTransparent() {
        final FrameLayout flContent = findViewById(R.id.pop_dialog_container);
        flContent.setBackgroundColor(Color.argb(0, 0, 0, 0));

        final RelativeLayout rlBackground = findViewById(R.id.pop_dialog_bg);
        rlBackground.setBackgroundColor(Color.argb(0, 0, 0, 0));
    }
}
