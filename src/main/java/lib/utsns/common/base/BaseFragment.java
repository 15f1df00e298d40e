/*
 * Gives fragments the same startup sequence as the activity base, run inside onCreateView. The
 * layout from getLayoutId is inflated, ButterKnife binds against it, then initViews, initTitleBar,
 * initLoadingView, initListeners and initData run in order before the root view is returned. All
 * lookups go through the inflated rootView rather than the activity, so only views inside this
 * fragment's own layout are found. The title bar and loading view are optional, and the
 * LoadingDisplay methods do nothing without a loading view.
 */
package lib.utsns.common.base;

import lib.utsns.R;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import lib.utsns.common.util.LogUtil;
import lib.utsns.common.util.ViewUtils;
import lib.utsns.common.view.LoadingView;

/**
 * baseFragment
 *
 * fragment基类
 */
public abstract class BaseFragment extends Fragment implements LoadingDisplay {
	
	private static final String TAG = "BaseFragment";
	
	/**
	 * Kept so the init methods and subclasses can reach the inflated layout after onCreateView
	 * returns.
	 */
	protected View rootView; //创建fragment的view

	/**
	 * Outer title bar container; setTitleBarVisibility toggles this rather than the inner content
	 * view, so the whole bar appears or disappears.
	 */
	private View titleBarRoot; //titleBar根View
	protected View titleBar; //titleBarView
	protected ImageView titleLeftIcon;//头部一侧
	protected TextView titleCenterText;
	protected TextView titleRightText;

	protected LoadingView loadingView; //加载页view

	protected Unbinder unbinder;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logDebug(TAG, "---onCreate---");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		LogUtil.logDebug(TAG, "---onCreateView---");
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself; passing true would add it twice.
		rootView = inflater.inflate(getLayoutId(), container, false);
		// Binding fills this fragment's fields but looks the views up inside rootView.
		unbinder = ButterKnife.bind(this, rootView);
		this.initViews();
		this.initTitleBar(rootView);
		this.initLoadingView(rootView);
		this.initListeners();
		this.initData();
		return rootView;
	}

	@Override
	public void onDestroy() {
		LogUtil.logDebug(TAG, "---onDestroy---");
		if (unbinder != null) {
			unbinder.unbind();
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		LogUtil.logDebug(TAG, "---onDestroyView---");
		super.onDestroyView();
	}

	/**
	 * 初始化 titleBar
	 */
	protected void initTitleBar(View rootView) {
		LogUtil.logDebug(TAG, "---initTitlebar---");
		titleBarRoot = rootView.findViewById(R.id.tl_titlebar);
		titleBar = rootView.findViewById(R.id.app_titlebar_content);

		titleLeftIcon = (ImageView) rootView.findViewById(R.id.app_titlebar_l_img);
		// The back icon is handed to ViewUtils.setupBackIcon instead of being wired to finish here
		// as the activity base does.
		ViewUtils.setupBackIcon(titleLeftIcon);

		titleCenterText = (TextView) rootView.findViewById(R.id.app_titlebar_m_tv);
		titleRightText = (TextView) rootView.findViewById(R.id.app_titlebar_r_tv);
		if(titleRightText != null){
			titleRightText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTitleRightClick();
				}
			});
		}
	}

	/**
	 * 设置titlebar显示状态
	 */
	public void setTitleBarVisibility(int visibility) {
		// Only valid when the layout contains the tl_titlebar view, since initTitleBar stored the
		// lookup result as is.
		titleBarRoot.setVisibility(visibility);
	}

	/**
	 * 设置titlebar显示字符串
	 */
	protected void setTitleBarTitle(String str){
		LogUtil.logDebug(TAG, "---setTitleBarTitle---");
		// Null or empty text is ignored and the current title is kept.
		if(!TextUtils.isEmpty(str)){
			titleCenterText.setText(str);
		}
	}

	/**
	 * 设置titlebar右侧按钮的显示字符
	 */
	protected void setTitleBarRight(String str){
		LogUtil.logDebug(TAG, "---setTitleBarRight---");
		// Does nothing when the text is empty or the layout has no right-hand title view.
		if(!TextUtils.isEmpty(str) && titleRightText != null){
			titleRightText.setText(str);
		}
	}

	/**
	 * titlebar右侧按钮被点击
	 */
	protected void onTitleRightClick() {
		
		LogUtil.logDebug(TAG, "---onTitleRightClick---");
	}

	/**
	 * 初始化视图
	 */
	protected void initLoadingView(View rootView) {
		
		LogUtil.logDebug(TAG, "---initLoadingView---");
		loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
		if (loadingView != null) {
			loadingView.setRetryListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onRetryClick();
				}
			});
		}
	}
	
	/**
	 * 点击重试
	 */
	protected void onRetryClick() {
		// Default only logs; override to reload when retry is tapped, whether wired by
		// initLoadingView or by showNetError.
		LogUtil.logDebug(TAG, "---onRetryClick---");
	}
	
	@Override
	public void showLoading() {
		LogUtil.logDebug(TAG, "---showLoading---");
		if (loadingView != null) {
			loadingView.showContent();
		}
	}

	@Override
	public void hideLoading() {
		LogUtil.logDebug(TAG, "---hideLoading---");
		if (loadingView != null) {
			loadingView.hide();
		}
	}

	@Override
	public void showNoData() {
		LogUtil.logDebug(TAG, "---showNoData---");
		if (loadingView != null) {
			loadingView.showEmpty();
		}
	}

	@Override
	public void showNetError() {
		LogUtil.logDebug(TAG, "---showNetError---");
		if (loadingView != null) {
			loadingView.showNetError();
			// The retry listener is attached again each time the error view is shown, replacing
			// the one from initLoadingView with one that also calls onRetryClick.
			loadingView.setRetryListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onRetryClick();
				}
			});
		}
	}

	/**
	 * 加载布局
	 */
	@LayoutRes
	protected abstract int getLayoutId();
	
    /**
     * 创建是调用
     */
	protected abstract void initViews();
    
    /**
     * 监听，点击等
     */
    protected abstract void initListeners();
    
    /**
     * 初始化数据和Adapter等 
     */
    protected abstract void initData();

}
