/*
 * Handles a tap on a push notification delivered through the vendor channel: onSysNoticeOpened
 * takes the message entry from the extra map, and openNotification forwards it to the splash
 * screen as push_message and then closes this activity.
 */
package yt.co.app.alipush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.AndroidPopupActivity;

import java.util.Map;

import yt.co.app.activity.MainSplashActivity;

/**
 * 以通知&消息方式下发的第三方推送，当用户点击通知后，则会打开这个Activity
 */

public class ThirdPushPopupActivity extends AndroidPopupActivity{

        final String LOG_TAG = "ut_push";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
            Log.d(LOG_TAG, "ThirdPushPopupActivity Receive ThirdPush notification, " + "title: " + title + ", content: " + summary + ", extraMap: " + extraMap);
            String message = extraMap.get("message");
            openNotification(ThirdPushPopupActivity.this, message);
        }

        protected void openNotification(Context context, String message) {
            Log.e(LOG_TAG, "ThirdPushPopupActivity onOpenNotification message " + message);
            // The splash screen receives the raw message string; this activity shows nothing
            // itself and finishes right away so it does not remain in the back stack.
            Intent mainIntent = new Intent(this, MainSplashActivity.class);
            mainIntent.putExtra("push_message", message);
            startActivity(mainIntent);
            finish();
        }

}
