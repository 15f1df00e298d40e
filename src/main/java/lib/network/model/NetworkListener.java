package lib.network.model;

import lib.network.response.ApiResponse;

import lib.network.error.NetError;

/**
 * Receives the outcome of a request run by {@link lib.network.NetworkManager}.
 * parseResponse runs on the worker thread; the other methods run on the main thread.
 */
public interface NetworkListener {

    /**
     * Turns the raw answer into a result; what it returns goes to onRequestSuccess, what it
     * throws goes to logError.
     */
    Object parseResponse(int tag, ApiResponse response) throws Exception;

    void onRequestSuccess(int tag, Object result);

    void logError(int tag, NetError error);

    /**
     * @param percent share of the upload sent so far, 0 to 100
     * @param speed   bytes sent in total so far
     */
    void onRequestProgress(int tag, float percent, long speed);
}
