// Stand-in for Aliyun push SDK (com.alibaba.sdk.android.push), which no registry serves: no push
// service runs; its base classes take a push given to them in an Intent and deliver it to the
// app's overrides, as the push service would.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

/**
 * Opened when the user taps a notification that came through a phone maker's channel: the
 * Intent carries title, summary and extraMap (a JSON object string), handed to onSysNoticeOpened.
 */
public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> extraMap = PushIntent.parseMap(getIntent().getStringExtra(PushIntent.EXTRA_EXTRA_MAP));
        if (extraMap != null) {
            onSysNoticeOpened(getIntent().getStringExtra(PushIntent.EXTRA_TITLE),
                    getIntent().getStringExtra(PushIntent.EXTRA_SUMMARY), extraMap);
        }
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
