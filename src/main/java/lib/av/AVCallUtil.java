package lib.av;

/**
 * The kind of the call being set up: 1 a video call, 0 a voice call.
 */
public class AVCallUtil {

    private static int callType;

    public static void setCallType(int type) {
        callType = type;
    }

    public static int getCallType() {
        return callType;
    }
}
