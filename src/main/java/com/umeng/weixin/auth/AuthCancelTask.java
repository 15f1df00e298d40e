/*
 * When SocializeConfig.dialogEnabled is set, shows the handler's progress dialog through
 * SocializeUtils; otherwise it does nothing.
 */
package com.umeng.weixin.auth;

import com.umeng.socialize.SocializeConfig;
import com.umeng.socialize.utils.SocializeUtils;

class AuthCancelTask implements Runnable {

    final WeixinAuthHandler authorizer;

     AuthCancelTask(WeixinAuthHandler authorizer) {
        this.authorizer = authorizer;
    }

    @Override
    public void run() {
        if(SocializeConfig.dialogEnabled) {
            SocializeUtils.showDialog(this.authorizer.getProgressDialog());
        }

    }
}
