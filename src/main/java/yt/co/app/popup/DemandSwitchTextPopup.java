/*
 * Shows a popup with three mode choices that uses the same layout as DemandSwitchPopup but sets no
 * highlight. A click closes the popup and reports mode -1 for "all", 0 for "member" or 1 for
 * "experience". The caller can relabel the member and experience entries with string resources
 * once the views are bound.
 */
package yt.co.app.popup;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lib.ys.ex.BasePopup;

import yt.co.app.R;

public class DemandSwitchTextPopup extends BasePopup {

	public interface Listener{
		void onModeChanged(int mode);
	}
	
	private Listener listener;
	
	private TextView allView;
	
	private TextView memberView;
	
	private TextView experienceView;
	
	private boolean selected;
	
	public DemandSwitchTextPopup(@NonNull Context context,Listener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public void initData() {
		
	}

	@Override
	public @LayoutRes int getContentViewId() {
		return R.layout.popup_demand_switch;
	}

	@Override
	public void findViews() {
		allView = findView(R.id.popup_main_all);
		memberView = findView(R.id.popup_main_member);
		experienceView = findView(R.id.popup_main_experience);
	}

	@Override
	public void setViews() {
		experienceView.setOnClickListener(this);
		memberView.setOnClickListener(this);
		allView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Closes first, then tells the listener. The listener is called without a null check, so
		// one must be passed to the constructor.
		dismissPopup();
		switch (v.getId()) {
			case R.id.popup_main_all:
				listener.onModeChanged(-1);
				break;
			case R.id.popup_main_member:
				listener.onModeChanged(0);
				break;
			case R.id.popup_main_experience:
				listener.onModeChanged(1);
				break;
		}
	}

	@Override
	public int getWindowWidth() {
		return 400;
	}
	
	@Override
	public int getWindowHeight() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Takes a string resource id and writes to a view bound in findViews.
	 */
	public void setMemberText(int textRes) {
		memberView.setText(textRes);
	}

	public void setExperienceText(int textRes) {
		experienceView.setText(textRes);
	}
}
