/*
 * Receives Aliyun push callbacks as a broadcast receiver. Every callback logs, and only a
 * notification being opened goes further, passing its extra string to openNotification. That
 * method parses a JSON object whose message field is itself a JSON string, reads msgType and
 * starts a web page, the main screen or the splash screen depending on the type and on whether
 * NewMainActivity is active. showNotification builds a local notification from a JSON object with
 * similar routing.
 */
package yt.co.app.alipush;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

import lib.ut.activity.WebViewActivity;
import lib.ut.prefs.ConfigPrefs;
import lib.ys.util.NotificationUtil;
import lib.ys.util.StringUtils;

import org.json.JSONObject;

import yt.co.app.R;
import yt.co.app.activity.MainSplashActivity;
import yt.co.app.activity.NewMainActivity;

public class UT_AliMessageReceiver extends MessageReceiver {
    public static final String LOG_TAG = "ut_push";

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // A null extra map is logged as empty instead of being iterated.
        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                Log.e(LOG_TAG, "UT_AliMessageReceiver  @Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            Log.e(LOG_TAG, "UT_AliMessageReceiver @收到通知 && 自定义消息为空");
        }
        Log.e(LOG_TAG, "UT_AliMessageReceiver 收到一条推送通知 ： " + title + ", summary:" + summary);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary,
                                               Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.e(LOG_TAG, "UT_AliMessageReceiver onNotificationReceivedInApp ：  : " + title + " : " + summary + "  " + extraMap + " : "
                + openType + " : " + openActivity + " : " + openUrl);
    }


    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Log.e(LOG_TAG, "UT_AliMessageReceiver 收到一条推送消息 ： " + cPushMessage.getTitle()
                + ", content:" + cPushMessage.getContent());
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.e(LOG_TAG, "UT_AliMessageReceiver onNotificationOpened ：  : " + title
                + " : " + summary + " : " + extraMap);
        // The extra string is the only input to routing; title and summary are not used.
        openNotification(context, extraMap);
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.e(LOG_TAG, "UT_AliMessageReceiver  onNotificationRemoved ： " + messageId);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.e(LOG_TAG, "UT_AliMessageReceiver  onNotificationClickedWithNoAction ：  : " + title
                + " : " + summary + " : " + extraMap);
    }

    protected void openNotification(Context context, String message) {
        Log.e(LOG_TAG, "UT_AliMessageReceiver onOpenNotification message " + message);
        Intent intent;
        try {

            // Non-empty input is decoded twice: the outer object's message value is a string that
            // is parsed again, e.g. an outer object whose message encodes msgType 3 and a url
            // gives type 3. A missing message yields an empty string, whose parse throws and is
            // caught below, so nothing opens.
            if (StringUtils.isNotEmpty(message)) {
                JSONObject jsonObject1 = new JSONObject(message);
                String messageString = jsonObject1.optString("message");
                JSONObject jsonObject = new JSONObject(messageString);
                if (jsonObject != null) {
                    int type = jsonObject.optInt("msgType");
                    Log.e(LOG_TAG, "UT_AliMessageReceiver onOpenNotification type " + type);
                    intent = new Intent();
                    // Only while NewMainActivity is active can type 3 open the url in a web view,
                    // with sharing off. If it is not active, every type goes to the splash screen
                    // and the url is dropped.
                    if (NewMainActivity.isActive()) {
                        if (type == 3) {
                            intent = WebViewActivity.buildIntent(context, null, jsonObject.optString("url"), "60");
                            intent.putExtra("isCanShare", false);
                            intent.putExtra("share_url", jsonObject.optString("share_url"));
                        } else {
                            intent.setClass(context, NewMainActivity.class);
                        }
                    } else {
                        intent.setClass(context, MainSplashActivity.class);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                // Empty input still opens the app: the main screen if it is active, else the
                // splash screen.
                intent = new Intent();
                if (NewMainActivity.isActive()) {
                    intent.setClass(context, NewMainActivity.class);
                } else {
                    intent.setClass(context, MainSplashActivity.class);
                }
                // 从广播接收者的 context 启动 Activity 需要新任务
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "UT_AliMessageReceiver onOpenNotification Exception " + e.getMessage());
        }
    }

    // 直接显示推送通知
    public void showNotification(Context context, JSONObject jsonObject) {
        Intent intent ;
        // The title is empty, and the text comes from the cn or en field depending on the language
        // preference.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("")
                .setContentText(jsonObject.optString(ConfigPrefs.getInstance().isChinese() ? "cn" : "en"));

        builder.setAutoCancel(true);
        int type = jsonObject.optInt("msgType");
        // Unlike openNotification, type 3 here opens the web view whether or not NewMainActivity
        // is active, and with sharing enabled.
        if (type == 3) {
            intent = WebViewActivity.buildIntent(context, null, jsonObject.optString("url"), "60");
            intent.putExtra("isCanShare", true);
            intent.putExtra("share_url", jsonObject.optString("share_url"));

        } else {
            intent = new Intent();
            if (NewMainActivity.isActive()) {
                intent.setClass(context, NewMainActivity.class);
            } else {
                intent.setClass(context, MainSplashActivity.class);
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent with the same
        // code, so an older notification from this method no longer carries its old target.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, 0, new Intent[]{intent}, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // DEFAULT_ALL turns on the default sound, vibration and lights; the same fixed id 102 is
        // passed for every notification shown here.
        notification.defaults = Notification.DEFAULT_ALL;
        NotificationUtil.show(102, notification);
    }

}
