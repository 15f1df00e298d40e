package lib.ut.activity.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import lib.ut.R;
import lib.ys.util.ToastUtil;

/**
 * Shows the link by which a consultation held outside the app is joined. "Copy" puts the link on
 * the clipboard (copy_success), closes the dialog and tells the callback (params[0], the link);
 * "close" only closes it.
 */
public class RefuseVideoExtraViewDialog extends VideoDialog {

    private final String link;

    public RefuseVideoExtraViewDialog(Context context, String link) {
        super(context);
        this.link = link;
        TextView message = findView(R.id.video_dialog_tv_message);
        message.setText(link);
    }

    @Override
    public void setViews() {
        super.setViews();
        this.<TextView>findView(R.id.video_dialog_tv_title).setText(R.string.video_meeting_link);
        showView(findView(R.id.video_dialog_tv_message));
        this.<TextView>findView(R.id.video_dialog_tv_cancel).setText(R.string.close);
        this.<TextView>findView(R.id.video_dialog_tv_confirm).setText(R.string.copy);
    }

    @Override
    protected Object confirmValue() {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", link));
        ToastUtil.show(R.string.copy_success);
        return link;
    }
}
