package lib.network.error;

/**
 * The device has no network, so the request was not sent.
 */
public class DisconnectError extends NetError {

    public DisconnectError(String message) {
        super(message);
    }
}
