/*
 * Shows a URL in an in-app web view whose title bar has a close button and a share button, and
 * watches loading with a one-second timer. open and buildIntent send PDF links to another screen
 * and pack the title, URL and timeout into the intent. initData reads them back and starts the
 * timer, and onProgress stops it once loading reaches 100. Page callbacks inherited from the base
 * class drive the rest: onSetRightShareItem fills the share fields that the share button later
 * hands to ShareBoard, and other callbacks start purchase, login or nested web view screens.
 */
package lib.ut.activity;

import lib.ut.R;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.HashMap;

import lib.ut.AppUT;
import lib.ut.activity.base.BaseWebViewActivity;
import lib.ut.api.ApiConfig;
import lib.ut.dialog.ConfirmDialog;
import lib.ut.model.Profile;
import lib.ut.share.ShareBoard;
import lib.ut.ui.AesUtil;
import lib.ys.config.SplashConfig;
import lib.ys.util.IntentUtil;
import lib.ys.util.StringUtils;

import org.json.JSONObject;

public class WebViewActivity extends BaseWebViewActivity{
    /**
     * Title bar text view, filled from the intent title or, when that is empty, from the page
     * title in onTitleChanged.
     */
    protected TextView titleView;
    /**
     * Nav title, which is also sent as the share title; onSetRightShareItem can replace it.
     */
    public String title;
    private String shareContent, shareImage;
    Handler handler = null;
    /**
     * Seconds counter for the load timer. It starts at 0 and goes up by one per tick. Once the
     * page reaches full progress it is set to -1, which makes the next tick return without
     * rescheduling.
     */
    public int loadState = 0;
    /**
     * Read from the isCanShare extra and passed on to web views opened by onActionRequested.
     */
    public boolean canShare = false;
    ShareBoard sharePopup;
    public boolean enabled = true;

    /**
     * A URL ending in the lowercase suffix pdf opens ContentsTipActivity with only the url extra;
     * the check is case-sensitive, so PDF does not match. Every other URL, including an empty one,
     * comes to this activity through buildIntent.
     */
    public static void open(@NonNull Context context, @Nullable String title, @NonNull String url, String timeoutSeconds) {
        if(!TextUtils.isEmpty(url) && url.endsWith("pdf")){
            Intent intent=new Intent(context, ContentsTipActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }else{
            Log.e("WebViewActivity", "profileUrl "+url);
            IntentUtil.start(context, buildIntent(context, title, url, timeoutSeconds));
        }
    }

    /**
     * Stores the timeout in the shared static field before building the intent, so the timer reads
     * the value of the most recent call. The same value is also put in the id extra, next to the
     * title and data extras.
     */
    public static Intent buildIntent(@NonNull Context context, @Nullable String title, @NonNull String url, String timeoutSeconds){
        WebViewActivity.timeoutSeconds = timeoutSeconds;
        return new Intent(context, WebViewActivity.class)
                .putExtra("title", title)
                .putExtra("data", url)
                .putExtra("id", timeoutSeconds);
    }

    public boolean paused = false;
    @Override
    public void initData() {
        loadState = 0;
        // Each message is one tick of one second. The first tick sees loadState 0, so the wait
        // dialog shows on the eleventh tick (loadState 10), about 11 seconds in. The timeout error
        // fires on the sixty-first tick (loadState 60); the counter then becomes 61, fails the <=
        // 60 test, and ticking stops.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(loadState == -1)
                    return;
                if(loadState == 10){
                    ConfirmDialog dialog = new ConfirmDialog(WebViewActivity.this);
                    dialog.setMessage(R.string.webview_load_tip);
                    dialog.setCancelButton(R.string.cancel);
                    dialog.setConfirmButton(R.string.wait_tip);
                    dialog.setCallback(new SplashConfig.ConfirmCallback() {
                        @Override
                        public void onConfirm(Object... args) {
                            // Only a first argument of 1 keeps the page open; any other value
                            // finishes the activity.
                            if((Integer)args[0] != 1)
                                finish();
                        }
                    });
                    dialog.show();
                }else if(loadState == 60) {
                    // Falls back to 60 seconds when no timeout was given, before reporting the
                    // error.
                    if(StringUtils.isEmpty(timeoutSeconds)){
                        timeoutSeconds  = "60";
                    }
                    onReceivedError2(getWebView(), null, null, null, timeoutSeconds);
                }
                loadState++;
                if(loadState <= 60)
                    sendEmptyMessageDelayed(1, 1000);
            }
        };
        // Queues the first tick; onProgress and onDestroy remove pending ticks by the same what
        // value, 1.
        handler.sendEmptyMessageDelayed(1, 1000);

