/*
 * Provides a full-width dialog whose layout has a background area and a content container.
 * Construction centers the window and sets that layout, onCreate widens the window to the screen
 * width, and subclasses put their view into the container through setContent. Background taps can
 * dismiss the dialog, while taps on the container are absorbed there.
 */
package lib.utsns.common.dialog;

import lib.utsns.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import lib.utsns.common.util.DeviceUtils;

/**
 *
 * PopDialog
 * 继承自Dialog,窗口在屏幕中央,宽度为屏幕宽度,可设置内容
 */
public class PopDialog extends Dialog {

	public PopDialog(Context ctx) {
		super(ctx, R.style.SNSPopDialogStyle);
		init();
	}
	
	public PopDialog(Context ctx, int style) {
		super(ctx, style);
		init();
	}
	
	/**
	 * 设置对话框位置
	 * @param gravity --对齐方向
	 */
	public void setGravity2(int gravity) {
		// Replaces the CENTER gravity set in init; callable any time after construction since the
		// window already exists.
		getWindow().setGravity(gravity);
	}

	private void init() {
		getWindow().setGravity(Gravity.CENTER);
		// The layout is set in the constructor so that findViewById in setContent can reach the
		// container and background views before the dialog is shown.
		setContentView(R.layout.sns_pop_dialog);
	}

	protected void setContent(View view) {
		setContent(view, true);
	}

	/**
	 * 设置弹框显示的view 背景点击可关闭弹框
	 * @param closeOnBgClick 是否背景点击关闭
	 */
	protected void setContent(View view, boolean closeOnBgClick) {
		// Only when enabled does a background tap dismiss; with false the background gets no
		// listener.
		if (closeOnBgClick) {
			bindBackgroundClick();
		}
		FrameLayout container = (FrameLayout) findViewById(R.id.sns_pop_dialog_container);
		// An empty listener makes the container itself consume taps on the content area.
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//吃掉事件
			}
		});
		// A null view still installs the listeners but adds nothing to the container.
		if (view != null) {
			container.addView(view);
		}
	}

	private void bindBackgroundClick() {
		View bgView = findViewById(R.id.sns_pop_dialog_bg);
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		bgView.setOnClickListener(listener);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// onCreate runs the first time the dialog is shown, so the screen width from DeviceUtils
		// is applied then.
		lp.width = DeviceUtils.getScreenWidth(getContext());
		getWindow().setAttributes(lp);
	}
}
