package lib.ys.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "send captcha" button. start() disables it and counts down the seconds ("59s", "58s", ...);
 * at the end it shows the resend text and can be tapped again.
 */
public class CaptchaView extends TextView {

    private static final int DEFAULT_MAX_COUNT = 60;

    private int mMaxCount = DEFAULT_MAX_COUNT;
    private CharSequence mResendText;
    private CountDownTimer mTimer;

    public CaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Seconds that the next start() counts down.
     */
    public void setMaxCount(int seconds) {
        mMaxCount = seconds;
    }

    public void setResendText(@StringRes int id) {
        mResendText = getContext().getString(id);
    }

    public void start() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        setEnabled(false);
        setText(mMaxCount + "s");
        mTimer = new CountDownTimer(mMaxCount * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(((millisUntilFinished + 999) / 1000) + "s");
            }

            @Override
            public void onFinish() {
                if (mResendText != null) {
                    setText(mResendText);
                }
                setEnabled(true);
                mTimer = null;
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
