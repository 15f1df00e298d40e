/*
 * Makes an activity behave like a dialog. onCreate calls super, then initDialog, then picks a
 * dimmed or undimmed theme and writes the dim amount into the window attributes. Subclasses tune
 * dimming through isDimEnabled and getDimAmount. Both transitions use R.anim.no_effct for enter
 * and exit, and swipe-to-finish is off. The bind helpers share one listener, built lazily, that
 * finishes the activity when any bound view is clicked.
 */
package lib.ys.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import lib.ys.R;
import lib.ys.util.UiUtil;

public abstract class DialogActivityEx extends ActivityEx
{
    private View.OnClickListener clickListener;

    protected void initDialog()
    {
        // Starts from Activity.RESULT_CANCELED; a subclass that wants to report success must set
        // another code later.
        setResultCode(Activity.RESULT_CANCELED);
        UiUtil.initWindow(this);
    }

    protected boolean isDimEnabled()
    {
        return true;
    }

    protected float getDimAmount()
    {
        return 0.5f;
    }

    /**
     * Reads the window's layout params, sets dimAmount (0 no dimming, 1 fully dark), writes them
     * back and adds FLAG_DIM_BEHIND; the flag is added even for 0f.
     */
    protected void setDimAmount(float amount)
    {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.dimAmount = amount;
        getWindow().setAttributes(attributes);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initDialog();
        if (isDimEnabled())
        {
            setTheme(R.style.dialog_dim_enable);
            setDimAmount(getDimAmount());
        } else
        {
            setTheme(R.style.dialog_dim_unable);
            // Dimming off still goes through setDimAmount with 0f, so the window's dim is
            // explicitly zeroed rather than left at its default.
            setDimAmount(0f);
        }
    }

    @Override
    public void initTitleBar()
    {

    }

    /**
     * Final, so no dialog subclass can turn swipe-to-finish back on.
     */
    @Override
    final protected Boolean enableSwipeFinish()
    {
        return false;
    }

    @Override
    protected void startInAnim()
    {
        overrideAnim(R.anim.no_effct, R.anim.no_effct);
    }

    @Override
    protected void startOutAnim()
    {
        overrideAnim(R.anim.no_effct, R.anim.no_effct);
    }

    /**
     * A null view is ignored; the listener is created once and reused, so binding several views
     * shares one object.
     */
    protected void bindFinishClick(View view)
    {
        if (view != null)
        {
            if (clickListener == null)
            {
                clickListener = new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        finish();
                    }
                };
            }
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * Unlike bindFinishClick, the listener is created even when no view has this id; a missing id
     * is then silently skipped.
     */
    protected void bindFinishClickById(int viewId)
    {
        if (clickListener == null)
        {
            clickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            };
        }
        View view = findViewById(viewId);
        if (view != null)
        {
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * Binds the layout root, so any click that reaches the root without being consumed by a child
     * closes the screen.
     */
    protected void bindFinishButton()
    {
        bindFinishClick(getLayoutRoot());
    }
}
