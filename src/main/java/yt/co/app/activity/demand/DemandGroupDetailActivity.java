/*
 * Shows a group's details: its name, member count, type and a grid of members, plus a button to
 * quit the group. Each onResume fetches the details again with request code 1000, and the quit
 * button sends request code 1001. parseResponse and onRequestSuccess use these two codes to choose
 * the parser and the handling. The activity registers itself with the ScrollableLayout so the
 * member grid takes part in the layout's scrolling.
 */
package yt.co.app.activity.demand;

import android.support.annotation.LayoutRes;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.CustomEVal;
import lib.ut.model.GroupMember;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;
import lib.ys.view.NoCacheGridView;
import lib.ys.view.scrollableLayout.ScrollableHelper;
import lib.ys.view.scrollableLayout.ScrollableLayout;

import yt.co.app.R;
import yt.co.app.adapter.GroupMemberAdapter;

//群聊天详情
public class DemandGroupDetailActivity extends BaseActivity implements ScrollableHelper.ScrollableView {

	private NoCacheGridView membersGrid;
	private GroupMemberAdapter memberAdapter;
	private TextView groupTitleView;
	private TextView groupMemberNumView;
	private TextView groupTypeView;
	private GroupMember groupMember;
	private ScrollableLayout scrollLayout;
	private View applyQuitButton;

	private String groupId = "new_park_597_test";
	private String groupType = "";
	private int memberRequestCode = 1000;
	private int quitRequestCode = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		groupId = this.getIntent().getStringExtra("id");
		groupType = this.getIntent().getStringExtra("group_type");
		// When no "group_type" extra is given, the type comes from the id: an id containing "park"
		// gives "park", and any other id gives "attract".
		if(StringUtils.isEmpty(groupType)){
			if(groupId.contains("park")){
				groupType = "park";
			}else{
				groupType = "attract";
			}
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching in onResume rather than onCreate refreshes the details each time the screen
		// comes back to the front.
		sendRequest(memberRequestCode, ApiRequests.messageGroupDetail(groupId, groupType));
	}

	@Override
	public void onEvent(int eventId, Object data) {
		super.onEvent(eventId, data);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
		
		initBackBar();
		setNavTitle(R.string.title_member);
	}

	@Override
	public void findViews() {
		membersGrid = (NoCacheGridView) findView(R.id.layout_members_gv);
		groupTitleView = (TextView) findView(R.id.group_title);
		groupMemberNumView = (TextView) findView(R.id.group_member_num);
		groupTypeView = (TextView) findView(R.id.group_type);
		memberAdapter = new GroupMemberAdapter();
		scrollLayout = (ScrollableLayout)findView(R.id.scroll_layout);
		applyQuitButton = findView(R.id.apply_quit_group);
	}

	@Override
	public void setViewsValue() {
		scrollLayout.getHelper().setCurrentScrollable(this);
		
		applyQuitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendRequest(quitRequestCode, ApiRequests.quitGroup(groupId, groupType));
			}
		});
	}

	@Override
	@LayoutRes
	public int getContentViewId() {
		return R.layout.activity_demand_group_detail;
	}

	@Override
	public Object parseResponse(int requestCode, ApiResponse response) throws Exception {
		// The member reply is read from the body's "data" key as a GroupMember; the quit reply is
		// read as a whole CustomEVal. Any other code yields null.
		if(requestCode == memberRequestCode){
			return ApiParser.parseItemAt(response.getBody(), GroupMember.class, "data");
		}else if(requestCode == quitRequestCode){
			return ApiParser.parseItem(response.getBody(), CustomEVal.class);
		}
		return null;
	}

	@Override
	public void onRequestSuccess(int requestCode, Object data) {
		super.onRequestSuccess(requestCode, data);
		// A member reply has three outcomes: success binds the data, code 60000 closes the screen
		// at once, and any other failure shows the server message, passes it on to onRequestError
		// as an ApiError, and then calls setState(2).
		if(requestCode == memberRequestCode){
			ApiResult result = (ApiResult) data;
			if(result.isSuccess()){
				bindGroupInfo((GroupMember) result.getData());
			} else if(result.getCode()==60000){
				//未加入群聊，直接退出
				finish();
			} else {
				hideLoading();
				ToastUtil.show(result.getMessage());
				
				dismissLoading();
				onRequestError(requestCode, new ApiError(result.getMessage()));
				setState(2);
			}
		}else if(quitRequestCode == requestCode){
			ApiResult result = (ApiResult) data;
			if(result.isSuccess()){
				// A quit data value of 0 means the quit was refused and the screen stays open; any
				// other value closes it.
				int status = ((CustomEVal) result.getData()).getInt(CustomEVal.CustomEValField.data);
				if(status==0){
					ToastUtil.show(R.string.apply_quit_group_error);
				}else{
					finish();
				}
			}
		}
	}

	@Override
	public void onRequestError(int requestCode, ApiError error) {
		super.onRequestError(requestCode, error);
	}
	
	/**
	 * The adapter is set on the grid again on every bind, so each refresh from onResume replaces
	 * the shown member list.
	 */
	private void bindGroupInfo(GroupMember data) {

		groupMember = data;
		memberAdapter.setData(groupMember.getList(GroupMember.GroupMemberField.members));
		membersGrid.setAdapter(memberAdapter);
		groupTitleView.setText(groupMember.getString(GroupMember.GroupMemberField.group_name));
		groupMemberNumView.setText(groupMember.getString(GroupMember.GroupMemberField.group_num));
		groupTypeView.setText(groupMember.getString(GroupMember.GroupMemberField.group_type));
	}

	@Override
	public View getScrollableView() {
		// This grid is the view the ScrollableLayout was told about in setViewsValue.
		return membersGrid;
	}
}
