package lib.ys.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import lib.network.NetworkManager;
import lib.network.error.ApiError;
import lib.network.error.NetError;
import lib.network.model.NetworkListener;
import lib.network.model.NetworkRequest;
import lib.network.response.ApiResponse;
import lib.ys.LogUtil;

/**
 * Base of the app's started services; they are not bound. A service may run requests
 * (executeNetworkRequest): their progress, result and failure come back on the main thread to
 * onNetworkProgress, onNetworkSuccess and onNetworkError; they stop when the service is destroyed.
 */
public abstract class ServiceEx extends Service {

    protected final String logTag = getClass().getSimpleName();
    protected final String TAG = logTag;

    private NetworkManager networkManager;

    private final NetworkListener networkListener = new NetworkListener() {

        @Override
        public Object parseResponse(int tag, ApiResponse response) throws Exception {
            return onNetworkResponse(tag, response);
        }

        @Override
        public void onRequestSuccess(int tag, Object result) {
            onNetworkSuccess(tag, result);
        }

        @Override
        public void logError(int tag, NetError error) {
            onNetworkError(tag, error instanceof ApiError ? (ApiError) error : new ApiError(error.getMessage()));
        }

        @Override
        public void onRequestProgress(int tag, float percent, long speed) {
            onNetworkProgress(tag, percent, speed);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        return START_NOT_STICKY;
    }

    /**
     * The intent of each start, on the main thread.
     */
    protected void handleIntent(Intent intent) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkManager != null) {
            networkManager.destroy();
            networkManager = null;
        }
    }

    protected void executeNetworkRequest(int id, NetworkRequest request) {
        if (networkManager == null) {
            networkManager = new NetworkManager(logTag, networkListener);
        }
        networkManager.execute(id, request, networkListener);
    }

    /**
     * Turns the answer into the result (on the worker thread): by default its text (for a
     * download, the saved file's path).
     */
    public Object onNetworkResponse(int id, ApiResponse response) throws Exception {
        return response.getText();
    }

    public void onNetworkSuccess(int id, Object result) {
    }

    public void onNetworkError(int id, ApiError error) {
        LogUtil.logErrorTag(logTag, "request " + id + " failed: " + error.getMessage());
    }

    /**
     * @param progress share done so far, 0 to 100
     * @param total    bytes so far
     */
    public void onNetworkProgress(int id, float progress, long total) {
    }
}
