// Stand-in for Aliyun push SDK (com.alibaba.sdk.android.push), which no registry serves: no push
// service runs; its base classes take a push given to them in an Intent and deliver it to the
// app's overrides, as the push service would.
package com.alibaba.sdk.android.push;

import android.content.Context;

/**
 * The push channel of this device: register() enrols the device, bindAccount() ties the pushes
 * for an account to it, unbindAccount() unties them. The stand-in keeps the bound account where
 * the push service would (getBoundAccount, for the stand-in's users to read).
 */
public class CloudPushService {

    private String deviceId;
    private String account;

    public void register(Context context, CommonCallback callback) {
        if (deviceId == null) {
            deviceId = "standin-" + context.getPackageName();
        }
        callback.onSuccess(deviceId);
    }

    public void bindAccount(String account, CommonCallback callback) {
        if (deviceId == null) {
            callback.onFailed("-1", "device not registered");
            return;
        }
        this.account = account;
        callback.onSuccess(account);
    }

    public void unbindAccount(CommonCallback callback) {
        account = null;
        callback.onSuccess(null);
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** The account that pushes are bound to now; null when none is. */
    public String getBoundAccount() {
        return account;
    }
}
