package lib.ys.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.network.error.ApiError;
import lib.network.error.NetError;
import lib.network.model.NetworkRequest;
import lib.network.response.ApiResponse;
import lib.ys.AppEx;
import lib.ys.decor.DecorViewEx;
import lib.ys.decor.DecorViewEx.TitleBarState;
import lib.ys.decor.DecorViewEx.ViewState;
import lib.ys.dialog.LoadingDialog;
import lib.ys.ex.TitleBarEx;
import lib.ys.fit.FitUtil;

/**
 * The base of every screen. onCreate puts the content view (getContentViewId or
 * createContentView) into a DecorViewEx with the title bar and the loading, error and empty
 * states, then runs initParams, findViews, initData, the title bar hooks (initNavBar,
 * initTitle, which runs initTitleBar, initViews) and setViews (then setViewsValue) in that order. Requests
 * run through NetworkActivityEx; their results come to onNetworkSuccess and onNetworkError.
 */
public abstract class ActivityEx extends NetworkActivityEx implements View.OnClickListener {

    /**
     * The ways of refresh(int): a modal loading dialog, the decor's loading state, or the
     * pull-to-refresh indicator of the lists.
     */
    public interface RefreshWay {
        int dialog = 0;
        int embed = 1;
        int swipe = 2;
    }

    /**
     * The log tag of the page: its class's simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    private DecorViewEx decorView;
    private LoadingDialog loadingDialog;
    private Handler handler;
    private GestureDetector swipeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startInAnim();
        handler = new Handler(Looper.getMainLooper());

        initParams();

        decorView = new DecorViewEx(this, getTitleBarState());
        decorView.setContentView(createContent());
        if (getContentHeaderViewId() != 0) {
            decorView.setHeaderView(inflate(getContentHeaderViewId()));
        }
        if (getContentFooterViewId() != 0) {
            decorView.setFooterView(inflate(getContentFooterViewId()));
        }
        decorView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick();
            }
        });
        super.setContentView(decorView);
        decorView.setViewState(getInitViewState());

        loadingDialog = initLoadingDialog();

        findViews();
        initData();
        initNavBar();
        initTitle();
        initViews();
        // A page that put nothing in its title bar shows none until it puts something in.
        getTitleBar().hideIfEmpty();
        setViews();
        setViewsValue();

        if (Boolean.TRUE.equals(enableSwipeFinish())) {
            swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                    // A fast fling to the right that is wider than high finishes the page.
                    if (e1 != null && e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY()) && vx > 1000) {
                        finish();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    // ---- the life cycle that subclasses fill ----

    /**
     * The view put in the decor's content place: the layout of getContentViewId, else
     * createContentView.
     */
    protected View createContent() {
        int layoutId = getContentViewId();
        return layoutId != 0 ? inflate(layoutId) : createContentView();
    }

    /**
     * The content layout; 0 when createContentView gives the view.
     */
    public int getContentViewId() {
        return 0;
    }

    /**
     * A content view built in code, used when getContentViewId is 0.
     */
    protected View createContentView() {
        return null;
    }

    public int getContentHeaderViewId() {
        return 0;
    }

    public int getContentFooterViewId() {
        return 0;
    }

    /**
     * Runs first, before any view exists.
     */
    public void initParams() {
    }

    public void findViews() {
    }

    public void initData() {
    }

    public void initNavBar() {
    }

    public void initTitleBar() {
    }

    /**
     * Sets the title; this default runs initTitleBar, so a page that overrides it sets what
     * initTitleBar reads before it calls super.initTitle().
     */
    public void initTitle() {
        initTitleBar();
    }

    /**
     * Sets up the title bar and the views that need initData's values.
     */
    protected void initViews() {
    }

    public void setViews() {
    }

    /**
     * Fills the views with values, after setViews.
     */
    public void setViewsValue() {
    }

    /**
     * Where the title bar sits; null takes the app's TitleBarConfig layout mode.
     */
    protected TitleBarState getTitleBarState() {
        return null;
    }

    /**
     * The ViewState the page starts in.
     */
    protected int getInitViewState() {
        return ViewState.normal;
    }

    protected LoadingDialog initLoadingDialog() {
        return new LoadingDialog(this);
    }

    /**
     * Null or false: no swipe-to-finish; true: a fling to the right finishes the page.
     */
    protected Boolean enableSwipeFinish() {
        return null;
    }

    protected void startInAnim() {
    }

    protected void startOutAnim() {
    }

