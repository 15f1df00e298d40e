/*
 * Builds a question with two buttons on ut_dialog_confirm. BaseDialog's constructor runs
 * findViews, so every setter can be called right after construction and before show. The text
 * setters are aliases that lead into a few: each title setter into setTitle(CharSequence), each
 * text message setter into setMessage, and each button setter into setConfirmText or
 * setCancelText. The two text buttons end in finish, while the close icon only dismisses.
 */
package lib.ut.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lib.ut.R;
import lib.ys.config.SplashConfig.ConfirmCallback;

/**
 * A question with a cancel (left) and a confirm (right) button. Either button closes the dialog
 * and tells the callback which one was pressed: 1 for confirm, 0 for cancel. The cancel button is
 * shown once its text is set.
 */
public class ConfirmDialog extends BaseDialog {

    /**
     * These are the values handed to ConfirmCallback.onConfirm by finish.
     */
    public static final int CANCEL = 0;
    public static final int CONFIRM = 1;

    private TextView titleView;
    private TextView messageView;
    private TextView cancelView;
    private TextView confirmView;
    private ConfirmCallback callback;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ut_dialog_confirm;
    }

    @Override
    public void findViews() {
        titleView = findView(R.id.dialog_tv_title);
        messageView = findView(R.id.dialog_tv_message);
        cancelView = findView(R.id.dialog_tv_cancel);
        confirmView = findView(R.id.dialog_tv_confirm);
    }

    @Override
    public void setViews() {
        setOnClickListener(R.id.dialog_tv_cancel);
        setOnClickListener(R.id.dialog_tv_confirm);
        // BaseDialog.setOnClickListener skips ids missing from the layout, so the close icon is
        // optional.
        setOnClickListener(R.id.dialog_iv_close);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_tv_confirm) {
            finish(CONFIRM);
        } else if (id == R.id.dialog_tv_cancel) {
            finish(CANCEL);
        } else if (id == R.id.dialog_iv_close) {
            // Closing by the icon tells the callback nothing, unlike either text button.
            dismiss();
        }
    }

    private void finish(int which) {
        // The dialog is dismissed before the callback runs; with no callback set, a button only
        // closes it.
        dismiss();
        if (callback != null) {
            callback.onConfirm(which);
        }
    }

    // **************************
    // * title and message
    // **************************

    @Override
    public void setTitle(int titleId) {
        // The string is resolved and passed through the CharSequence overload, so both overloads
        // make the title view visible.
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // The window has no title feature, so the title lives in the layout's own view rather than
        // in Dialog's.
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setTitleRes(int titleId) {
        setTitle(titleId);
    }

    public void setTitleText(int titleId) {
        setTitle(titleId);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setMessage(int messageId) {
        messageView.setText(messageId);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setContent(int messageId) {
        setMessage(messageId);
    }

    public void setContent(String message) {
        setMessage(message);
    }

    public void setContentRes(int messageId) {
        setMessage(messageId);
    }

    public void setTip(int messageId) {
        setMessage(messageId);
    }

    /**
     * A view of its own in place of the message.
     */
    public void setContent(View content) {
        ViewGroup layout = findView(R.id.dialog_layout_content);
        // Everything already in dialog_layout_content is removed, so a second call keeps only the
        // last view.
        layout.removeAllViews();
        layout.addView(content);
    }

    // **************************
    // * buttons
    // **************************

    public void setConfirmText(int textId) {
        confirmView.setText(textId);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setConfirmButton(int textId) {
        setConfirmText(textId);
    }

    public void setRightButton(int textId) {
        setConfirmText(textId);
    }

    public void setSecondButton(int textId) {
        setConfirmText(textId);
    }

    public void setCancelText(int textId) {
        cancelView.setText(textId);
        // Once made visible here, the cancel button stays visible; no method in this class hides
        // it again.
        cancelView.setVisibility(View.VISIBLE);
    }

    public void setCancelButton(int textId) {
        setCancelText(textId);
    }

    public void setLeftButton(int textId) {
        setCancelText(textId);
    }

    /**
     * The first button: the cancel button (0) when a second one is set, else the only button.
     */
    public void setFirstButton(int textId) {
        setCancelText(textId);
    }

    public void setCallback(ConfirmCallback callback) {
        // setCallback and setListener share this one field, so the last call wins.
        this.callback = callback;
    }

    public void setListener(ConfirmCallback callback) {
        setCallback(callback);
    }

    public void open() {
        show();
    }

    public void close() {
        // Same as dismiss: the callback is not told.
        dismiss();
    }
}
