package lib.ut.frag.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lib.network.NetworkManager;
import lib.network.error.ApiError;
import lib.network.error.NetError;
import lib.network.model.NetworkListener;
import lib.network.model.NetworkRequest;
import lib.network.response.ApiResponse;
import lib.ut.stats.EventBus;
import lib.ys.AppEx;
import lib.ys.LogUtil;
import lib.ys.activity.ActivityEx;
import lib.ys.decor.DecorViewEx;
import lib.ys.decor.DecorViewEx.TitleBarState;
import lib.ys.decor.DecorViewEx.ViewState;
import lib.ys.ex.TitleBarEx;

/**
 * The base of the app's fragments, with the life cycle of the screens: the content view
 * (getContentViewId or createContentView) is put in a decor with a title bar and the loading,
 * error and empty states, then initParams, findViews, initData, initNavBar/initTitleBar and
 * setViews run in that order. While its view exists the fragment receives the app's events
 * (onEvent, by default handed to onNotify). Requests run on a NetworkManager of its own; their
 * parsed results come to onNetworkSuccess and failures to onNetworkError.
 */
public abstract class BaseFrag extends Fragment implements View.OnClickListener,
        EventBus.EventListener, NetworkListener {

    protected final String TAG = getClass().getSimpleName();

    private DecorViewEx decorView;
    private NetworkManager networkManager;
    private boolean pagerPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initParams();

        pagerPage = container instanceof ViewPager;
        decorView = new DecorViewEx(getContext(), getTitleBarState());
        View content = createContentView();
        if (content != null) {
            decorView.setContentView(content);
        } else {
            decorView.setContentView(getContentViewId());
        }
        decorView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick();
            }
        });
        EventBus.getInstance().register(this);
        return decorView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        initData();
        initNavBar();
        initTitleBar();
        // a fragment that put nothing in its title bar shows none; nor does a page of a pager
        // (in any screen or tab fragment) under a title bar that shows: that bar is the page's
        getTitleBar().hideIfEmpty();
        boolean hostBarShows = getActivity() instanceof ActivityEx && ((ActivityEx) getActivity()).getTitleBar().getVisibility() == View.VISIBLE;
        for (Fragment f = getParentFragment(); f != null; f = f.getParentFragment()) {
            hostBarShows |= f instanceof BaseFrag && ((BaseFrag) f).getTitleBar().getVisibility() == View.VISIBLE;
        }
        if (pagerPage && hostBarShows) {
            getTitleBar().hide();
        }
        setViews();
    }

    @Override
    public void onDestroyView() {
        EventBus.getInstance().unregister(this);
        if (networkManager != null) {
            networkManager.destroy();
            networkManager = null;
        }
        super.onDestroyView();
    }

    // ---- the life cycle that subclasses fill ----

    /**
     * The content layout; 0 when createContentView gives the view.
     */
    public int getContentViewId() {
        return 0;
    }

    /**
     * A content view built in code; null uses getContentViewId.
     */
    public View createContentView() {
        return null;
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

    public void setViews() {
    }

    /**
     * Where the title bar sits; null takes the app's TitleBarConfig layout mode.
     */
    protected TitleBarState getTitleBarState() {
        return null;
    }

    // ---- events ----

    /**
     * An event of the app's EventBus; hands it to onNotify.
     */
    @Override
    public void onEvent(int event, Object data) {
        onNotify(event, data);
    }

    public void onNotify(int event, Object data) {
    }

    // ---- views ----

    public DecorViewEx getDecorView() {
        return decorView;
    }

    public TitleBarEx getTitleBar() {
        return decorView.getTitleBar();
    }

    public TitleBarEx getNavBar() {
        return decorView.getTitleBar();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) decorView.findViewById(id);
    }

    public View inflate(int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    public View inflateView(int layoutId) {
        return inflate(layoutId);
    }

    public void showView(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void hideView(View v) {
        if (v != null) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    public void goneView(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Makes this fragment the click listener of the view with this id.
     */
    public void setOnClickListener(int id) {
        setOnClickListener(findView(id));
    }

    public void setOnClickListener(View v) {
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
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
     * Called by a click on the error view's retry; by default shows the loading state.
     */
    protected void onRetryClick() {
        setViewState(ViewState.loading);
    }

    /**
     * Shows the decor's loading state until hideLoading.
     */
    public void showLoading() {
        setViewState(ViewState.loading);
    }

    /**
     * Ends the decor's loading state (other states stay).
     */
    public void hideLoading() {
        if (getViewState() == ViewState.loading) {
            setViewState(ViewState.normal);
        }
    }

    // ---- toasts and navigation ----

    public void showToast(String msg) {
        AppEx.showToast(msg);
    }

    public void showToast(int... ids) {
        AppEx.showResToast(ids);
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(getContext(), clz));
    }

    public void openActivity(Class<?> clz) {
        startActivity(clz);
    }

    /**
     * The intent of the activity holding this fragment.
     */
    public Intent getIntent() {
        return getActivity().getIntent();
    }

    // ---- requests ----

    public void executeRequest(int id, NetworkRequest request) {
        if (request == null) {
            logError(id, new NetError());
            return;
        }
        if (networkManager == null) {
            networkManager = new NetworkManager(getClass().getName(), this);
        }
        networkManager.execute(id, request, this);
    }

    public void exeNetworkReq(int id, NetworkRequest request) {
        executeRequest(id, request);
    }

    public void sendRequest(int id, NetworkRequest request) {
        executeRequest(id, request);
    }

    public void cancelRequest(int id) {
        if (networkManager != null) {
            networkManager.cancel(id);
        }
    }

    /**
     * Runs on the worker thread; the result goes to onNetworkSuccess.
     */
    @Override
    public Object parseResponse(int id, ApiResponse response) throws Exception {
        return onNetworkResponse(id, response);
    }

    public Object onNetworkResponse(int id, ApiResponse response) throws Exception {
        return null;
    }

    @Override
    public void onRequestSuccess(int id, Object result) {
        if (isAdded()) {
            onNetworkSuccess(id, result);
        }
    }

    /**
     * The parsed answer of request id, on the main thread.
     */
    public void onNetworkSuccess(int id, Object result) {
    }

    @Override
    public void logError(int id, NetError error) {
        if (isAdded()) {
            onNetworkError(id, error instanceof ApiError ? (ApiError) error : new ApiError(error.getMessage()));
        }
    }

    /**
     * A failed request: logs it and toasts its message.
     */
    public void onNetworkError(int id, ApiError error) {
        LogUtil.logErrorTag(TAG, "onNetworkError: id = " + id + ", msg = " + error.getMessage());
        AppEx.showToast(error.getMessage());
    }

    @Override
    public void onRequestProgress(int id, float percent, long speed) {
    }
}
