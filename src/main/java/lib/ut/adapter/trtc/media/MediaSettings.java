package lib.ut.adapter.trtc.media;

/**
 * What the local user sends into the room: whether the camera is on.
 */
public class MediaSettings {

    private boolean videoEnabled = true;

    public void setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }
}
