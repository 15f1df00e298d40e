package lib.ut.adapter.trtc;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

/**
 * The remote streams of a room: a user's video, sub-stream (screen) and audio come and go, the
 * first frame arrives, the speakers' volumes change.
 */
public interface StreamListener {

    void onUserVideoAvailable(String userId, boolean available);

    void onUserSubStreamAvailable(String userId, boolean available);

    void onUserAudioAvailable(String userId, boolean available);

    void onFirstVideoFrame(String userId, int streamType, int width, int height);

    void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);
}
