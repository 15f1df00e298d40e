/*
 * Wraps a TRTCCloud that it does not create. The constructor installs the SDK listener once, and
 * that listener forwards events to a RoomListener and a StreamListener, which can be set any time
 * later. The order of calls is: setLocalView before startPreview, enterRoom then exitRoom, and
 * destroy last. Publishing is split in two: startPublish unmutes the video, while setPublishConfig
 * starts or stops the microphone.
 */
package lib.ut.adapter.trtc;

import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

import lib.ut.adapter.trtc.media.MediaConfig;

/**
 * Enters and leaves one TRTC room with the given params and scene, publishes the local camera and
 * microphone, and passes the room's events on to the RoomListener.
 */
public class RoomController {

    /**
     * The events of the room.
     */
    public interface RoomListener {

        /**
         * @param elapsed milliseconds the entry took; negative when it failed
         */
        void onEnterRoom(long elapsed);

        void onError(int errCode, String errMsg, Bundle extraInfo);

        void onRemoteUserEnterRoom(String userId);

        void onRemoteUserLeaveRoom(String userId, int reason);

        void onStatistics(TRTCStatistics statistics);

        void onConnectOtherRoom(String userId, int err, String errMsg);

        void onDisConnectOtherRoom(int result, String reason);

        void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality);

        void onAudioEffectFinished(int effectId, int errorCode);

        void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message);

        void onRecvSEIMsg(String userId, byte[] message);
    }

    private TRTCCloud trtcCloud;
    /**
     * These params are used by enterRoom and getRole; they are fixed at construction, so the role
     * never changes here.
     */
    private final TRTCCloudDef.TRTCParams params;
    private final int appScene;
    private RoomListener roomListener;
    private StreamListener streamListener;
    private TXCloudVideoView localView;
    /**
     * Tracks the camera that startPreview opens; switchCamera flips it along with the SDK's
     * camera, so a later startPreview reopens the camera that was last switched to.
     */
    private boolean frontCamera = true;
    /**
     * Only startPublish and stopPublish set this, so it reflects their last call and not any SDK
     * report.
     */
    private boolean publishing;

    public RoomController(TRTCCloud trtcCloud, TRTCCloudDef.TRTCParams params, int appScene) {
        this.trtcCloud = trtcCloud;
        this.params = params;
        this.appScene = appScene;
        // The listener reads roomListener and streamListener at each event, so a listener set or
        // replaced later takes effect at once; an event that arrives while its field is null is
        // dropped.
        trtcCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onEnterRoom(long elapsed) {
                if (roomListener != null) {
                    roomListener.onEnterRoom(elapsed);
                }
            }

            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
                if (roomListener != null) {
                    roomListener.onError(errCode, errMsg, extraInfo);
                }
            }

            @Override
            public void onRemoteUserEnterRoom(String userId) {
                if (roomListener != null) {
                    roomListener.onRemoteUserEnterRoom(userId);
                }
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                // The stream listener hears that a leaving user's video and audio are gone before
                // the room listener hears of the leave itself.
                if (streamListener != null) {
                    streamListener.onUserVideoAvailable(userId, false);
                    streamListener.onUserAudioAvailable(userId, false);
                }
                if (roomListener != null) {
                    roomListener.onRemoteUserLeaveRoom(userId, reason);
                }
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                if (streamListener != null) {
                    streamListener.onUserVideoAvailable(userId, available);
                }
            }

            @Override
            public void onUserAudioAvailable(String userId, boolean available) {
                if (streamListener != null) {
                    streamListener.onUserAudioAvailable(userId, available);
                }
            }

            @Override
            public void onStatistics(TRTCStatistics statistics) {
                if (roomListener != null) {
                    roomListener.onStatistics(statistics);
                }
            }

            @Override
            public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
                if (roomListener != null) {
                    roomListener.onNetworkQuality(localQuality, remoteQuality);
                }
            }
        });
    }

    public void setRoomListener(RoomListener listener) {
        roomListener = listener;
    }

    public void setStreamListener(StreamListener listener) {
        streamListener = listener;
    }

    /**
     * @param frontCameraMirror unused choice of mirroring the front camera
     * @param autoReceiveVideo  receive every remote video without asking user by user
     * @param autoReceiveAudio  receive every remote audio without asking user by user
     */
    public void configure(boolean frontCameraMirror, boolean autoReceiveVideo, boolean autoReceiveAudio) {
        // The SDK takes audio first and video second, the reverse of this method's parameter
        // order.
        trtcCloud.setDefaultStreamRecvMode(autoReceiveAudio, autoReceiveVideo);
    }

    public int getRole() {
        return params.role;
    }

    public void setLocalView(TXCloudVideoView view) {
        localView = view;
    }

    public void startPreview() {
        // Passes whatever view setLocalView last stored, which is null if it was never called.
        trtcCloud.startLocalPreview(frontCamera, localView);
    }

    public void stopPreview() {
        trtcCloud.stopLocalPreview();
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        trtcCloud.switchCamera();
    }

    /**
     * Sends the local video into the room.
     */
    public void startPublish() {
        publishing = true;
        // Only the video is unmuted; the microphone is left to setPublishConfig.
        trtcCloud.muteLocalVideo(false);
    }

    public void stopPublish() {
        publishing = false;
        trtcCloud.muteLocalVideo(true);
        // This also stops the microphone, so publishing again needs setPublishConfig to bring the
        // audio back.
        trtcCloud.stopLocalAudio();
    }

    public boolean isPublishing() {
        return publishing;
    }

    /**
     * Sends the microphone or not, as the config says.
     */
    public void setPublishConfig(MediaConfig.PublishConfig config) {
        // config must not be null; true starts the microphone and false stops it.
        if (config.audioEnabled) {
            trtcCloud.startLocalAudio();
        } else {
            trtcCloud.stopLocalAudio();
        }
    }

    public void enterRoom() {
        // The result arrives later, through onEnterRoom on the listener installed in the
        // constructor.
        trtcCloud.enterRoom(params, appScene);
    }

    public void exitRoom() {
        trtcCloud.exitRoom();
    }

    public void destroy() {
        // Removing the SDK listener first means no further event can reach the cleared listeners;
        // neither the room nor the preview is left here, since that is for exitRoom and
        // stopPreview.
        trtcCloud.setListener(null);
        roomListener = null;
        streamListener = null;
        localView = null;
    }
}
