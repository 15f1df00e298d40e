// Stand-in for Umeng share / WeChat sign-in SDK (com.umeng.socialize, com.umeng.weixin), which no
// registry serves: a plain stand-in with the members that the com.umeng.weixin.auth files use.
package com.umeng.weixin.api;

/** Receives what WeChat sends back to the app. */
public interface EventHandler {
    void onRequest(BaseRequest request);

    void onResponse(BaseResponse response);
}
