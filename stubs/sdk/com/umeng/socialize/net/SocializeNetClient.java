// Stand-in for Umeng share / WeChat sign-in SDK (com.umeng.socialize, com.umeng.weixin), which no
// registry serves: a plain stand-in with the members that the com.umeng.weixin.auth files use.
package com.umeng.socialize.net;

/** Requests to the Umeng server. */
public class SocializeNetClient {

    /**
     * There is no Umeng server here: nothing is sent, and the returned text says so with the
     * parameters that would have gone.
     */
    public static String uploadPlatformToken(TokenUploadRequest request) {
        return "not uploaded (no Umeng server): " + request.params.keySet();
    }
}
