/*
 * Shows the header row of a timeline entry: the author's avatar, nickname, relative posting time,
 * and a text that reads report or delete. The constructors inflate the layout into this view and
 * bind the annotated fields, so setData can run right after construction. setData caches the
 * entry, and the click handlers later pass it, together with the tapped view, to the registered
 * OnItemTopBtnClickListener. While no listener is set, every tap is ignored.
 */
package lib.utsns.ui.tl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lib.utsns.common.util.TimeUtil;
import lib.utsns.net.bean.TimeLineBean;
import lib.utsns.net.bean.UserBean;
import lib.ut.model.Profile;
import lib.ys.network.image.NetworkImageView;
import lib.ys.network.image.option.ImageDisplayOption;

import yt.co.app.R;

public class TL_ItemTopView extends RelativeLayout{
	private static final String TAG = "TL_ItemTopView";
	@BindView(R.id.warn_info_tv)
	NetworkImageView tlItemImg;
	@BindView(R.id.progress_view)
	TextView tlItemReportTv;
	@BindView(R.id.demand_info_scroll_layout)
	TextView tlItemTitleTv;
	@BindView(R.id.demand_info_layout)
	TextView tlItemTimeTv;
	private TimeLineBean timeLine;
	
	public TL_ItemTopView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	public TL_ItemTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public TL_ItemTopView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	private View rootView = null;
	private Context context = null;
	

	protected void initView() {
		// Inflating with this as the root attaches the layout's views to this RelativeLayout,
		// which ButterKnife.bind then searches for the annotated ids.
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.tl_item_top, this);
		ButterKnife.bind(this);
	}
	public void setData(TimeLineBean timeLine) {
		// A null entry leaves every view and the cached entry unchanged.
		if(timeLine!= null){
			this.timeLine = timeLine;
			int defaultImgId = R.drawable.ic_avatar_def;
			if(this.timeLine != null && this.timeLine.getUser() != null){
				UserBean user = this.timeLine.getUser();
				// The user type picks the placeholder shown for the avatar: 500 gives the
				// government logo, 600 the park logo, and any other value keeps the default
				// avatar.
				Integer userType = Integer.valueOf(user.getUser_type());
				if(userType == 500){
					defaultImgId = R.drawable.ic_gov_logo;
				}else if(userType == 600){
					defaultImgId = R.drawable.ic_park_logo;
				}
				tlItemImg.url(user.getHeader_url())
				.option(new ImageDisplayOption(0)).placeHolder(defaultImgId).load();
			}else{
				tlItemImg.url("").option(new ImageDisplayOption(0)).placeHolder(defaultImgId).load();
			}
			
			// Cleared first so that a reused view shows no earlier nickname when the new entry has
			// no user.
			tlItemTitleTv.setText("");
			if(this.timeLine != null && this.timeLine.getUser() != null){
				tlItemTitleTv.setText(this.timeLine.getUser().getNickname());
			}
			tlItemTimeTv.setText(TimeUtil.getTimeAgo(this.timeLine.getC_time()));
			// A logged-in user whose uid equals the author's sees the delete label, and everyone
			// else sees the report label; onRepostClick repeats this same test.
			if(Profile.getInstance().isLogin() && timeLine.getUser() != null && Profile.getInstance().getUid().equals(timeLine.getUser().getUid())){
				tlItemReportTv.setText(R.string.tl_del);
			}else{
				tlItemReportTv.setText(R.string.tl_report);
			}
		}
	}
	@OnClick(R.id.progress_view)
	public void onRepostClick(){
		// Checked again at click time, so the callback matches the label only while the login
		// state is unchanged since setData; for example, after a logout a delete label leads to
		// onReportClick.
		if(Profile.getInstance().isLogin() && timeLine.getUser() != null && Profile.getInstance().getUid().equals(timeLine.getUser().getUid())){
			if(listener != null){
				listener.onDeleteClick(tlItemReportTv, timeLine);
			}
		}else{
			if(listener != null){
				listener.onReportClick(tlItemReportTv, timeLine);
			}
		}
	}
	@OnClick(R.id.warn_info_tv)
	public void onImgClick(){
		if(listener != null){
			listener.onImageClick(tlItemImg, timeLine);
		}
	}
	@OnClick(R.id.demand_info_layout)
	public void onNameClick(){
		if(listener != null){
			listener.onNameClick2(tlItemTitleTv, timeLine);
		}
	}
	
	public OnItemTopBtnClickListener listener;
	public void setOnItemTopBtnClickListener(OnItemTopBtnClickListener listener) {
        this.listener = listener;
    }
    public interface OnItemTopBtnClickListener {//对外暴露的接口
        void onReportClick(View view,TimeLineBean timeLine);
        void onDeleteClick(View view,TimeLineBean timeLine);

        void onImageClick(View view,TimeLineBean timeLine);

        void onNameClick2(View view,TimeLineBean timeLine);
    }
}
