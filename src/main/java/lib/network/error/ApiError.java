package lib.network.error;

/**
 * The server answered, but with an error: the message is the one the API gave.
 */
public class ApiError extends NetError {

    public ApiError(String message) {
        super(message);
    }
}
