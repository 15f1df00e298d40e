/*
 * Gives screens a fixed startup sequence. onCreate sets the layout from getLayoutId, binds views
 * with ButterKnife, then calls initViews, initTitleBar, initLoadingView, initListeners and
 * initData in that order, so subclasses can use bound fields inside initViews and have the title
 * bar and loading view found before their listeners and data run. The title bar and loading view
 * are optional: each is looked up by id and only wired when present, and the LoadingDisplay
 * methods do nothing without a loading view. A single progress dialog reference is kept and
 * replaced on each showProgressDialog call.
 */
package lib.utsns.common.base;

import lib.utsns.R;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import lib.utsns.common.dialog.ProgressDialogHelper;
import lib.utsns.common.util.LogUtil;
import lib.utsns.common.util.StatusBarUtil;
import lib.utsns.common.view.LoadingView;

/**
 * BaseActivity
 * 
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements LoadingDisplay {
	
	private static final String TAG = "BaseActivity";
	
	protected LoadingView loadingView; //加载页
	//titlebar
	protected View titleBarContent;
	protected ImageView titleLeftIcon;
	protected TextView titleCenterText;
	protected TextView titleRightText;
	
	protected Unbinder unbinder;
	Dialog progressDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		LogUtil.logDebug(TAG, "---onCreate---");
		super.onCreate(savedInstanceState);
		
		// The layout must be set before ButterKnife.bind, which looks up the annotated views in
		// the activity's content; binding first would find nothing to bind.
		setContentView(getLayoutId());
		unbinder = ButterKnife.bind(this);
		this.initViews();
		this.initTitleBar();
		this.initLoadingView();
		this.initListeners();
		this.initData();
	}

	@Override
	protected void onDestroy() {
		LogUtil.logDebug(TAG, "---onDestroy---");
		// Releases the ButterKnife bindings; the null check covers the case where binding never
		// happened.
		if (unbinder != null) {
			unbinder.unbind();
		}
		super.onDestroy();
	}

	/**
	 * Desc: 初始化状态栏
	 */
	public void initStatusBar(){
		// Not called from onCreate, so a subclass that wants the status bar styled must call this
		// itself, and can change either flag by overriding the two methods below.
		StatusBarUtil.setLightStatusBar(this, isImmersiveEnabled(), isLightStatusBar());
	}

	/**
	 * Desc: 是否透明
	 */
	public boolean isImmersiveEnabled(){
		return true;
	}

	/**
	 * Desc:是否亮色
	 */
	protected boolean isLightStatusBar(){
		return true;
	}

	/**
	 * 初始化 titlebar
	 */
	protected void initTitleBar() {
		LogUtil.logDebug(TAG, "---initTitlebar---");
		// findViewById returns null when the layout has no title bar, so each view below is
		// checked before a listener is attached.
		titleBarContent = findViewById(R.id.app_titlebar_content);
		titleLeftIcon = (ImageView) findViewById(R.id.app_titlebar_l_img);
		titleCenterText = (TextView) findViewById(R.id.app_titlebar_m_tv);
		titleRightText = (TextView) findViewById(R.id.app_titlebar_r_tv);
		if(titleLeftIcon != null){
			titleLeftIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The left icon always acts as back and closes the activity.
					finish();
				}
			});
		}


		if(titleRightText != null){
			titleRightText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onTitleRightClick();
				}
			});
		}

	}

	/**
	 * 设置titlebar显示字符串
	 */
	protected void setTitleBarTitle(String str){
		LogUtil.logDebug(TAG, "---setTitleBarTitle---");
		// Null or empty text is ignored and the current title is kept; the center title view must
		// exist in the layout when non-empty text is passed.
		if(!TextUtils.isEmpty(str)){
			this.titleCenterText.setText(str);
		}
	}

	/**
	 * 设置titlebar右侧显示字符
	 */
	protected void setTitleBarRight(String str){
		LogUtil.logDebug(TAG, "---setTitleBarRight---");
		if(!TextUtils.isEmpty(str)){
			this.titleRightText.setText(str);
		}
	}

	/**
	 * titlebar右侧按钮被点击
	 */
	protected void onTitleRightClick() {
		
		// Default only logs; subclasses override this to react to taps on the right-hand title
		// text, which initTitleBar wires to this method.
		LogUtil.logDebug(TAG, "---onTitleRightClick---");
	}

	public ImageView getTitleLeftIcon() {
		return titleLeftIcon;
	}

	/**
	 * 初始化视图
	 */
	protected void initLoadingView() {
		
		LogUtil.logDebug(TAG, "---initLoadingView---");
		// The loading view is optional; without it no retry listener is set and onRetryClick is
		// never reached.
		loadingView = (LoadingView) findViewById(R.id.loading_view);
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
		
		// Default only logs; override to reload after the loading view's retry action.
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
		}
	}

	/**
	 * 加载布局
	 *
	 * @return 布局ID
	 */
	@LayoutRes
	protected abstract int getLayoutId();

	/**
	 * 在setContentView之后调用，子类在此方法中完成 View 的初始化
	 */
	protected abstract void initViews();

	/**
	 * 初始化监听事件
	 */
	protected abstract void initListeners();

	/**
	 * 初始化数据,设置View属性
	 */
	protected abstract void initData();

	public void showProgressDialog() {
		// Any dialog already held is dismissed first, so at most one progress dialog is tracked
		// and none is left on screen without a reference.
		if (progressDialog != null) {
			dismissProgressDialog();
		}
		// ProgressDialogHelper shows the dialog immediately and non-cancelable, so it stays until
		// dismissProgressDialog is called.
		progressDialog = ProgressDialogHelper.create(this, false);
	}
	
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the reference makes isProgressDialogShowing report false and lets
			// showProgressDialog skip the dismiss.
			progressDialog = null;
		}
	}
	
	protected boolean isProgressDialogShowing() {
		// Reflects only whether a reference is held, not the dialog's own isShowing state.
		return progressDialog != null;
	}
	
}
