package lib.ut.activity.dialog;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import lib.ut.R;

/**
 * Asks why a video booking is declined. Confirm closes the dialog and hands the remark to the
 * callback (params[0], a String, empty when nothing was typed); cancel only closes it.
 */
public class RefuseVideoExtraDialog extends VideoDialog {

    private EditText remarkEdit;

    public RefuseVideoExtraDialog(Context context) {
        super(context);
    }

    @Override
    public void findViews() {
        remarkEdit = findView(R.id.video_dialog_et);
    }

    @Override
    public void setViews() {
        super.setViews();
        this.<TextView>findView(R.id.video_dialog_tv_title).setText(R.string.refuse_video_booking);
        remarkEdit.setHint(R.string.video_refuse_remark_hint);
        showView(remarkEdit);
    }

    @Override
    protected Object confirmValue() {
        return remarkEdit.getText().toString().trim();
    }
}
