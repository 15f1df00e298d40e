// Stand-in for Umeng share / WeChat sign-in SDK (com.umeng.socialize, com.umeng.weixin), which no
// registry serves: a plain stand-in with the members that the com.umeng.weixin.auth files use.
package com.umeng.weixin.api;

/** Answer to a share request. */
public class ShareResponse extends BaseResponse {
    @Override
    public int getType() {
        return TYPE_SHARE;
    }
}
