/*
 * Shows a full-width share panel and sends a web-page message through the WeChat open SDK. The
 * constructor inflates the panel, wires its buttons to onClick, and registers the SDK client that
 * each send method later reaches through the api field. The params map supplies url, title,
 * content and shareImage. The friend, timeline and bitmap variants run on a new thread because
 * they download shareImage with openImageStream, and they fall back to the launcher icon as the
 * thumbnail.
 */
package lib.ut.share;

import lib.ut.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import lib.ut.ui.UiUtil;
import lib.ys.AppEx;

public class ShareBoard extends PopupWindow implements View.OnClickListener {


    /**
     * Held for its resources and as the context passed to the SDK factory.
     */
    private Activity activity;
    /**
     * Read for the keys url, title, content and shareImage on each share.
     */
    private Map<String, String> params;
    /**
     * Edge length in pixels of the square thumbnail. A downloaded image of any size is scaled to
     * 100 by 100, ignoring its aspect ratio.
     */
    private static final int THUMB_SIZE = 100;
    public static final String APP_ID = "YOUR_WX_APP_ID";
    /**
     * Set only by registerWx; it stays null if createWXAPI throws.
     */
    private IWXAPI api;

    public ShareBoard(Activity activity, Map params) {
        super(activity);
        this.activity = activity;
        this.params = params;
        initView(activity);
        // Registration errors are caught inside registerWx, so construction still completes.
        registerWx();
    }

    /**
     * 初始化分享面板的点击事件以及popwindow的动画
     */
    private void initView(Context context) {
        // Inflated without a parent, so the popup's own width and height, set below, decide its
        // size.
        View view = LayoutInflater.from(context).inflate(R.layout.share_custom_board, null);
        view.findViewById(R.id.wechat).setOnClickListener(this);
        view.findViewById(R.id.wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.share_cannel).setOnClickListener(this);
        view.findViewById(R.id.dissmiss).setOnClickListener(this);
        setContentView(view);

        //设置popupwindow的动画  
        setAnimationStyle(R.style.umeng_socialize_shareboard_animation);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);// 设置弹出窗体的高  

        setFocusable(true);// 设置弹出窗体可获取焦点  
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
    }

    @Override
    public void onClick(View v) {

        // The two share buttons leave the panel open; only the cancel and dismiss views close it,
        // and only when it is showing.
        int id = v.getId();
        if (id == R.id.wechat) {
            shareToFriend();
        } else if (id == R.id.wechat_circle) {
            shareToTimeline();
        } else if (id == R.id.share_cannel) {
            if (isShowing())
                dismiss();
        } else if (id == R.id.dissmiss) {
            if (isShowing())
                dismiss();
        }
    }

    /**
     * Sends on the calling thread with the bundled launcher icon as the thumbnail, with no network
     * access and no scene set. Any exception is printed and swallowed.
     */
    public void shareWebpage() {
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = params.get("url");
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = params.get("title");
            msg.description = params.get("content");
            String shareImage = params.get("shareImage");
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
            msg.thumbData = UiUtil.bitmapToPng(bmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //分享到朋友
    public void shareToFriend() {
        // A worker thread is used because openImageStream performs network I/O, which Android
        // rejects on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = params.get("url");
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = params.get("title");
                msg.description = params.get("content");
                String shareImage = params.get("shareImage");
                Bitmap bmp = BitmapFactory.decodeResource(AppEx.getContext().getResources(), R.drawable.ic_launcher);
                // The launcher icon PNG is the fallback thumbnail; it is kept if the download
                // below returns null or throws.
                msg.thumbData = UiUtil.bitmapToPng(bmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");

                try {
                    Log.e("wxshare", "shareToWX imageUrl " + shareImage);
                    InputStream is = openImageStream(shareImage);
                    if (is != null) {
                        bmp = BitmapFactory.decodeStream(is);
                        // Scaled to 100 by 100 before encoding. If decodeStream returns null for
                        // unreadable data, this line throws and the fallback thumbnail stays.
                        bmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                        msg.thumbData = UiUtil.bitmapToPng(bmp, true);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                Log.e("wxshare", "shareToWX send ");
                req.message = msg;
                // No scene is set here, unlike in shareToTimeline, so the request goes out with
                // the SDK default.
                api.sendReq(req);
            }
        }).start();

    }

    //分享到朋友圈
    public void shareToTimeline() {
        // Follows the same steps as shareToFriend on a worker thread. The only difference is that
        // the timeline scene is set before sending.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = params.get("url");
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = params.get("title");
                msg.description = params.get("content");
                String shareImage = params.get("shareImage");
                Bitmap bmp = BitmapFactory.decodeResource(AppEx.getContext().getResources(), R.drawable.ic_launcher);
                msg.thumbData = UiUtil.bitmapToPng(bmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");

                //设置预览图
                try {
                    Log.e("wxshare", "shareToWX imageUrl " + shareImage);
                    InputStream is = openImageStream(shareImage);
                    if (is != null) {
                        bmp = BitmapFactory.decodeStream(is);
                        bmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                        msg.thumbData = UiUtil.bitmapToPng(bmp, true);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                Log.e("wxshare", "shareToWX send ");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
            }
        }).start();

    }

    /**
     * Appends the current millisecond time to the type: webpage at time 12345 gives webpage12345.
     * A null type yields just 12345.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Builds the client with the activity and APP_ID, then registers the same id. An exception
     * from either call is printed and swallowed; if creation throws, api stays null.
     */
    public void registerWx() {
        try {
            api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
            api.registerApp(APP_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from the launcher icon scaled to 100 by 100 and recycles the full-size icon. When the
     * downloaded image can be decoded, it replaces that thumbnail.
     */
    public void shareWithBitmap() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = params.get("url");
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = params.get("title");
                msg.description = params.get("content");
                String shareImage = params.get("shareImage");
                Bitmap bmp = BitmapFactory.decodeResource(AppEx.getContext().getResources(), R.drawable.ic_launcher);
                msg.thumbData = UiUtil.bitmapToPng(bmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                bmp.recycle();
                try {
                    // A null stream, a decode failure or a network error throws here and is
                    // caught, which leaves the scaled launcher icon as thumb.
                    Bitmap bitmap = BitmapFactory.decodeStream(openImageStream(shareImage));
                    thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Overwrites the full-size icon PNG set earlier with the 100 by 100 thumbnail.
                msg.thumbData = UiUtil.bitmapToPng(thumb, true);

                req.message = msg;
                api.sendReq(req);
            }
        }).start();
    }

    /**
     * Opens a GET request with a 5000 ms connect timeout and hands the open body stream to the
     * caller only for status 200; any other status returns null. A null or malformed URL, or a
     * connection error, throws to the caller.
     */
    public InputStream openImageStream(String urlString) throws Exception
    {
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == 200)
            return conn.getInputStream();
        return null;
    }
}
