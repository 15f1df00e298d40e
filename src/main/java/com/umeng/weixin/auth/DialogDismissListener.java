/*
 * Clears the shared SocializeConfig dialog reference when any dialog using this listener is
 * dismissed. It ignores which dialog was passed in.
 */
package com.umeng.weixin.auth;

import android.content.DialogInterface;

import com.umeng.socialize.SocializeConfig;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final WeixinAuthHandler authorizer;

     DialogDismissListener(WeixinAuthHandler authorizer) {
        this.authorizer = authorizer;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if(SocializeConfig.dialog != null) {
            SocializeConfig.dialog = null;
        }

    }
}
