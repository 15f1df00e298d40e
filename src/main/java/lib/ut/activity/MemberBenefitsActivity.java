/*
 * Shows the member benefit button with text chosen from the profile state; in the states where
 * verification can start, a tap opens the business verify screen.
 */
package lib.ut.activity;

import lib.ut.R;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import lib.ut.activity.base.BaseActivity;
import lib.ut.model.Profile;

public class MemberBenefitsActivity extends BaseActivity {
	
	TextView benefitsView;

	@Override
	public int getContentViewId() {
		return R.layout.layout_member_benefits;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initNavBar() {
		initBackBar();
		getNavBar().setTitle(R.string.str_member_benefits);
	}

	@Override
	public void findViews() {
		benefitsView = (TextView) findView(R.id.tv_member_benefits);
	}

	@Override
	public void setViews() {
		int state = Profile.getInstance().getInt(Profile.ProfileField.state);
		// States 0 and 2 show the go-verify text and are the only ones that make the view
		// clickable. State 1 shows success, 10 shows the in-progress text with a different
		// background, and any other value leaves the layout's text.
		if(state == 0 || state == 2) {
			benefitsView.setText(R.string.str_go_check_state);
			setOnClickListener(R.id.tv_member_benefits);
		} else if(state == 1){
			benefitsView.setText(R.string.str_has_check_success);
		} else if(state == 10){
			benefitsView.setText(R.string.certificating);
			benefitsView.setBackgroundResource(R.drawable.edit_text_cursor);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.tv_member_benefits){
			// Started through an implicit action, so some activity must be registered for that
			// action. The text is then set to the same go-verify string.
			startActivity(new Intent("yt.co.app.app.bussiness_verify"));
			benefitsView.setText(R.string.str_go_check_state);
		}
	}
}
