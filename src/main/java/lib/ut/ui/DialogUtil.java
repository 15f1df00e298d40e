/*
 * Shows a one-button ConfirmDialog2 whose title, content and button text come from resource ids or
 * a string, with the given ConfirmCallback attached. Each call creates a new dialog. All setters
 * run before show, so the first display already carries the text.
 */
package lib.ut.ui;

import android.content.Context;

import lib.ut.R;
import lib.ut.dialog.ConfirmDialog2;
import lib.ys.config.SplashConfig.ConfirmCallback;

public class DialogUtil {

	public static void showDialog(Context context,int titleId,int contentId,int btnTextId,ConfirmCallback call){		
		ConfirmDialog2 dialog=new ConfirmDialog2(context);		
		dialog.setTitle(titleId);
		dialog.setContent(contentId);
		dialog.setButtonText(btnTextId);
		dialog.setCallback(call);
		dialog.show();
		
	}

	public static void showTextDialog(Context context,int titleId,String content,int btnTextId,ConfirmCallback call,boolean color){
		ConfirmDialog2 dialog=new ConfirmDialog2(context);
		dialog.setTitle(titleId);
		dialog.setContent(content);
		dialog.setButtonText(btnTextId);
		dialog.setCallback(call);
		// When color is true the close view dialog_iv_close is hidden. Colors themselves are not
		// changed here.
		if(color){
			dialog.goneView(dialog.findView(R.id.dialog_iv_close));
		}
		dialog.show();

	}
	/**
	 * Same steps as showTextDialog, except the content comes from a string resource id.
	 */
	public static void showDialogWithClose(Context context,int titleId,int contentId,int btnTextId,ConfirmCallback call,boolean color){
		ConfirmDialog2 dialog=new ConfirmDialog2(context);
		dialog.setTitle(titleId);
		dialog.setContent(contentId);
		dialog.setButtonText(btnTextId);
		dialog.setCallback(call);
		if(color){
			dialog.goneView(dialog.findView(R.id.dialog_iv_close));
		}
		dialog.show();
	}

}
