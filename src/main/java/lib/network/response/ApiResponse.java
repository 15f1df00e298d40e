package lib.network.response;

/**
 * The answer of a request, as the body text the server sent.
 */
public class ApiResponse {

    private final String mText;

    public ApiResponse(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    public String getBody() {
        return mText;
    }
}