        title = getIntent().getStringExtra("title");
        shareContent = getIntent().getStringExtra("share_title");
        canShare = getIntent().getBooleanExtra("isCanShare", false);
        url = getIntent().getStringExtra("data");
        shareUrl = getIntent().getStringExtra("share_url");
        // Without a share_url extra, the shared link is the page URL itself.
        if(StringUtils.isEmpty(shareUrl))
            shareUrl = url;
    }

    @Override
    public void initNavBar() {
        // A blank title still needs a view, so a single space is used; onTitleChanged later puts
        // the page title there.
        if(StringUtils.isEmpty(title)) {
            titleView = findTitleView(" ");
        }else {
            titleView = findTitleView(title);
        }
        setCloseClickListener();

        getTitleBar().setLeftButton(R.drawable.dialog_icon_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getTitleBar().setRightButton(R.drawable.ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share payload is built at click time, so it picks up whatever
                // onSetRightShareItem stored last.
                HashMap<String, String> shareMap = new HashMap<>();
                shareMap.put("url", shareUrl);
                shareMap.put("title", title);
                shareMap.put("content", shareContent);
                shareMap.put("shareImage",shareImage);
                Log.e("WebViewActivity", "title "+shareContent+", content "+title);

                sharePopup = new ShareBoard(WebViewActivity.this, shareMap);
                sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0, 0);
            }
        });

        // The share button stays hidden until the page calls onSetRightShareItem.
        getTitleBar().getLayoutRight().setVisibility(View.GONE);
    }

    @Override
    protected void setupViews() {
        // Loads the raw data extra, the same URL that initData stored in url.
        loadUrl(getIntent().getStringExtra("data"));
    }

    @Override
    public void onTitleChanged(String title) {
        // Runs only while no title is set; once a title is in place, later page title changes are
        // ignored.
        if(StringUtils.isEmpty(this.title)) {
            float dipSize = titleView.getTextSize();
            // The width limit is 16 times the text size, so a 40 px font allows about 640 px of
            // title before it is cut with an ellipsis.
            this.title = StringUtils.ellipsize(title, titleView.getTextSize(), dipSize*16, "…");
            titleView.setText(this.title);
        }
    }

    private String appendTimestamp(String url){
        if(url == null){
            return String.valueOf(System.currentTimeMillis());
        }
        return url+System.currentTimeMillis();
    }

    @Override
    public void onProgress(WebView webView, int newProgress) {
        super.onProgress(webView, newProgress);
        // Full progress counts as loaded. Setting loadState to -1 makes a tick that is already
        // running return, and removing what 1 drops the queued one.
        if (newProgress == 100) {
            loadState = -1;
            handler.removeMessages(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending tick so the handler neither shows a dialog nor reports an error after
        // the activity is gone.
        handler.removeMessages(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the share board when the activity returns to the foreground, so it is not left
        // open.
        if(sharePopup !=null && sharePopup.isShowing()){
            sharePopup.dismiss();
        }
    }

    @Override
    public void onPromoteDemand(String id){
        super.onPromoteDemand(id);
        // Only the customer channel reacts. A logged-in user is sent to the login action.
        // Otherwise the demand screen gets the current VIP id, the requested service id, and an
        // empty uid and empty second-level ids.
        if(AppUT.getChannel().equals("customer")) {
            Intent intent = new Intent();
            if(Profile.getInstance().isLogin()) {
                intent.setAction("yt.co.app.app.login_action");
                startActivity(intent);
            } else {
                intent.putExtra("uid", "").putExtra("country_id", Profile.getInstance().getCurrentVipId()).putExtra("demand_serv_id_1st", id).putExtra("demand_serv_ids_2nd", "");
                intent.setAction("yt.co.app.app.co_demand_l2_action");
                startActivity(intent);
            }
        }
    }
    @Override
    public void onReceivedError2(WebView webView, WebResourceRequest request, WebResourceError error, String description, String timeoutSeconds) {
        super.onReceivedError2(webView, request, error, description, timeoutSeconds);
    }

    @Override
    public void onActionRequested(int actionId, final String data) {
        super.onActionRequested(actionId, data);
        // Action 1 opens data in a new web view with an empty title, so the page title is shown;
        // it also passes a 60 second timeout and this page's share flag. Action 2 starts a fixed
        // implicit action and ignores data.
        if(actionId == 1) {
            Intent intent = buildIntent(this, "", data, "60");
            intent.putExtra("isCanShare", canShare);
            IntentUtil.start(this, intent);
        } else if(actionId == 2) {
            startActivity(new Intent("yt.co.app.app.four_invest"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history while there is one and navigation is visible; otherwise the
        // default key handling applies.
        if(keyCode == KeyEvent.KEYCODE_BACK && canGoBack() && navigationVisible){
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
    /**
     * Opens the customer service page in a new web view with no title, using a URL built from the
     * profile's uid, name and logo URL.
     */
    public void openCustomerProfile(){
        Profile profile=Profile.getInstance();
        startActivity(buildIntent(this, null, ApiConfig.buildCustomerServiceUrl(profile.getString(Profile.ProfileField.uid), profile.getString(Profile.ProfileField.name), profile.getString(Profile.ProfileField.logo_url)), "60"));
    }

    @Override
    public void onBuyServiceProduct(String params) {
        Log.e("WebViewActivity", "actionBuyServiceProduct params "+params);
        // The intent is started even if decryption or parsing fails, carrying only the extras
        // added before the failure.
        Intent intent = new Intent("yt.co.app.app.buy_service_order");
        try {
            // Params arrive encrypted and are decrypted in ECB mode here, unlike
            // onSetRightShareItem, which uses CBC; the result must be a JSON object.
            String paramsKV = AesUtil.decryptEcb(params);
            Log.e("WebViewActivity", "actionBuyServiceProduct paramsKV "+paramsKV);
            JSONObject object = new JSONObject(paramsKV);
            // Only keys present in the JSON become extras. goods_id, order_type and price are read
            // as ints, so a value that is not a number becomes 0.
            if(object.has("goods_id")) {
                intent.putExtra("goods_id", object.optInt("goods_id"));
            }
            if(object.has("order_type")) {
                intent.putExtra("order_type", object.optInt("order_type"));
            }
            if(object.has("price")) {
                intent.putExtra("price", object.optInt("price"));
            }
            if(object.has("goods_name")) {
                intent.putExtra("goods_name", object.optString("goods_name"));
            }
            if(object.has("goods_picture")) {
                intent.putExtra("goods_picture", object.optString("goods_picture"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(intent);
    }

    @Override
    public void onSetRightShareItem(String params) {
        // The share button is shown before decryption, so it appears even if the params cannot be
        // read.
        getTitleBar().getLayoutRight().setVisibility(View.VISIBLE);
        Log.e("WebViewActivity", "setRightShareItem params "+params);
        try {
            String paramsKV = AesUtil.decryptCbc(params);
            Log.e("WebViewActivity", "setRightShareItem paramsKV "+paramsKV);
            JSONObject object = new JSONObject(paramsKV);
            if(object.has("shareContent")) {
                shareContent = object.getString("shareContent");
            }
            if(object.has("shareTitle")) {
                // A non-empty shareTitle also replaces the nav title field, which keeps
                // onTitleChanged from overwriting it.
                title = object.getString("shareTitle");
            }
            if (object.has("shareImage")){
                shareImage = object.getString("shareImage");
            }
            if(object.has("shareLink")) {
                shareUrl = object.getString("shareLink");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(int eventId, Object data) {
        super.onEvent(eventId, data);
        // Any other event id is left to the base class.
        if(eventId == 32){
            finish();
        }
    }
}
