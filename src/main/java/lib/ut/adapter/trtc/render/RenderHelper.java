package lib.ut.adapter.trtc.render;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Draws the remote users' streams into the views the RenderListener gives, and tells the
 * listener how the room's layout stands after each change (refresh).
 */
public class RenderHelper {

    /**
     * The screen that owns the video views.
     */
    public interface RenderListener {

        void onLayoutVisibleChanged(boolean visible);

        /**
         * The first refresh after entering: the room can be shown.
         */
        void onRoomReady();

        void onMainRoomChanged(boolean inMainRoom);

        void onMixUsedChanged(boolean mixUsed);

        TXCloudVideoView getVideoView(String userId, int streamType);

        void onVideoMuteChanged(String userId, boolean mute);
    }

    private TRTCCloud trtcCloud;
    private RenderListener listener;
    private final boolean mixUsed;
    private String selfUserId;
    /**
     * The rendered streams, keyed "userId/streamType".
     */
    private final Map<String, TXCloudVideoView> rendered = new LinkedHashMap<>();
    private boolean ready;

    public RenderHelper(TRTCCloud trtcCloud, RenderListener listener, boolean mixUsed) {
        this.trtcCloud = trtcCloud;
        this.listener = listener;
        this.mixUsed = mixUsed;
    }

    public void setSelfUserId(String userId) {
        selfUserId = userId;
    }

    public void renderView(String userId, int streamType, TXCloudVideoView view) {
        rendered.put(userId + "/" + streamType, view);
        trtcCloud.startRemoteView(userId, streamType, view);
        if (listener != null) {
            listener.onVideoMuteChanged(userId, false);
        }
    }

    public void stopRender(String userId, int streamType) {
        if (rendered.remove(userId + "/" + streamType) != null) {
            trtcCloud.stopRemoteView(userId, streamType);
        }
    }

    /**
     * Stops every stream of a user who left.
     */
    public void removeUser(String userId) {
        String prefix = userId + "/";
        for (String key : rendered.keySet().toArray(new String[0])) {
            if (key.startsWith(prefix)) {
                rendered.remove(key);
            }
        }
        trtcCloud.stopRemoteView(userId);
    }

    /**
     * Tells the listener the state of the layout: visible, in the main room, mixed or not; the
     * first refresh also reports the room ready.
     */
    public void refresh() {
        if (listener == null) {
            return;
        }
        listener.onLayoutVisibleChanged(true);
        listener.onMainRoomChanged(true);
        listener.onMixUsedChanged(mixUsed);
        if (!ready) {
            ready = true;
            listener.onRoomReady();
        }
    }

    public void destroy() {
        for (String key : rendered.keySet()) {
            trtcCloud.stopRemoteView(key.substring(0, key.lastIndexOf('/')));
        }
        rendered.clear();
        listener = null;
    }
}
