package lib.av;

import lib.av.model.AVInfo;

/**
 * The call in progress (null when none): what AVActivity shows and what the call signals name.
 */
public class CallSession {

    private static AVInfo currentInfo;

    public static AVInfo getCurrentInfo() {
        return currentInfo;
    }

    public static void setCurrentInfo(AVInfo info) {
        currentInfo = info;
    }

    /**
     * The signal's video_type: 1 for a video call, 0 for a voice call.
     */
    public static int getVideoType() {
        return AVCallUtil.getCallType();
    }
}
