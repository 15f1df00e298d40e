/*
 * Runs a one-to-one video consultation room on Tencent TRTC. onCreate reads room, user and role
 * details from the Intent, builds the TRTC parameters, wires RoomController, RenderHelper and the
 * layout manager, and then requests the meeting booking and checks permissions. prepareLocalMedia
 * enters the room once permissions are settled. It is guarded by permissionState, so only one of
 * its paths fires. The booking decides whether the user may stay, and it drives a one-second
 * countdown that raises a one-minute toast and an ending dialog. SDK callbacks add, mute and
 * remove video views in the layout. exitVideoRoom is the single exit path: it closes the meeting
 * or opens the evaluation screen, then finishes.
 */
package lib.ut.im.activity;

import lib.ut.im.R;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import lib.network.response.ApiResponse;
import lib.ut.activity.dialog.VideoCountdownDialog;
import lib.ut.adapter.trtc.MediaManager;
import lib.ut.adapter.trtc.RoomController;
import lib.ut.adapter.trtc.StreamListener;
import lib.ut.adapter.trtc.chat.BaseChatFragment;
import lib.ut.adapter.trtc.media.MediaConfig;
import lib.ut.adapter.trtc.media.MediaSettings;
import lib.ut.adapter.trtc.render.RenderHelper;
import lib.ut.api.ApiConfig;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.im.model.IMUser;
import lib.ut.im.model.event.EventListener;
import lib.ut.model.CustomEVal;
import lib.ut.model.VideoConsultation.VideoBooking;
import lib.ut.ui.FormatUtil;
import lib.ut.ui.PermissionUtils;
import lib.ut.view.PermissionHintDialog;
import lib.ut.view.trtcwidget.videolayout.TRTCVideoLayoutManager;
import lib.ys.activity.NetworkActivityEx;
import lib.ys.config.SplashConfig;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

