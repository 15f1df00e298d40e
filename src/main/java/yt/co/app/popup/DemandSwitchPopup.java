/*
 * Shows a popup with three mode choices, "all", "member" and "experience", and reports the pick as
 * mode -1, 0 or 1. findViews highlights "all" in yellow as the starting choice, and setViews
 * routes all three clicks to onClick. On a click the popup closes, the listener is told the mode,
 * and the yellow highlight moves to the clicked view while the other two get the item background.
 * So exactly one view is highlighted after each pick.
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

public class DemandSwitchPopup extends BasePopup {

	public interface Listener{
		void onModeChanged(int mode);
	}
	
	private Listener listener;
	
	private TextView allView;
	
	private TextView memberView;
	
	private TextView experienceView;
	
	private boolean selected;
	
	public DemandSwitchPopup(@NonNull Context context,Listener listener) {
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
		// Gives "all" the yellow highlight as soon as the views are bound, before the user has
		// picked anything.
		allView.setBackgroundColor(getContext().getResources().getColor(R.color.yellow));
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
		// The popup closes before the listener runs, and the new highlight is applied afterwards
		// while it is closed.
		dismissPopup();
		switch (v.getId()) {
			case R.id.popup_main_all:
				listener.onModeChanged(-1);
				allView.setBackgroundColor(getContext().getResources().getColor(R.color.yellow));
				memberView.setBackgroundColor(getContext().getResources().getColor(R.color.item_bg));
				experienceView.setBackgroundColor(getContext().getResources().getColor(R.color.item_bg));
				break;
			case R.id.popup_main_member:
				listener.onModeChanged(0);
				allView.setBackgroundColor(getContext().getResources().getColor(R.color.item_bg));
				memberView.setBackgroundColor(getContext().getResources().getColor(R.color.yellow));
				experienceView.setBackgroundColor(getContext().getResources().getColor(R.color.item_bg));
				break;
			case R.id.popup_main_experience:
				listener.onModeChanged(1);
				allView.setBackgroundColor(getContext().getResources().getColor(R.color.item_bg));
				memberView.setBackgroundColor(getContext().getResources().getColor(R.color.item_bg));
				experienceView.setBackgroundColor(getContext().getResources().getColor(R.color.yellow));
				break;
		}
	}

	@Override
	public int getWindowWidth() {
		// Fixed width, unlike the height, which wraps its content.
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
	 * Changes the bound view, so it needs findViews to have run first.
	 */
	public void setMemberAlignment(int alignment) {
		memberView.setTextAlignment(alignment);
	}

	public void setExperienceAlignment(int alignment) {
		experienceView.setTextAlignment(alignment);
	}
}
