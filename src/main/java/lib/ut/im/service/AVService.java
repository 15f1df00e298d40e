/*
 * Service that listens to the call manager and turns call events into signal messages for the
 * other party. sendCallSignal fills a Signal from the current call info and the user's profile,
 * and picks the live type. It then stores the sender extension in extraData and calls sendSignal.
 * sendSignal attaches that extension, sets offline push text and sends the message one-to-one to
 * the call's other user. Event 19 opens the single chat screen for the given profile.
 */
package lib.ut.im.service;

import android.content.Intent;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMValueCallBack;

import lib.av.CallManager;
import lib.av.CallSession;
import lib.av.model.AVInfo;
import lib.ut.im.activity.ChatSingleActivity;
import lib.ut.im.model.Signal;
import lib.ut.im.model.chat.msg.SignalMessage;
import lib.ut.im.model.event.ObserverHub;
import lib.ut.im.util.ChatMessageFactory;
import lib.ut.model.Profile;
import lib.ut.service.BaseService;
import lib.ys.LogUtil;
import lib.ys.util.DateUtil;

public class AVService extends BaseService implements CallManager.CallListener {

	/**
	 * Built by sendCallSignal just before sendSignal reads it; a direct sendSignal call reuses
	 * whatever was stored last, or null before any call.
	 */
	private byte[] extraData;

	@Override
	public void onCreate() {
		super.onCreate();
		// Paired with unregister in onDestroy so manager callbacks stop once the service is gone.
		CallManager.getInstance().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CallManager.getInstance().unregister(this);
	}

	@Override
    protected void handleIntent(Intent intent) {

    }

	@Override
	public void onEvent(int event, Object data) {
		switch (event) {
			case 19:
				ChatSingleActivity.startWithProfile(this, (Profile)data);
				break;
		}
	}

	@Override
	public void sendCallSignal(int signal, Object extra) {
		AVInfo i = CallSession.getCurrentInfo();
		// With no current call nothing is built or sent.
		if(i != null) {
			// time_interval is the current time in seconds minus 10; a clock of 1000 s stores 990.
			Signal s = (Signal) new Signal()
					.put(Signal.SignalField.group_id, "")
					.put(Signal.SignalField.video_type, CallSession.getVideoType())
					.put(Signal.SignalField.user_id, Profile.getInstance().getUid())
					.put(Signal.SignalField.user_name, Profile.getInstance().getRealName())
					.put(Signal.SignalField.header_url, Profile.getInstance().getHeaderUrl())
					.put(Signal.SignalField.other_uid, i.getString(AVInfo.InfoKey.other_id))
					.put(Signal.SignalField.other_user_type, i.getInt(AVInfo.InfoKey.other_user_type))
					.put(Signal.SignalField.other_name, i.getString(AVInfo.InfoKey.user_name))
					.put(Signal.SignalField.other_url, i.getString(AVInfo.InfoKey.other_avatar))
					.put(Signal.SignalField.room_id, i.getString(AVInfo.InfoKey.room_id))
					.put(Signal.SignalField.time_interval, (System.currentTimeMillis()/1000 - 10))
					;


			switch (signal) {
				case 0:
					/**
					 * liveType=0 视频邀请
					 * liveType=1 通话结束
					 * liveType=2 通话取消
					 * ____________________________________
					 * videoType=1 视频通话, 其他为语音通话
					 * ____________________________________
					 * 视频时长：
					 * videoDuringtime="视频时长"
					 */
					s.put(Signal.SignalField.live_type,0);
					break;
				case 1:
					// A zero duration marks the call as cancelled (live type 2) rather than ended
					// (1); the formatted duration is attached either way.
					long duration = CallSession.getCurrentInfo().getLong(AVInfo.InfoKey.duration);
					s.put(Signal.SignalField.video_during, DateUtil.formatDuration(duration, "mm:ss"));
					if (duration != 0) {
						s.put(Signal.SignalField.live_type,1);
					}else {
						s.put(Signal.SignalField.live_type,2);
					}
					break;
				// Signal codes other than 0 and 1 return here, before extraData is touched, so
				// nothing is sent.
				default:
					return;
			}

			extraData = ChatMessageFactory.buildProfileExtWithIds(
					i.getString(AVInfo.InfoKey.other_name),
					i.getString(AVInfo.InfoKey.other_avatar),
					"0","100");
			sendSignal(s);
		}
	}

	protected void sendSignal(Signal signal){
		SignalMessage m = new SignalMessage(signal);
		TIMMessage message = m.getMessage();
		ChatMessageFactory.attachExt(message, extraData);

		//离线推送消息设置
		TIMMessageOfflinePushSettings sendSetting = new TIMMessageOfflinePushSettings();
		sendSetting.setEnabled(true);
		// Push text follows the live type: an invitation naming the sender, with video when
		// video_type is 1 and audio otherwise, a fixed end-of-call text, or a cancellation with
		// the sender's name. Any other type leaves the text unset.
		switch (signal.getInt(Signal.SignalField.live_type)){
			case 0:
				String type = null;
				if (signal.getInt(Signal.SignalField.video_type) == 1){
					type = "视频聊天";
				}else {
					type = "音频聊天";
				}
				sendSetting.setDescr(signal.getString(Signal.SignalField.user_name)+"邀请你"+type);
				break;
			case 1:
				sendSetting.setDescr("通话结束");
				break;
			case 2:
				sendSetting.setDescr(signal.getString(Signal.SignalField.user_name)+"通话取消");
				break;
		}
		TIMMessageOfflinePushSettings.IOSSettings iosSettings = sendSetting.getIosSettings();
		iosSettings.setBadgeEnabled(true);
		iosSettings.setSound("/path/to/sound/file");
		sendSetting.setIosSettings(iosSettings);

		message.setOfflinePushSettings(sendSetting);
		message.setTimestamp(System.currentTimeMillis() / 1000);
		// The recipient is read again from the current call, so this needs an active call session.
		TIMConversation c = TIMManager.getInstance().getConversation(TIMConversationType.C2C,
				CallSession.getCurrentInfo().getString(AVInfo.InfoKey.other_id));

		c.sendMessage(message, new TIMValueCallBack() {

			@Override
			public void onSuccess(Object data) {
				onMessageSent((TIMMessage) data);
			}

			@Override
			public void onError(int i, String s) {
				LogUtil.logErrorTag(AVService.this.logTag, "onError: desc = " + s);
			}

			public void onMessageSent(TIMMessage msg) {
				LogUtil.logErrorTag(AVService.this.logTag, "onSuccess()" + msg);
				ObserverHub.getInstance().notifyEvent(1);
			}
		});
		// Event 2 fires as soon as the send starts, before its outcome is known; event 1 fires
		// only from the success callback.
		ObserverHub.getInstance().notifyEvent(2, message);
	}

}
