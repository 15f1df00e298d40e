package yt.co.app.push;

import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import lib.ys.AppEx;

/**
 * Binds the push channel (Aliyun push) to the logged-in user: pushes for the bound account reach
 * UT_AliMessageReceiver. The device registers with the push service on first use; stop() unbinds
 * the account on logout.
 */
public class PushManager {

    private static final String TAG = "PushManager";

    private static PushManager instance;

    private final CloudPushService service;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    private PushManager() {
        PushServiceFactory.init(AppEx.getContext());
        service = PushServiceFactory.getCloudPushService();
        service.register(AppEx.getContext(), logged("register"));
    }

    public void bindAccount(String account) {
        service.bindAccount(account, logged("bindAccount " + account));
    }

    /** At login: the user's uid is the push account. */
    public void bindUser(String uid) {
        bindAccount(uid);
    }

    public void stop() {
        service.unbindAccount(logged("unbindAccount"));
    }

    private static CommonCallback logged(final String call) {
        return new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, call + " ok " + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG, call + " failed " + errorCode + " " + errorMessage);
            }
        };
    }
}
