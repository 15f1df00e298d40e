/*
 * Hosts a WebView inside an activity and turns page events into overridable hooks. setViews
 * configures cookies, the progress bar and the WebSettings flags, and registers a JavaScript
 * bridge. It also installs a chrome client that drives the progress bar and title, and the
 * WebViewClient built by createWebViewClient, then calls setupViews last. The client intercepts
 * custom action URLs and dispatches each one to a hook method, most of them empty in this class,
 * for subclasses to fill in. File uploads store a pending callback, open a content picker with
 * request code 1 or 2, and deliver the picked URI back in onActivityResult before clearing the
 * callback.
 */
package lib.ys.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.ys.AppEx;
import lib.ys.R;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;
import lib.ys.util.view.ViewVisibility;

/**
 * 带有WebView的Activity
 */
@SuppressLint("SetJavaScriptEnabled")
public abstract class WebViewActivityEx extends ActivityEx {
    /**
     * Static, so its value is shared by every instance. onReceivedError replaces an empty value
     * with "60" and passes it as the msg argument of onReceivedError2.
     */
    public static String timeoutSeconds = "";
    private WebView webView;
    private ProgressBar progressBar;
    public String url = "";
    /**
     * Filled in onPageFinished for pages whose URL contains "userPage". For example, a page at
     * "x/userPage?id=5" gives "x/userPage?id=5&share=1".
     */
    public String shareUrl = "";
    /**
     * Mirrors the last visibility passed to setNavigationVisible; onPageStarted also writes it
     * directly after calling that method.
     */
    public boolean navigationVisible = true;

    /**
     * Pending upload callbacks: the single-URI one is answered for request code 1 and the array
     * one for request code 2. Each is set to null after it is answered.
     */
    protected ValueCallback<Uri> uploadCallback;
    protected ValueCallback<Uri[]> uploadCallbackArray;

    /**
     * 设置控件
     */
    protected abstract void setupViews();

    @Override
    public int getContentViewId() {
        return R.layout.activity_web_view_ex;
    }

    @Override
    public void findViews() {
        webView = (WebView) findView(R.id.web_view_ex_wv);
        progressBar = (ProgressBar) findView(R.id.web_view_ex_progress_bar);
    }

    @Override
    public void setViews() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.acceptCookie();
        // Only logs whether a cookie exists for one host, not the cookie's value.
        Log.e("web", "getCookie " + (cookieManager.getCookie("www.site.example") != null));

        Drawable drawable = getProgressDrawable();
        if (drawable != null) {
            // Wrapping the drawable in a left-anchored horizontal ClipDrawable makes the bar
            // reveal it from the left in proportion to the progress level.
            ClipDrawable clipDrawable = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            progressBar.setProgressDrawable(clipDrawable);
        }

        WebSettings settings = webView.getSettings();
        settings.setCacheMode(getCacheMode());
        settings.setJavaScriptEnabled(isJavaScriptEnabled());
        settings.setUseWideViewPort(isUseWideViewPort());
        JsInterface jsInterface = new JsInterface(this);
        // Page scripts can reach the bridge's @JavascriptInterface methods through the global name
        // given here.
        webView.addJavascriptInterface(jsInterface, "JSInterface");
        settings.setBuiltInZoomControls(isBuiltInZoomControls());
        settings.setDomStorageEnabled(isDomStorageEnabled());
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // setMixedContentMode exists only from API level 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setScrollBarStyle(getScrollBarStyle());
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it and sets its level. Either
                // way the onProgress hook runs afterwards with the same value.
                if (newProgress == 100) {
                    ViewVisibility.gone(progressBar);
                } else {
                    ViewVisibility.show(progressBar);
                    progressBar.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);

                onProgress(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                onTitleChanged(title);
            }

