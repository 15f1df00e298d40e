// Stand-in for Umeng share / WeChat sign-in SDK (com.umeng.socialize, com.umeng.weixin), which no
// registry serves: a plain stand-in with the members that the com.umeng.weixin.auth files use.
package com.umeng.socialize;

import com.umeng.socialize.bean.SharePlatform;

import java.util.Map;

/** Outcome of a sign-in with a platform. */
public interface AuthListener {
    void onComplete(SharePlatform platform, int action, Map data);

    void onError(SharePlatform platform, int action, Throwable error);

    void onCancel(SharePlatform platform, int action);
}
