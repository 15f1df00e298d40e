// Stand-in for Tencent TRTC / live player SDK (com.tencent.trtc, com.tencent.rtmp), which no registry
// serves: camera, codec and network are not rebuilt; the room runs in process so that the video room
// screen can work.
package com.tencent.trtc;

import com.tencent.rtmp.ui.TXCloudVideoView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The room client, one per process. Entering checks the params and reports onEnterRoom on the main
 * thread; exiting reports onExitRoom. No media flows.
 */
public class TRTCCloud {
    /** Error code of an entry with missing params. */
    public static final int ERR_ENTER_ROOM_PARAM_NULL = -3316;

    private static TRTCCloud instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams params;

    private TRTCCloud(Context context) {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud(context);
        }
        return instance;
    }

    /** Leaves any room and drops the instance. */
    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            instance.params = null;
            instance.listener = null;
            instance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(final TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        final boolean valid = params != null && params.roomId != 0 && params.userId != null
                && params.userId.length() > 0 && params.userSig != null && params.userSig.length() > 0;
        if (valid) {
            this.params = params;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (valid) {
                    listener.onEnterRoom(SystemClock.elapsedRealtime() - start);
                } else {
                    listener.onError(ERR_ENTER_ROOM_PARAM_NULL, "room id, user id and sig are required", null);
                    listener.onEnterRoom(ERR_ENTER_ROOM_PARAM_NULL);
                }
            }
        });
    }

    public void exitRoom() {
        final boolean inRoom = params != null;
        params = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && inRoom) {
                    listener.onExitRoom(0);
                }
            }
        });
    }

    // ---- local and remote media (added for lib.ut.adapter.trtc): no device is opened; the calls
    // keep the state that the room screen reads back ----

    private TXCloudVideoView localView;
    private boolean frontCamera = true;
    private boolean localAudio;
    private boolean localVideoMuted;
    /** The drawn remote streams, keyed "userId/streamType". */
    private final java.util.Map<String, TXCloudVideoView> remoteViews = new java.util.HashMap<String, TXCloudVideoView>();

    /** Shows the local camera in the view (front camera when frontCamera). */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        this.localView = view;
    }

    public void stopLocalPreview() {
        localView = null;
    }

    /** Switches between the front and the back camera. */
    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void startLocalAudio() {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public boolean isLocalAudioStarted() {
        return localAudio;
    }

    /** Stops (true) or resumes (false) sending the local video. */
    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    /** Draws the remote user's main (camera) video in the view. */
    public void startRemoteView(String userId, TXCloudVideoView view) {
        startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view);
    }

    /** Stops the remote user's main (camera) video. */
    public void stopRemoteView(String userId) {
        stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
    }

    /** Draws the remote user's stream of the type (TRTC_VIDEO_STREAM_TYPE_BIG or _SUB) in the view. */
    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId + "/" + streamType, view);
    }

    public void stopRemoteView(String userId, int streamType) {
        remoteViews.remove(userId + "/" + streamType);
    }

    /** Whether remote video and audio are received without being asked for user by user. */
    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
    }
}