            // None of these overloads override a method in the shown WebChromeClient API; each one
            // only forwards the callback to updateFile.
            @JavascriptInterface
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                updateFile(uploadMsg);
            }

            @JavascriptInterface
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                updateFile(uploadMsg);
            }

            @JavascriptInterface
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                updateFile(uploadMsg);
            }
        });

        setupViews();
    }

    public void onProgress(WebView view, int newProgress) {
    }

    @JavascriptInterface
    protected void updateFile(ValueCallback<Uri> uploadFile) {
        // The callback is stored before the picker starts so that onActivityResult can find it
        // when the result arrives.
        uploadCallback = uploadFile;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // Request code 1 routes the result to the single-URI branch of onActivityResult.
        startActivityForResult(Intent.createChooser(i, "选择要使用的应用"), 1);
    }

    @JavascriptInterface
    protected void updateFileForLollipop(ValueCallback<Uri[]> filePathCallback) {
        uploadCallbackArray = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // Request code 2 routes the result to the array branch of onActivityResult.
        startActivityForResult(Intent.createChooser(i, "选择要使用的应用"), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results with any other request code are ignored here.
        if (requestCode == 1) {
            if (null == uploadCallback) {
                return;
            }

            Uri result = null;
            // A cancelled picker, or one that returns no data, still delivers null, so the page's
            // callback is always answered. A picked URI that getPathFromUri cannot resolve also
            // gives null.
            if (null != intent && Activity.RESULT_OK == resultCode) {
                String path = getPathFromUri(intent.getData());
                if (path != null) {
                    result = Uri.fromFile(new File(path));
                }
            }

            // Clearing the field after delivery means a later result finds null and returns early.
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        } else if (requestCode == 2) {
            if (null == uploadCallbackArray) {
                return;
            }

            // Unlike request 1, the raw data string is parsed straight into a URI and not resolved
            // to a file path; an empty or missing string delivers null.
            String dataString = intent != null ? intent.getDataString() : null;
            Uri[] uris = null;

            if (!StringUtils.isEmpty(dataString)) {
                uris = new Uri[]{Uri.parse(dataString)};
            }

            uploadCallbackArray.onReceiveValue(uris);
            uploadCallbackArray = null;
        }
    }

    /**
     * Resolves a content URI to a file path by reading the media DATA column through the app's
     * content resolver. When the query gives no cursor, it falls back to the URI's own path for a
     * non-null URI.
     */
    public static String getPathFromUri(Uri uri) {
        String path = null;

        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = AppEx.getResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndex(proj[0]);
            // An empty cursor makes moveToFirst false, and an absent column gives index -1; either
            // case leaves path null.
            if (cursor.moveToFirst() && column_index >= 0) {
                path = cursor.getString(column_index);
            }
            cursor.close();
        } else if (uri != null) {
            System.gc();
            path = uri.getPath();
        }

        return path;
    }

    public void onTitleChanged(String title) {
    }

    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("web", "onPageStarted " + url);
                // Any non-empty URL containing "userPage" hides navigation, and every other
                // non-empty URL shows it.
                if (StringUtils.isNotEmpty(url)) {
                    if (url.contains("userPage")) {
                        setNavigationVisible(false);
                        navigationVisible = false;
                    } else {
                        setNavigationVisible(true);
                        navigationVisible = true;
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("web", "onPageFinished " + url);
                if (StringUtils.isNotEmpty(url)) {
                    // "isShowBottomOpt" is checked first, so a URL containing both markers
                    // disables sharing and shows navigation. URLs with neither marker change
                    // nothing here.
                    if (url.contains("isShowBottomOpt")) {
                        setShareEnabled(false);
                        setNavigationVisible(true);
                    } else if (url.contains("userPage")) {
                        setShareEnabled(true);
                        setNavigationVisible(false);
                        shareUrl = url + "&share=1";
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only an empty value is replaced, so a value set elsewhere is passed on
                // unchanged.
                if (StringUtils.isEmpty(timeoutSeconds)) {
                    timeoutSeconds = "60";
                }
                onReceivedError2(view, request, error, "", timeoutSeconds);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("web", "shouldOverrideUrlLoading " + url);
                // substring(14) 去掉 "ytwebaction://" 前缀
                if (StringUtils.isNotEmpty(url) && url.startsWith("ytwebaction")) {
                    try {
                    if (url.contains("toBusinessList")) {
                        String[] str = url.substring(14).split("[?]");
                        String[] parms = str[1].split("=");
                        openBusinessList(parms[1]);
                    } else if (url.contains("createServiceDemand")) {
                        String[] str = url.substring(14).split("[?]");
                        String[] parms = str[1].split("=");
                        onCreateServiceDemand(parms[1]);
                    } else if (url.contains("actionToChat")) {
                        String[] str = url.substring(14).split("[?]");
                        String[] parms = str[1].split("=");
                        onChatRequested(parms[1]);
                    } else if (url.contains("actionNeedLogin")) {
                        onNeedLogin();
                    } else if (url.contains("actionToPurchase")) {
                        String[] str = url.substring(14).split("[?]");
                        String[] parms = str[1].split("=");
                        onPurchase(parms[1]);
                    } else if (url.contains("actionToConsultation")) {
                        onConsultation();
                    } else if (url.contains("actionBuyServiceProduct")) {
                        String[] str = url.substring(14).split("[?]");
                        String[] parms = str[1].split("=");
                        onBuyServiceProduct(parms[1]);
                    } else if (url.contains("setRightShareItem")) {
                        String[] str = url.substring(14).split("[?]");
                        String[] parms = str[1].split("=");
                        onSetRightShareItem(parms[1]);
                    } else if (url.contains("actionPopWebVC")) {
                        onWebViewFinish();
                    } else if (url.contains("actionAppointExpert")) {
                        // getQueryParam returns null when the parameter is missing, and
                        // Long.valueOf(null) then throws NumberFormatException, which is caught
                        // below.
                        Long uid = Long.valueOf(getQueryParam(url, "uid"));
                        onAppointExpert(uid);
                    } else if (url.contains("actionAppointOperate")) {
                        // All five parameters are read; only the id and status are converted to
                        // numbers, so the other three may reach the hook as null.
                        String meetingId = getQueryParam(url, "meetingId");
                        String meetingStatus = getQueryParam(url, "meetingStatus");
                        String fromId = getQueryParam(url, "fromId");
                        String toId = getQueryParam(url, "toId");
                        String extra = getQueryParam(url, "extra");

                        Long id = Long.valueOf(meetingId);
                        Integer status = Integer.valueOf(meetingStatus);
                        onAppointOperate(id, status, fromId, toId, extra);
                    } else if (url.contains("actionAppointRefuse")) {
                        Long meetingId = Long.valueOf(getQueryParam(url, "meetingId"));
                        onAppointRefuse(meetingId);
                    } else if (url.contains("actionAppointCancel")) {
                        Long meetingId = Long.valueOf(getQueryParam(url, "meetingId"));
                        onAppointCancel(meetingId);
                    } else if (url.contains("actionShopFeedback")) {
                        String[] str = url.substring(14).split("[?]");
                        String[] parms = str[1].split("=");
                        onShopFeedback(parms[1]);
                    }
                    } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                        Log.e("web", "invalid action url " + url);
                    }
                } else if (StringUtils.isNotEmpty(url) && url.endsWith("/login.html")) {
                    onNeedLogin();
                } else if (view.getUrl() != null && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                    // another site's page opens in the browser, out of reach of the JSInterface
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    view.loadUrl(url);
                }
                // Returning true for every URL means each navigation is handled by this method,
                // including the in-view load in the last branch.
                return true;
            }
        };
    }

    /**
     * 是否允许JavaScript
     */
    protected boolean isJavaScriptEnabled() {
        return true;
    }

    /**
     * 是否使用WideViewport
     */
    protected boolean isUseWideViewPort() {
        return true;
    }

    /**
     * 是否显示内置的缩放控件
     */
    protected boolean isBuiltInZoomControls() {
        return true;
    }

    /**
     * 设置是否开启 DOM storage API 功能
     */
    protected boolean isDomStorageEnabled() {
        return true;
    }

    /**
     * 设置滚动条的样式
     */
    protected int getScrollBarStyle() {
        return View.SCROLLBARS_INSIDE_OVERLAY;
    }

    /**
     * 设置缓存模式
     */
    protected int getCacheMode() {
        return WebSettings.LOAD_DEFAULT;
    }

    /**
     * 加载链接
     *
     * @param url 网页地址
     */
    protected void loadUrl(String url) {
        // The map is empty, so no extra request headers are sent.
        HashMap<String, String> headers = new HashMap<>();
        webView.loadUrl(url, headers);
    }

    protected void loadUrlWithDelay(String url, long delay) {

        HashMap<String, String> headers = new HashMap<>();

        // The delay argument is not read; the URL loads at once.
        webView.loadUrl(url, headers);
    }

    /**
     * 判断当前页面是否可后退
     *
     * @return True表示可以
     */
    protected boolean canGoBack() {
        return webView.canGoBack();
    }

    /**
     * 判断当前页面是否可前进
     *
     * @return True表示可以
     */
    protected boolean canGoForward() {
        return webView.canGoForward();
    }

    /**
     * 后退
     */
    protected void goBack() {
        webView.goBack();
    }

    /**
     * 前进
     */
    protected void goForward() {
        webView.goForward();
    }

    /**
     * 设置进度条的Drawable
     */
    protected Drawable getProgressDrawable() {
        return null;
    }

    /**
     * 获取WebView
     */
    protected WebView getWebView() {
        return webView;
    }

    public void onPromoteDemand(String demandId) {
    }

    public void onReceivedError2(WebView view, WebResourceRequest request, WebResourceError error, String errorCode, String msg) {
    }

    public void onActionRequested(int action, String url) {
    }

    public void openBusinessList(String uid) {
        Log.e("web", "toBusinessList uid " + uid);
        Intent intent = new Intent("yt.co.app.app.my_publish_demand_detail");
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    public void onCreateServiceDemand(String uid) {
    }

    public void setShareEnabled(boolean isShow) {
    }

    public void setNavigationVisible(boolean visible) {
        // The base version only records the flag; subclasses that override it also need to update
        // navigationVisible if other code relies on it.
        navigationVisible = visible;
    }

    public void onChatRequested(String uid) {
    }

    /**
     * Only logs and forwards to onChatRequested.
     */
    public void onChatAction(String uid) {
        Log.e("web", "actionToChat ");
        onChatRequested(uid);
    }

    public void onNeedLogin() {
        Log.e("web", "actionNeedLogin ");
        // Finishing after starting the login screen removes this page from the back stack.
        startActivity(new Intent("yt.co.app.app.login_action"));
        finish();
    }

    public void onPurchase(String productId) {
    }

    public void onConsultation() {
    }

    public void onBuyServiceProduct(String productId) {
    }

    public void onSetRightShareItem(String showState) {
    }

    public void onWebViewFinish() {
        Log.e("web", "actionWebviewFinish ");
        finish();
    }

    /**
     * The pattern requires the parameter to follow "?" or "&", with an optional "#", and its value
     * to contain only letters, digits and "%". Appending "&" lets the last parameter match as
     * well. For example, "p?meetingId=12&x=1" matches "?meetingId=12&", which splits to "12&" and
     * is trimmed to "12". A value with any other character, such as "-" or ".", does not match,
     * and the method returns null. The loop returns on the first match.
     */
    public static String getQueryParam(String url, String param) {
        String reg = "(\\?|&){1}#{0,1}" + param + "=[a-zA-Z0-9%]*(&{1})";
        String oldUrl = url + "&";
        Pattern pa = Pattern.compile(reg);
        Matcher ma = pa.matcher(oldUrl);
        while (ma.find()) {
            return ma.group(0).split("=")[1].replace("&", "");
        }
        return null;
    }

    public void onAppointExpert(Long uid) {
    }

    public void onAppointAccepted(Long meetingId) {
    }

    public void onAppointOperate(Long meetingId, Integer meetingStatus, String fromId, String toId, String extra) {
    }

    public void onAppointCancel(Long meetingId) {
    }

    public void onAppointRefuse(Long meetingId) {
    }

    public void onShopFeedback(String attachId) {
    }

    public class JsInterface {

        Context context;

        JsInterface(Context ctx){
            context = ctx;
        }

        @JavascriptInterface
        public void promoteDemand(String demandId){
            Log.e("web", "promoteDemand demandId " + demandId);
            onPromoteDemand(demandId);
        }

        @JavascriptInterface
        public void actionCopy(String url) {
            Log.e("web", "actionCopy url " + url);
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // The argument is copied as plain text with the label "text" before the confirmation
            // toast appears.
            cmb.setPrimaryClip(ClipData.newPlainText("text", url));
            ToastUtil.show(R.string.copy_success);
        }

        @JavascriptInterface
        public void actionDetail(String url) {
            // 1 identifies a detail request and 2 an invest request for onActionRequested.
            onActionRequested(1, url);
        }

        @JavascriptInterface
        public void actionInvest(String url) {
            onActionRequested(2, url);
        }

        @JavascriptInterface
        public void toBusinessList(String uid) {
            Log.e("web", "toBusinessList uid " + uid);
            // Sends the same intent and extra as openBusinessList, so scripts and action URLs
            // reach the same screen.
            Intent intent = new Intent("yt.co.app.app.my_publish_demand_detail");
            intent.putExtra("uid", uid);
            startActivity(intent);
        }

    }
}
