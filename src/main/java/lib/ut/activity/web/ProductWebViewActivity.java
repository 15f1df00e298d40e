/*
 * Product page built on WebViewActivity. createIntent packs the title, page data and id into
 * extras. The current url is reloaded once on each resume that follows a pause. A logged-in
 * onPurchase sends request key 2 through offlineSub; its response is parsed as CustomEVal and
 * reported by toast, while other keys are passed to the base class. Web title changes are filtered
 * before they reach the title view, and the back key walks the web history while navigation is
 * enabled.
 */
package lib.ut.activity.web;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.R;
import lib.ut.activity.WebViewActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.CustomEVal;
import lib.ut.model.Profile;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

public class ProductWebViewActivity  extends WebViewActivity {


    /**
     * Request key that lets the network callbacks separate purchase replies from the base class's
     * own requests.
     */
    private static final int REQUEST_PURCHASE = 2; // 购买商品类的请求

    /**
     * Set in onPause and cleared in onResume. The first resume after creation does not reload;
     * each later resume reloads the url once.
     */
    boolean reloadOnResume = false;

    public static Intent createIntent(@NonNull Context context, @Nullable String title, @NonNull String data, String id) {
        // Static side effect: the most recently built intent sets timeoutSeconds, even before its
        // activity starts.
        timeoutSeconds = id;
        Log.e("dev", "url " + data);
        return new Intent(context, ProductWebViewActivity.class)
                .putExtra("title", title)
                .putExtra("data", data)
                .putExtra("id", id);
    }

    @Override
    public void initData() {
        super.initData();
        // Runs after super.initData so the suffix is appended to whatever shareUrl the base class
        // set. canShare turns sharing on.
        shareUrl = shareUrl + "&share=true";
        canShare = true;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_user_info_web_view;
    }

    @Override
    public void findViews() {
        super.findViews();
    }

    @Override
    public void setViewsValue() {
        super.setViewsValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reloadOnResume) {
            loadUrl(url);
            reloadOnResume = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        reloadOnResume = true;
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public Object onNetworkResponse(int key, ApiResponse response) throws Exception {
        if (key == REQUEST_PURCHASE) {
            return ApiParser.parseItem(response.getText(), CustomEVal.class);
        }
        return super.onNetworkResponse(key, response);
    }

    @Override
    public void onNetworkSuccess(int key, Object obj) {
        // Stops the refresh indicator for every successful key before dispatching, including the
        // one started by refresh(0) in onPurchase.
        stopRefresh();

        if (key == REQUEST_PURCHASE) {
            ApiResult result = (ApiResult) obj;
            if (result.isSuccess()) {
                stopRefresh();
                ToastUtil.show(R.string.str_success_purchase);
            } else {
                ToastUtil.show(result.getMessage());
            }
        } else {
            super.onNetworkSuccess(key, obj);
        }
    }

    @Override
    public void onNetworkError(int type, ApiError response) {
        super.onNetworkError(type, response);
        // Every error ends in view state 2, the same state getInitViewState returns at start.
        setViewState(2);
    }

    @Override
    protected int getInitViewState() {
        return 2;
    }



    @Override
    public boolean onRetryClick() {
        boolean handled;
        // Returns the base result. When the base class does not handle the retry, the page is
        // reloaded and false is returned.
        if (super.onRetryClick()) {
            handled = true;
        } else {
            loadUrl(url);
            handled = false;
        }
        return handled;
    }

    @Override
    public void onTitleChanged(String title) {
        // Titles containing "samplesite" are ignored. While no title is set, the incoming one is
        // ellipsized to a width of 16 times the text size; for example, a 40px text size allows
        // 640px. Once a title exists, empty titles, titles containing "HTTP" in any case, and
        // titles equal to the current one are skipped.
        if (StringUtils.isNotEmpty(title) && title.contains("samplesite")) {
            return;
        }else {
            if (StringUtils.isEmpty(this.title)) {
                float length = titleView.getTextSize();
                this.title = StringUtils.ellipsize(title, titleView.getTextSize(), 16 * length, "…");
                titleView.setText(this.title);
            } else if (StringUtils.isNotEmpty(title)) {
                // 不显示网址形式的标题
                if (title.toUpperCase().contains("HTTP")) {
                    return;
                } else {
                    if (this.title.equals(title)) {
                        return;
                    } else {
                        float length = titleView.getTextSize();
                        this.title = StringUtils.ellipsize(title, titleView.getTextSize(), 16 * length, "…");
                        titleView.setText(this.title);
                    }
                }
            }
        }

    }

    @Override
    public void onCreateServiceDemand(String uid) {
        Profile profile = Profile.getInstance();
        if (!profile.isLogin()) {
            onNeedLogin();
        } else {
            // Opens the demand editor through an implicit action with the viewer's country and
            // uid. Integer.parseInt throws NumberFormatException for a non-numeric uid, and
            // nothing here catches it.
            Intent intent = new Intent("yt.co.app.app.co_new_demand_edit");
            intent.putExtra("country_id", profile.getCountry());
            intent.putExtra("demand_serv_id_2nd", Integer.parseInt(uid));
            intent.putExtra("uid", profile.getUid());
            startActivity(intent);
        }
    }

    public void setFooterVisible(boolean visible) {
        goneView(findView(R.id.web_view_layout_footer));
    }

    @Override
    public void setNavigationVisible(boolean enabled) {
        navigationVisible = enabled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back in the web view only when history exists and
        // setNavigationVisible last passed true. Otherwise it falls through to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack() && navigationVisible) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onChatRequested(String data) {
        try {
            if (!Profile.getInstance().isLogin()) {
                onNeedLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchase(String id) {
        if (!Profile.getInstance().isLogin()) {
            onNeedLogin();
        } else {
            // refresh(0) shows progress, and onNetworkSuccess clears it with stopRefresh.
            refresh(0);
            executeRequest(REQUEST_PURCHASE, ApiRequests.offlineSub(id));
        }
    }

    /**
     * Reloads the current url, with the same effect as the reload on resume.
     */
    public void onRefresh() {
        loadUrl(url);
    }

}
