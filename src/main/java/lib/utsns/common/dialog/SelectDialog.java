/*
 * Shows a titled message with one or two buttons inside a PopDialog. The constructor inflates the
 * dialog body and keeps references to its views; setTwoButtons or setOneButton then fills in the
 * text, routes button clicks to a Listener and attaches the body as dialog content, with
 * background taps dismissing. The buttons only call the listener, so closing the dialog after a
 * choice is up to the listener.
 */
package lib.utsns.common.dialog;

import lib.utsns.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


public class SelectDialog extends PopDialog {
	
	public SelectDialog(Context context){
		super(context, R.style.SNSPopDialogStyle);
		init();
		
	}
	
	public SelectDialog(Context ctx, int style) {
		super(ctx, style);
		init();
	}
	
	/**
	 * These fields are declared after the constructors, yet their initializers run after the super
	 * constructor and before init, so init's assignments are not reset to null.
	 */
	private RelativeLayout rootView = null;
	private TextView titleView = null;
	private FrameLayout contentRoot = null;
	private TextView contentView = null;
	private Button leftButton = null;
	private Button rightButton = null;
	private View divider1 = null;
	private View divider2 = null;
	private View divider3 = null;
	
	private void init() {
		rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.sns_pop_select_dialog, null);
		titleView = (TextView) rootView.findViewById(R.id.sns_pop_select_dialog_title);
		contentRoot = (FrameLayout) rootView.findViewById(R.id.sns_pop_select_dialog_content_root);
		contentView = (TextView) rootView.findViewById(R.id.sns_pop_select_dialog_content);
		leftButton = (Button) rootView.findViewById(R.id.sns_pop_btn_left);
		rightButton = (Button) rootView.findViewById(R.id.sns_pop_btn_right);
		divider1 = rootView.findViewById(R.id.sns_pop_select_dialog_cut1);
		divider2 = rootView.findViewById(R.id.sns_pop_select_dialog_cut2);
		divider3 = rootView.findViewById(R.id.sns_pop_select_dialog_cut3);
	}
	
	/**
	 * listener must be non-null, because each button click calls it directly.
	 */
	public void setTwoButtons(String title, String content, String left, String right, final Listener listener) {
		titleView.setText(title);
		contentView.setText(content);
		leftButton.setText(left);
		rightButton.setText(right);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onLeftClick();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onRightClick();
			}
		});
		// Attaches rootView to the dialog container; a view can have only one parent, so this
		// setup runs once per dialog.
		setContent(rootView);
	}
	
	public void setOneButton(String title, String content, String left, final Listener listener) {
		titleView.setText(title);
		contentView.setText(content);
		leftButton.setText(left);
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onLeftClick();
			}
		});
		// Only the left button stays: the right button and divider3 are removed from layout, and
		// onRightClick is never called in this mode.
		rightButton.setVisibility(View.GONE);
		divider3.setVisibility(View.GONE);
		setContent(rootView);
	}
	
	/**
	 * Callbacks for the two buttons; onRightClick fires only after setTwoButtons.
	 */
	public interface Listener {
		void onLeftClick();
		void onRightClick();
	}
}
