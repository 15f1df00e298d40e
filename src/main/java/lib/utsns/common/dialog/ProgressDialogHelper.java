/*
 * Creates, shows and returns a progress dialog with a transparent window background; the caller
 * keeps the returned Dialog to dismiss it later.
 */
package lib.utsns.common.dialog;

import lib.utsns.R;
import android.app.Dialog;
import android.content.Context;


/**
 * 创建进度条
 */
public class ProgressDialogHelper {
    /**
     * 创建进度条
     * @param cancelable 是否可取消
     */
    public static Dialog create(Context ctx,boolean cancelable){
        Dialog progressDialog = new Dialog(ctx, R.style.app_progress_dialog);
        progressDialog.setCancelable(cancelable);
        progressDialog.setContentView(R.layout.app_dialog_progress);
        // Clears the window's default background so only the progress layout is drawn.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.show();
        return progressDialog;
    }
}
