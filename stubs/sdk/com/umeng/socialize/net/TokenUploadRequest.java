// Stand-in for Umeng share / WeChat sign-in SDK (com.umeng.socialize, com.umeng.weixin), which no
// registry serves: a plain stand-in with the members that the com.umeng.weixin.auth files use.
package com.umeng.socialize.net;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/** A platform token to upload to the Umeng server. */
public class TokenUploadRequest {
    final Map<String, String> params = new LinkedHashMap<String, String>();

    /** The context is the one the SDK would send from; nothing here needs it. */
    public TokenUploadRequest(Context context) {
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }
}