public class VideoRoomActivity extends NetworkActivityEx implements View.OnClickListener,
        ITXLivePlayListener, RoomController.RoomListener, StreamListener, RenderHelper.RenderListener, EventListener
{
    /**
     * Log tag used for every Log call in this activity.
     */
    private static final String TAG = "VideoRoomActivity";
    /**
     * Request code passed to PermissionUtils.requestPermissions and matched in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE = 1001;
    public static final String APP_SCENE_EXTRA = "app_scene";
    public static final String ROLE_EXTRA = "role";
    public static final String AUTO_RECEIVED_VIDEO_EXTRA = "auto_received_video";
    public static final String AUTO_RECEIVED_AUDIO_EXTRA = "auto_received_audio";

    private TRTCCloud trtcCloud;
    private TRTCCloudDef.TRTCParams trtcParams;
    private RoomController roomController;
    private RenderHelper renderHelper;
    private BaseChatFragment callHelper;
    private int role;
    private TextView roomIdView;

    private TextView countDownView;
    /**
     * Scene value passed straight to RoomController. It defaults to 0 when the Intent has no
     * APP_SCENE_EXTRA.
     */
    private int appScene;
    private int sdkAppId;
    private String userSig;
    private int roomId;
    private String uid;
    /**
     * Meeting booking loaded by the bookingTaskId request. It stays null until that request
     * succeeds, so every check on it treats null as "not the host" and "not in progress".
     */
    private VideoBooking booking;
    private String fromId;
    private String toId;

    private Handler handler;

    /**
     * Task ids that route responses in parseResponse and onRequestSuccess. They only need to
     * differ from each other and from the base class's ids.
     */
    private int bookingTaskId = 608;
    private int evaluateTaskId = 609;

    private boolean autoReceiveVideo = true;
    private boolean autoReceiveAudio = true;

    private TextView switchCamView;

    /**
     * Id of the last remote user whose stream became available. It is written only in
     * updateRemoteVideo.
     */
    private String rendererUserId = "";

    /**
     * Starts at 10, not in milliseconds from a real clock, until countdownTask replaces it with
     * endTime minus now. Because 10 is not below 5, an early exit does not open the evaluation
     * screen.
     */
    private long remainingMillis = 10;

    /**
     * Cleared the first time the ending dialog is shown, so each booking load shows that dialog at
     * most once.
     */
    private boolean endingDialogPending = true;

    /**
     * Never reset, so the one-minute toast appears at most once per activity.
     */
    private boolean oneMinuteHintShown = false;

    /**
     * 1 means local media has not been prepared yet. Each path that calls prepareLocalMedia first
     * sets it back to 0, so the room is entered only once.
     */
    private int permissionState = 0;

    private PermissionHintDialog permissionDialog = null;

    private VideoCountdownDialog endingDialog = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Intent信息


        Intent intent = getIntent();
        // When no role extra is given, the user joins as an anchor and publishes camera and
        // microphone.
        appScene = intent.getIntExtra(APP_SCENE_EXTRA, 0);
        sdkAppId = ApiConfig.getImAppId();
        userSig = IMUser.getInstance().getString(IMUser.IMUserField.user_sig);
        roomId = intent.getIntExtra("room_id", 0);
        uid = intent.getStringExtra("uid");
        role = intent.getIntExtra(ROLE_EXTRA, TRTCCloudDef.TRTCRoleAnchor);
        autoReceiveVideo = intent.getBooleanExtra(AUTO_RECEIVED_VIDEO_EXTRA, true);
        autoReceiveAudio = intent.getBooleanExtra(AUTO_RECEIVED_AUDIO_EXTRA, true);

        fromId = intent.getStringExtra("from_id");
        toId = intent.getStringExtra("to_id");


        handler = new Handler();

        // The TRTC params must exist before initTrtc and initViews, which both read
        // trtcParams.userId.
        trtcParams = new TRTCCloudDef.TRTCParams(sdkAppId, uid, userSig, roomId, "", "");
        trtcParams.role = role;

        // When the booking's callee id from the Intent equals this user, a record id is attached.
        // Example: sdkAppId 1400, uid "42" and room 7 give "1400_42_7".
        if (StringUtils.isNotEmpty(toId) && toId.equals(uid)) {
            Log.e(TAG,"I am expert!");
            trtcParams.userDefineRecordId = sdkAppId + "_"+ uid + "_" + roomId;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Android requires requestWindowFeature before setContentView, so the window flags come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_activity_video_room);

        // The controllers and views must exist before checkPermissions, because it can call
        // prepareLocalMedia right away.
        initTrtc();
        initViews();
        permissionState = 1;
        checkPermissions();
        executeRequest(bookingTaskId, ApiRequests.getMeeting(roomId));
    }

    /**
     * The anchor starts a local preview, enables video and audio, and starts publishing with the
     * current publish config. Any other role has local video and audio disabled. Both paths enter
     * the room last, after the media state is set.
     */
    private void prepareLocalMedia()
    {
        MediaSettings mediaSettings = MediaManager.getInstance().getSettings();
        MediaConfig mediaConfig = MediaManager.getInstance().getConfig();

        if (trtcParams.role == TRTCCloudDef.TRTCRoleAnchor) {
            startLocalVideo();

            mediaSettings.setVideoEnabled(true);
            roomController.startPublish();

            mediaConfig.setAudioEnabled(true);

            roomController.setPublishConfig(mediaConfig.getPublishConfig());
        } else {
            mediaSettings.setVideoEnabled(false);
            mediaConfig.setAudioEnabled(false);
        }
        roomController.enterRoom();
    }

    /**
     * Stops the local preview and removes its view before leaving the TRTC room. It can run more
     * than once, for example from onError and then again from onDestroy.
     */
    private void leaveRoom()
    {
        stopLocalVideo();
        roomController.exitRoom();
    }


    /**
     * Only exit path. The host, whose id matches the booking's toId, sends the exit-meeting
     * request. Anyone else opens the evaluation screen, but only once remainingMillis has dropped
     * below 5, meaning the countdown has reached the end time. A failure, such as a non-numeric
     * uid in isCurrentUserToId, is logged, and finish still runs.
     */
    private void exitVideoRoom()
    {

        try {
            // 结束聊天室
            if (isCurrentUserToId())
                sendRequest(evaluateTaskId, ApiRequests.exitMeeting(roomId), true);

            // 跳转评价页
            if (!isCurrentUserToId() && remainingMillis < 5)
            {
                Intent intent = new Intent("yt.co.app.app.evaluate");
                intent.putExtra("evaluateType", 1);
                intent.putExtra("targetId", (long) roomId);
                // companyId is added only when toId parses as a number; otherwise it is omitted.
                if (StringUtils.isNumeric(toId)) {
                    intent.putExtra("companyId", Long.valueOf(toId));
                }
                startActivity(intent);
            }
        }
        catch (Exception e) {
            Log.e(TAG, "Expert exit video meeting error:" + e.getMessage());
        }

        finish();
    }


    /**
     * True only when a booking is loaded and its toId equals the numeric uid. Long.valueOf throws
     * NumberFormatException if uid is null or not a number.
     */
    private boolean isCurrentUserToId() {
        return  booking != null &&
                booking.getLong(VideoBooking.VideoBookingField.toId) == Long.valueOf(uid).longValue();
    }

    private void initViews()
    {
        findViewById(R.id.trtc_ib_back).setOnClickListener(this);
        findViewById(R.id.hangup).setOnClickListener(this);
        switchCamView = (TextView) findViewById(R.id.switch_cam);
        switchCamView.setOnClickListener(this);

        roomIdView = (TextView) findViewById(R.id.trtc_tv_room_id);
        roomIdView.setText(getString(R.string.video_consultation));

        countDownView = (TextView) findViewById(R.id.tv_count_down);



        // layoutManager is declared below but assigned here. It must be set before any stream
        // callback or prepareLocalMedia uses it.
        layoutManager = (TRTCVideoLayoutManager) findViewById(R.id.trtc_video_view_layout);
        layoutManager.setMySelfUserId(trtcParams.userId);
    }

    private TRTCVideoLayoutManager layoutManager;

    private void initTrtc()
    {
        // All helpers share this one TRTCCloud instance, which onDestroy releases last.
        trtcCloud = TRTCCloud.sharedInstance(this);

        roomController = new RoomController(trtcCloud, trtcParams, appScene);
        roomController.setRoomListener((RoomController.RoomListener) this);
        roomController.setStreamListener((StreamListener) this);
        // Passes false plus the two auto-receive flags from the Intent.
        roomController.configure(false, autoReceiveVideo, autoReceiveAudio);

        renderHelper = new RenderHelper(trtcCloud, this, false);
        renderHelper.setSelfUserId(trtcParams.userId);

        callHelper = new BaseChatFragment(trtcCloud, trtcParams);

    }

    @Override
    public void onClick(View v)
    {
        int i = v.getId();
        // Both the back button and hang-up take the same exit path, so leaving by either one
        // closes or evaluates the meeting.
        if (i ==  R.id.trtc_ib_back || i ==  R.id.hangup) {
            exitVideoRoom();
        } else if (i == R.id.switch_cam) {
            roomController.switchCamera();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Helpers are torn down before the shared TRTCCloud instance is destroyed, because each of
        // them holds a reference to it.
        super.onDestroy();
        leaveRoom();
        roomController.destroy();
        renderHelper.destroy();
        callHelper.destroy();
        TRTCCloud.destroySharedInstance();
    }

    @Override
    public Object parseResponse(int taskId, ApiResponse response) throws Exception
    {
        // Booking responses are parsed from the "data" item into VideoBooking. Exit-meeting
        // responses are parsed as CustomEVal. Other task ids go to the base class.
        return taskId == bookingTaskId ?
                ApiParser.parseItemAt(response.getText(), VideoBooking.class, "data") :
                taskId == evaluateTaskId ?
                        ApiParser.parseItem(response.getText(), CustomEVal.class) :
                        super.parseResponse(taskId, response);
    }


    @Override
    public void onRequestSuccess(int taskId, Object response)
    {
        // A booking response that is not a success changes nothing: there is no countdown and no
        // exit. The exit-meeting response is accepted and ignored.
        if (taskId == bookingTaskId)
        {
            ApiResult result = (ApiResult) response;
            if (result.isSuccess())
            {
                booking = (VideoBooking) result.getData();

                // When the meeting is in progress, the countdown state is reset and the first tick
                // is scheduled one second later. Otherwise the user is told the meeting has ended
                // and leaves.
                if (isMeetingInProgress()) {
                    remainingMillis = 10;
                    endingDialogPending = true;
                    handler.postDelayed(countdownTask, 1000);
                }
                else
                {
                    ToastUtil.show("会议已结束！", Toast.LENGTH_LONG);
                    exitVideoRoom();
                }
            }
        }
        else if (taskId == evaluateTaskId)
        {
        }
        else super.onRequestSuccess(taskId, response);
    }


    /**
     * The host counts status 3 or 4 as in progress; everyone else needs exactly 4. A missing
     * booking counts as not in progress.
     */
    private boolean isMeetingInProgress()
    {
        boolean result = false;

        if (booking != null)
        {
            int meetingStatus = booking.getInt(VideoBooking.VideoBookingField.meetingStatus);
            if (isCurrentUserToId())
            {
                result = (meetingStatus == 3 || meetingStatus == 4);
            }
            else
            {
                result = (meetingStatus == 4);
            }
        }

        return result;
    }


    /**
     * Runs on the main-thread Handler once per second and stops when the activity is finishing. It
     * keeps rescheduling while remainingMillis > 0. Example: an end time 9000 ms away shows the
     * remaining time, opens the ending dialog (9000 <= 10000) and shows the one-minute toast (9000
     * <= 60000) on the same tick. If endTime is null, remainingMillis keeps its last value and the
     * task keeps polling.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing())
            {
                Long endTime = null;
                if (booking != null) {
                    endTime = booking.getLong(VideoBooking.VideoBookingField.endTime);
                }
                if (endTime != null) {
                    remainingMillis = endTime - System.currentTimeMillis();
                    countDownView.setVisibility(View.VISIBLE);
                    countDownView.setText(FormatUtil.formatMinutesSeconds(remainingMillis));
                    // The dialog opens only once, and only when no earlier ending dialog is still
                    // showing.
                    if (remainingMillis <= 10000 &&
                            (endingDialog == null || !endingDialog.isShowing()) &&
                            endingDialogPending) {
                        endingDialogPending = false;
                        showEndingDialog();
                    }
                    if (!oneMinuteHintShown && remainingMillis <= 60000) {
                        oneMinuteHintShown = true;
                        ToastUtil.show(getString(R.string.one_minute_hint), Toast.LENGTH_LONG);
                    }
                }

                if (remainingMillis > 0) {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };


    /**
     * Follows the controller's current role: an anchor starts the preview and publishing, and any
     * other role stops both.
     */
    private void toggleVideoStream()
    {
        if (roomController.getRole() == TRTCCloudDef.TRTCRoleAnchor)
        {
            startLocalVideo();
            roomController.startPublish();
        }
        else
        {
            stopLocalVideo();
            roomController.stopPublish();
        }
    }


    private void startLocalVideo()
    {
        // Local video uses stream type 0 under the user's own id. stopLocalVideo removes the view
        // with that same key.
        TXCloudVideoView videoView = layoutManager.createVideoView(trtcParams.userId, 0);
        roomController.setLocalView(videoView);
        roomController.startPreview();
    }


    private void stopLocalVideo()
    {
        roomController.stopPreview();
        layoutManager.removeVideoView(trtcParams.userId, 0);
    }


    private void onStreamReady()
    {

    }


    private void resetCrossRoom()
    {
    }


    /**
     * When a stream is available, its view is reused or created and rendered. When it is not,
     * rendering stops, and only a sub-stream view is removed. A big-stream view stays in place and
     * is shown as muted. The layout is refreshed in every case.
     */
    private void updateRemoteVideo(String userId, int streamType, boolean available)
    {
        if (available)
        {
            TXCloudVideoView videoView = layoutManager.findVideoView(userId, streamType);

            if (videoView == null)
            {
                videoView = layoutManager.createVideoView(userId, streamType);
            }

            if (videoView != null)
                renderHelper.renderView(userId, streamType, videoView);

            if (!userId.equals(rendererUserId))
            {
                rendererUserId = userId;
            }
        }
        else
        {
            renderHelper.stopRender(userId, streamType);
            if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB)
            {
                layoutManager.removeVideoView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
            }
        }

        if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
        {
            layoutManager.setVideoMute(userId, !available);
        }

        renderHelper.refresh();
    }


    @Override
    public void onEnterRoom(long elapsed)
    {
        // A non-negative elapsed value is the join time in ms. A negative value means joining
        // failed, and the activity leaves the room but stays open.
        if (elapsed >= 0)
        {
            if (!isFinishing())
                Toast.makeText(this, "加入房间成功，耗时 " + elapsed + " 毫秒", Toast.LENGTH_SHORT).show();
            renderHelper.refresh();
        }
        else
        {
            if (!isFinishing())
                Toast.makeText(this, "加入房间失败", Toast.LENGTH_SHORT).show();
            leaveRoom();
        }
    }


    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo)
    {
        Toast.makeText(this, "onError: " + errMsg + "[" + errCode + "]", Toast.LENGTH_SHORT).show();
        // Leaves the TRTC room before the exit request and finish().
        leaveRoom();
        exitVideoRoom();
    }


    @Override
    public void onRemoteUserEnterRoom(String userId)
    {
    }


    @Override
    public void onRemoteUserLeaveRoom(String userId, int role)
    {
        // Both views of the leaving user are removed, because either stream may have been shown.
        renderHelper.removeUser(userId);
        layoutManager.removeVideoView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        layoutManager.removeVideoView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
        renderHelper.refresh();

        // 如果网络问题/其他问题，专家离开后呼叫方如果没主动点击结束... 当前呼叫方也自动退出视频房间
        if (!userId.equals(uid.toString()) )
        {
            boolean isCurentUserCallFrom = booking != null && booking.getLong(VideoBooking.VideoBookingField.fromId) == Long.valueOf(uid).longValue();    //  当前用户是发起方

            if (isCurentUserCallFrom)
            {
                ToastUtil.show("专家已离开了当前视频房间！", Toast.LENGTH_LONG);
                exitVideoRoom();
            }
        }
    }


    @Override
    public void onUserVideoAvailable(String userId, boolean mute)
    {
        // The SDK flag is passed through as the availability argument of updateRemoteVideo.
        updateRemoteVideo(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mute);
    }


    @Override
    public void onUserSubStreamAvailable(String userId, boolean mute)
    {
        updateRemoteVideo(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, mute);
    }


    @Override
    public void onUserAudioAvailable(String userId, boolean mute)
    {
    }


    @Override
    public void onFirstVideoFrame(String uid, int type, int videoWidth, int videoHeight)
    {
        Log.i(TAG, "onFirstVideoFrame: userId = " + uid + " streamType = " + type + " width = " + videoWidth + " height = " + videoHeight);
    }


    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume)
    {
        // Updates each user's volume indicator, one entry at a time, in the order the SDK reports
        // them.
        for (int i = 0; i < userVolumes.size(); i++){
            layoutManager.updateVolume(userVolumes.get(i).userId, userVolumes.get(i).volume);
        }
    }


    @Override
    public void onStatistics(TRTCStatistics statistics)
    {
    }


    @Override
    public void onConnectOtherRoom(String userId, int err, String errMsg)
    {
        resetCrossRoom();
        // An error code of 0 means the cross-room connection succeeded.
        if (err == 0)
        {
            Toast.makeText(this, "跨房连麦成功", Toast.LENGTH_LONG).show();
        }
        else
        {
            Toast.makeText(this, "跨房连麦失败", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onDisConnectOtherRoom(int result, String reason)
    {
    }


    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality finalQuality, ArrayList<TRTCCloudDef.TRTCQuality> qualityList)
    {
        // The local user's quality comes first, then each remote user's in list order.
        layoutManager.updateQuality(finalQuality.userId, finalQuality.quality);

        for (TRTCCloudDef.TRTCQuality trtcQuality : qualityList)
        {
            layoutManager.updateQuality(trtcQuality.userId, trtcQuality.quality);
        }
    }


    @Override
    public void onAudioEffectFinished(int effectId, int errorCode)
    {
        Toast.makeText(this, "effect id = " + effectId + " 播放结束 code = " + errorCode, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message)
    {
        if (message != null && message.length > 0)
        {
            String s = "";
            try
            {
                // If decoding fails, s stays empty and the toast shows no message text.
                s = new String(message, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            ToastUtil.show("收到" + userId + "的消息：" + s);
        }
    }


    @Override
    public void onRecvSEIMsg(String userId, byte[] message)
    {
        if (message != null && message.length > 0)
        {
            String s = "";
            try
            {
                s = new String(message, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            ToastUtil.show("收到" + userId + "的消息：" + s);
        }
    }


    @Override
    public void onLayoutVisibleChanged(boolean visible)
    {
        // Shows or hides every video view at once, following RenderHelper.
        if (visible) {
            layoutManager.showAll();
        } else {
            layoutManager.hideAll();
        }
    }


    @Override
    public void onRoomReady()
    {
        onStreamReady();
    }


    @Override
    public void onMainRoomChanged(boolean inMainRoom)
    {
        // The user's own view is marked muted while outside the main room.
        layoutManager.setVideoMute(trtcParams.userId, !inMainRoom);
    }


    @Override
    public void onMixUsedChanged(boolean mixUsed)
    {

    }


    /**
     * RenderHelper calls this to get a target view; it creates one on demand, so it does not
     * return null unless creation fails.
     */
    @Override
    public TXCloudVideoView getVideoView(String userId, int type)
    {
        TXCloudVideoView res = layoutManager.findVideoView(userId, type);
        if (res == null) {
            res = layoutManager.createVideoView(userId, type);
        }
        return res;
    }


    @Override
    public void onVideoMuteChanged(String userId, boolean mute)
    {
        layoutManager.setVideoMute(userId, mute);
    }


    @Override
    public void onPlayEvent(int e, Bundle bundle)
    {

    }


    @Override
    public void onNetStatus(Bundle bundle)
    {

    }


    @Override
    public void onEvent2(int event, Object data)
    {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            case PERMISSION_REQUEST_CODE:
                // An interrupted request delivers an empty result array
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {
                    permissionState = 0;
                    prepareLocalMedia();
                }
                else
                {
                    ToastUtil.show("权限被禁用,无法进入房间！");
                    exitVideoRoom();
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * When any of the four permissions is missing, the hint dialog decides what happens next.
     * Otherwise local media is prepared once, guarded by permissionState.
     */
    private void checkPermissions()
    {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (PermissionUtils.lacksPermissions(this, permissions))
        {
            showPermissionDialog(permissions);
        }
        else
        {
            if (permissionState == 1)
            {
                permissionState = 0;
                prepareLocalMedia();
            }
        }
    }


    private void showPermissionDialog(final ArrayList<String> permissions)
    {
        // Only one hint dialog is kept; a previous one is dismissed before it is replaced.
        if (permissionDialog != null)
            permissionDialog.dismiss();

        permissionDialog = new PermissionHintDialog(this);

        permissionDialog.setCancelable(false);
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
            }
        });
        permissionDialog.showDetailedHint(getString(R.string.remind),
                getString(R.string.video_request_permission_hint), getString(R.string.cancel), getString(R.string.confirm),
                new PermissionHintDialog.PermissionHintListener() {
                    @Override
                    public void onCancel()
                    {
                        permissionDialog.dismiss();
                        permissionDialog = null;
                        if (permissionState == 1)
                        {
                            permissionState = 0;
                            prepareLocalMedia();
                        }
                    }


                    @Override
                    public void onConfirm()
                    {
                        permissionDialog.dismiss();
                        permissionDialog = null;
                        // The result arrives in onRequestPermissionsResult with
                        // PERMISSION_REQUEST_CODE.
                        PermissionUtils.requestPermissions(VideoRoomActivity.this, permissions, PERMISSION_REQUEST_CODE);
                    }
                });
        permissionDialog.show();
    }


    /**
     * Any dismissal of the ending dialog, however it happens, leaves the room through
     * exitVideoRoom. Confirm does nothing of its own beyond what the dialog does itself.
     */
    private void showEndingDialog()
    {
        if (endingDialog != null)
            endingDialog.dismiss();

        endingDialog = new VideoCountdownDialog(this, booking);

        endingDialog.setConfirmCallback(new SplashConfig.ConfirmCallback() {
            @Override
            public void onConfirm(Object... result)
            {
            }
        });

        endingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                exitVideoRoom();
            }
        });

        endingDialog.show();
    }

}
