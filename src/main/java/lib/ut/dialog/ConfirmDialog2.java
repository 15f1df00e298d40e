package lib.ut.dialog;

import android.content.Context;

import lib.ut.R;
import lib.ys.config.SplashConfig.ConfirmCallback;

/**
 * The notice style of ConfirmDialog: a title, a text and one confirm button, with a close icon at
 * the top right (which closes without calling back).
 */
public class ConfirmDialog2 extends ConfirmDialog {

    public ConfirmDialog2(Context context) {
        super(context);
    }

    @Override
    public void setViews() {
        super.setViews();
        showView(findView(R.id.dialog_iv_close));
    }

    public void setMainHint(int titleId) {
        setTitle(titleId);
    }

    public void setSubHint(int messageId) {
        setMessage(messageId);
    }

    public void setButtonText(int textId) {
        setConfirmText(textId);
    }

    public void setPositiveText(int textId) {
        setConfirmText(textId);
    }

    public void setConfirmListener(ConfirmCallback callback) {
        setCallback(callback);
    }

    public void setConfirmCallback(ConfirmCallback callback) {
        setCallback(callback);
    }

    public void setOnConfirmListener(ConfirmCallback callback) {
        setCallback(callback);
    }

    public void setDismissListener(OnDismissListener listener) {
        setOnDismissListener(listener);
    }
}
