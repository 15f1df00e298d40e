package lib.ut.activity.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import lib.ut.R;
import lib.ut.dialog.BaseDialog;
import lib.ys.config.SplashConfig.ConfirmCallback;
import lib.ys.util.ToastUtil;

/**
 * Shows the link by which a consultation held outside the app is joined. "Copy" puts the link on
 * the clipboard (copy_success), closes the dialog and tells the callback (params[0], the link);
 * "close" only closes it.
 */
public class RefuseVideoExtraViewDialog extends BaseDialog {

    private final String link;
    private ConfirmCallback callback;

    public RefuseVideoExtraViewDialog(Context context, String link) {
        super(context);
        this.link = link;
        TextView message = findView(R.id.video_dialog_tv_message);
        message.setText(link);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ut_dialog_video;
    }

    @Override
    public void setViews() {
        this.<TextView>findView(R.id.video_dialog_tv_title).setText(R.string.video_meeting_link);
        showView(findView(R.id.video_dialog_tv_message));
        this.<TextView>findView(R.id.video_dialog_tv_cancel).setText(R.string.close);
        this.<TextView>findView(R.id.video_dialog_tv_confirm).setText(R.string.copy);
        setOnClickListener(R.id.video_dialog_tv_cancel);
        setOnClickListener(R.id.video_dialog_tv_confirm);
    }

    public void setConfirmListener(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_dialog_tv_confirm) {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("text", link));
            ToastUtil.show(R.string.copy_success);
            dismiss();
            if (callback != null) {
                callback.onConfirm(link);
            }
        } else if (id == R.id.video_dialog_tv_cancel) {
            dismiss();
        }
    }
}
