package lib.ut.adapter.trtc.chat;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

/**
 * The in-room messaging of a video consultation, bound to the room's TRTCCloud and params for as
 * long as the room screen lives (destroy lets them go).
 */
public class BaseChatFragment {

    private TRTCCloud trtcCloud;
    private TRTCCloudDef.TRTCParams params;

    public BaseChatFragment(TRTCCloud trtcCloud, TRTCCloudDef.TRTCParams params) {
        this.trtcCloud = trtcCloud;
        this.params = params;
    }

    public void destroy() {
        trtcCloud = null;
        params = null;
    }
}
