package lib.ut.adapter.trtc;

import lib.ut.adapter.trtc.media.MediaConfig;
import lib.ut.adapter.trtc.media.MediaSettings;

/**
 * The local media choices of the video room, kept for the whole process.
 */
public class MediaManager {

    private static MediaManager instance;

    private final MediaSettings settings = new MediaSettings();
    private final MediaConfig config = new MediaConfig();

    public static synchronized MediaManager getInstance() {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    public MediaSettings getSettings() {
        return settings;
    }

    public MediaConfig getConfig() {
        return config;
    }
}
