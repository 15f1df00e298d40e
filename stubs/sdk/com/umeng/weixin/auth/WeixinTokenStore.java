// Stand-in for Umeng share / WeChat sign-in SDK (com.umeng.socialize, com.umeng.weixin), which no
// registry serves: a plain stand-in with the members that the com.umeng.weixin.auth files use.
package com.umeng.weixin.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** The WeChat tokens of the signed-in user, kept in shared preferences. */
class WeixinTokenStore {
    private final SharedPreferences prefs;

    WeixinTokenStore(Context context) {
        prefs = context.getSharedPreferences("umeng_socialize_wechat", Context.MODE_PRIVATE);
    }

    /** Every stored value, as strings. */
    Map<String, String> getAuthData() {
        Map<String, String> data = new HashMap<String, String>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            data.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return data;
    }

    void saveAuthData(Bundle bundle) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : bundle.keySet()) {
            editor.putString(key, String.valueOf(bundle.get(key)));
        }
        editor.apply();
    }
}
