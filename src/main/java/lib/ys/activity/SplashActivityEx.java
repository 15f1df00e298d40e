/*
 * Splash activity that waits a fixed delay, counted from when the layout is about to draw, then
 * calls onSplashFinished. onCreate builds the handler. setViews posts a delayed empty message
 * through a one-shot pre-draw listener when the tree observer is alive, and directly otherwise.
 * handleMessage then calls the subclass hook. Title bar, view lookup, transitions and data setup
 * are left empty, and initLoadingDialog returns null.
 */
package lib.ys.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewTreeObserver;

import lib.ys.dialog.LoadingDialog;

public abstract class SplashActivityEx extends ActivityEx
{
    protected Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Any message reaches onSplashFinished; its what and arguments are ignored.
                onSplashFinished();
            }
        };
    }

    @Override
    protected void onDestroy()
    {
        // Drop any pending splash message so it does not outlive the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void setViews()
    {
        // 视图即将绘制时开始延时计时
        if (getLayoutRoot().getViewTreeObserver().isAlive())
        {
            getLayoutRoot().getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener()
                    {
                        @Override
                        public boolean onPreDraw()
                        {
                            // With the default delay, onSplashFinished runs 800 ms after the first
                            // pre-draw, not 800 ms after onCreate.
                            handler.sendEmptyMessageDelayed(0, getSplashDelay());
                            // Removed on the first pass so later redraws do not post more messages
                            // and call onSplashFinished again.
                            getLayoutRoot().getViewTreeObserver()
                                    .removeOnPreDrawListener(this);
                            // Returning true lets this frame draw.
                            return true;
                        }
                    });
        } else
        {
            handler.sendEmptyMessageDelayed(0, getSplashDelay());
        }
    }

    /**
     * Milliseconds.
     */
    protected long getSplashDelay()
    {
        return 800;
    }

    protected abstract void onSplashFinished();

    @Override
    public void initData()
    {

    }

    @Override
    public void initTitleBar()
    {

    }

    @Override
    public void findViews()
    {

    }

    @Override
    protected LoadingDialog initLoadingDialog()
    {
        return null;
    }

    @Override
    protected void startInAnim()
    {

    }

    @Override
    protected void startOutAnim()
    {

    }
}
