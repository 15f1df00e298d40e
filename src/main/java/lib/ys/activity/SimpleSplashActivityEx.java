/*
 * Splash screen showing one image: it inflates activity_splash_ex, finds splash_iv after the
 * parent's findViews, and sets the subclass's getSplashImageResId after the parent's setViews.
 */
package lib.ys.activity;

import android.widget.ImageView;

import lib.ys.R;

public abstract class SimpleSplashActivityEx extends SplashActivityEx
{
    private ImageView splashView;

    @Override
    public int getContentViewId()
    {
        return R.layout.activity_splash_ex;
    }

    @Override
    public void findViews()
    {
        super.findViews();
        splashView = (ImageView) findViewById(R.id.splash_iv);
    }

    @Override
    public void setViews()
    {
        super.setViews();
        splashView.setImageResource(getSplashImageResId());
    }

    protected abstract int getSplashImageResId();
}
