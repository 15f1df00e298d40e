package lib.ys.interfaces;

import lib.network.model.NetworkListener;
import lib.network.model.NetworkRequest;

/**
 * What a screen offers for running requests: it starts and cancels them and is itself the
 * listener that receives their results.
 */
public interface NetworkHandler extends NetworkListener {

    void executeRequest(int tag, NetworkRequest request);

    void startRequest(int tag, NetworkRequest request, NetworkListener callback);

    void cancelRequest(int tag);

    void cancelAllRequests();
}
