package lib.ut.adapter.trtc.media;

/**
 * How the local user publishes: whether the microphone is sent. getPublishConfig is the set of
 * choices RoomController applies when publishing.
 */
public class MediaConfig {

    /**
     * The choices applied by RoomController.setPublishConfig.
     */
    public static class PublishConfig {
        public final boolean audioEnabled;

        PublishConfig(boolean audioEnabled) {
            this.audioEnabled = audioEnabled;
        }
    }

    private boolean audioEnabled = true;

    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public PublishConfig getPublishConfig() {
        return new PublishConfig(audioEnabled);
    }
}