    protected void overrideAnim(int enterAnim, int exitAnim) {
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void finish() {
        super.finish();
        startOutAnim();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeDetector != null && swipeDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    // ---- views ----

    public DecorViewEx getDecorView() {
        return decorView;
    }

    /**
     * Activity.setTitle also shows the title in the page's title bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (decorView != null && decorView.getTitleBar() != null) {
            decorView.getTitleBar().setPageTitle(title);
        }
    }

    public TitleBarEx getTitleBar() {
        return decorView.getTitleBar();
    }

    public TitleBarEx getNavBar() {
        return decorView.getTitleBar();
    }

    /**
     * The root of the page (the decor holding title bar, content and states).
     */
    public View getLayoutRoot() {
        return decorView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public View inflate(int layoutId) {
        return LayoutInflater.from(this).inflate(layoutId, null);
    }

    protected int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void showView(View v) {
        if (v != null && v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void goneView(View v) {
        if (v != null && v.getVisibility() != View.GONE) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Scales the view's sizes to the screen as the app's fit rules say.
     */
    protected void fit(View v) {
        FitUtil.fit(v);
    }

    /**
     * Makes this page the click listener of the view with this id.
     */
    public void setOnClickListener(int id) {
        View v = findView(id);
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    public void setOnClickListener(View v) {
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    protected void addOnPreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
        getLayoutRoot().getViewTreeObserver().addOnPreDrawListener(listener);
    }

    protected void removeOnPreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
        getLayoutRoot().getViewTreeObserver().removeOnPreDrawListener(listener);
    }

    public void postRunnable(Runnable r) {
        handler.post(r);
    }

    // ---- toasts ----

    public void showToast(String msg) {
        AppEx.showToast(msg);
    }

    /**
     * The strings of these ids, one after the other.
     */
    public void showToast(int... ids) {
        AppEx.showResToast(ids);
    }

    // ---- states ----

    /**
     * One of DecorViewEx.ViewState.
     */
    public void setViewState(int state) {
        decorView.setViewState(state);
    }

    public int getViewState() {
        return decorView.getViewState();
    }

    /**
     * Called by a click on the error view's retry. The base shows the loading state and leaves the
     * reload to the page (false); true means the retry was handled in full.
     */
    public boolean onRetryClick() {
        setViewState(ViewState.loading);
        return false;
    }

    /**
     * Shows that the page is waiting: RefreshWay.dialog shows the loading dialog (if the page has
     * one), RefreshWay.embed the decor's loading state (a page without a pull-to-refresh list
     * shows nothing for RefreshWay.swipe). stopRefresh ends them.
     */
    public void refresh(int way) {
        if (way == RefreshWay.dialog) {
            if (loadingDialog != null && !isFinishing() && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else if (way == RefreshWay.embed) {
            setViewState(ViewState.loading);
        }
    }

    public void stopRefresh() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (getViewState() == ViewState.loading) {
            setViewState(ViewState.normal);
        }
    }

    // ---- permissions ----

    /**
     * True when every permission is granted; otherwise asks the user for the missing ones, and the
     * answer comes to onPermissionResult with this request code.
     */
    public boolean checkPermission(int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), requestCode);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int result = grantResults.length == 0 ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                result = PackageManager.PERMISSION_DENIED;
            }
        }
        onPermissionResult(requestCode, result);
    }

    /**
     * The answer to checkPermission: PackageManager.PERMISSION_GRANTED when all that were asked
     * were granted, else PERMISSION_DENIED.
     */
    public void onPermissionResult(int requestCode, int result) {
    }

    // ---- navigation ----

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    protected void setResultCode(int resultCode) {
        setResult(resultCode);
    }

    // ---- requests ----

    public void exeNetworkReq(int id, NetworkRequest request) {
        executeRequest(id, request);
    }

    @Override
    public Object parseResponse(int id, ApiResponse response) throws Exception {
        return onNetworkResponse(id, response);
    }

    /**
     * Parses the answer of request id on the worker thread; the result goes to onNetworkSuccess.
     */
    public Object onNetworkResponse(int id, ApiResponse response) throws Exception {
        return null;
    }

    @Override
    public void onRequestSuccess(int id, Object result) {
        onNetworkSuccess(id, result);
    }

    /**
     * The parsed answer of request id, on the main thread; by default handed to onResult.
     */
    public void onNetworkSuccess(int id, Object result) {
        onResult(id, result);
    }

    public void onResult(int id, Object result) {
    }

    @Override
    public void logError(int id, NetError error) {
        onNetworkError(id, error instanceof ApiError ? (ApiError) error : new ApiError(error.getMessage()));
    }

    /**
     * A failed request: ends the waiting, logs the error and toasts its message.
     */
    public void onNetworkError(int id, ApiError error) {
        stopRefresh();
        super.logError(id, error);
    }

    // ---- other names that the pages call the members above by ----

    protected View inflateView(int layoutId) {
        return inflate(layoutId);
    }

    protected View inflateLayout(int layoutId) {
        return inflate(layoutId);
    }

    protected TextView setNavTitle(int titleId) {
        return getNavBar().setTitle(titleId);
    }

    protected TextView setNavTitle(String title) {
        return getNavBar().setTitle(title);
    }

    protected void bindClick(int id) {
        setOnClickListener(id);
    }

    protected void bindClick(View v) {
        setOnClickListener(v);
    }

    protected void registerClick(int id) {
        setOnClickListener(id);
    }

    public void showLoading(int way) {
        refresh(way);
    }

    public void hideLoading() {
        stopRefresh();
    }

    public void dismissLoading() {
        stopRefresh();
    }

    public void dismissLoadingDialog() {
        stopRefresh();
    }

    public void sendRequest(int id, NetworkRequest request) {
        executeRequest(id, request);
    }

    public void handleError(int id, ApiError error) {
        onNetworkError(id, error);
    }

    protected void setOnClickListenerById(int id) {
        setOnClickListener(id);
    }

    public void showResToast(int... ids) {
        showToast(ids);
    }

    public void stopLoading() {
        stopRefresh();
    }

    public void setState(int state) {
        setViewState(state);
    }

    public void setPageState(int state) {
        setViewState(state);
    }

    public void setLoading(int state) {
        setViewState(state);
    }

    public void onError(int id, ApiError error) {
        onNetworkError(id, error);
    }

    public void onRequestError(int id, ApiError error) {
        onNetworkError(id, error);
    }

    /**
     * A back icon on the title bar's left that finishes the page.
     */
    protected void addBackIcon() {
        getNavBar().addBackIcon();
    }

    protected void addBackButton() {
        getNavBar().addBackIcon();
    }
}
