package lib.ys.callback;

import lib.network.error.ApiError;
import lib.network.error.NetError;
import lib.network.model.NetworkListener;
import lib.network.model.NetworkRequest;
import lib.network.response.ApiResponse;

/**
 * An object (not a screen) that sends requests of its own and hears their outcome under the
 * onNetwork* names; the NetworkListener calls of lib.network.NetworkManager are passed on to them.
 */
public interface NetworkCallbacks extends NetworkListener {

    void sendRequest(int tag, NetworkRequest req);

    void sendRequestWithCallback(int tag, NetworkRequest req, NetworkListener callback);

    void cancelNetworkReq(int tag);

    void cancelAllNetworkReq();

    /**
     * On the worker thread: the raw answer turned into the result for onNetworkSuccess.
     */
    Object onNetworkResponse(int tag, ApiResponse response) throws Exception;

    void onNetworkSuccess(int tag, Object result);

    void onNetworkError(int tag, ApiError error);

    void onNetworkProgress(int tag, float progress, long total);

    @Override
    default Object parseResponse(int tag, ApiResponse response) throws Exception {
        return onNetworkResponse(tag, response);
    }

    @Override
    default void onRequestSuccess(int tag, Object result) {
        onNetworkSuccess(tag, result);
    }

    @Override
    default void logError(int tag, NetError error) {
        onNetworkError(tag, error instanceof ApiError ? (ApiError) error : new ApiError(error.getMessage()));
    }

    @Override
    default void onRequestProgress(int tag, float percent, long speed) {
        onNetworkProgress(tag, percent, speed);
    }
}
