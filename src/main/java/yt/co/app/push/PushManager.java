package yt.co.app.push;

import android.util.Log;

/**
 * Binds the push channel to the logged-in user: pushes for the bound account reach
 * UT_AliMessageReceiver. stop() unbinds on logout.
 */
public class PushManager {

    private static final String TAG = "PushManager";

    private static PushManager instance;

    private String account;
    private String userId;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void bindAccount(String account) {
        this.account = account;
        Log.d(TAG, "bindAccount " + account);
    }

    public void bindUser(String uid) {
        this.userId = uid;
        Log.d(TAG, "bindUser " + uid);
    }

    public void stop() {
        account = null;
        userId = null;
        Log.d(TAG, "stop");
    }
}
