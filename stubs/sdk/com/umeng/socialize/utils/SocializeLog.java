// Stand-in for Umeng share / WeChat sign-in SDK (com.umeng.socialize, com.umeng.weixin), which no
// registry serves: a plain stand-in with the members that the com.umeng.weixin.auth files use.
package com.umeng.socialize.utils;

import android.util.Log;

/** Log of the share SDK. */
public class SocializeLog {
    private static final String TAG = "umengsocial";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
