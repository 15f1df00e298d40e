// Stand-in for Umeng share / WeChat sign-in SDK (com.umeng.socialize, com.umeng.weixin), which no
// registry serves: a plain stand-in with the members that the com.umeng.weixin.auth files use.
package com.umeng.weixin.api;

/** Answer to a sign-in request: the code to trade for an access token. */
public class AuthResponse extends BaseResponse {
    public String code;

    @Override
    public int getType() {
        return TYPE_AUTH;
    }
}
