/*
 * Hosts a web page for video consultations and turns the page's callbacks into native dialogs, API
 * requests and screen changes. Booking, setting a time, cancelling and refusing each follow one
 * path: a callback opens a dialog, its confirm sends exeNetworkReq with a request code,
 * onNetworkResponse parses the reply for that code, and onNetworkSuccess shows a toast and reloads
 * url. The activity registers with ObserverHub in initData and unregisters in onDestroy, and
 * signal events of type 101 offer to join a live room. After any pause, handler2 reloads the page
 * one second after resuming.
 */
package yt.co.app.activity.VideoConsultation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import lib.network.response.ApiResponse;
import lib.ut.activity.WebViewActivity;
import lib.ut.activity.dialog.AppointmentVideoRemindDialog;
import lib.ut.activity.dialog.MeetingDescDialog;
import lib.ut.activity.dialog.RefuseVideoExtraDialog;
import lib.ut.activity.dialog.RefuseVideoExtraViewDialog;
import lib.ut.activity.dialog.SetDateTimeDialog;
import lib.ut.api.ApiConfig;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.dialog.ConfirmDialog2;
import lib.ut.im.model.Signal;
import lib.ut.im.model.SignalContent;
import lib.ut.im.model.event.EventListener;
import lib.ut.im.model.event.ObserverHub;
import lib.ut.model.CustomEVal;
import lib.ut.model.Profile;
import lib.ut.model.VideoConsultation.VideoBooking;
import lib.ut.stats.EventBus;
import lib.ys.config.SplashConfig;
import lib.ys.model.EntityParser;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import yt.co.app.R;

/**
 * Also listens for hub events through onEvent2, so it receives room signals while it is
 * registered.
 */
public class VideoWebViewActivity extends WebViewActivity implements EventListener {

    /**
     * Each dialog field holds the last instance shown, so the matching method can dismiss it
     * before it builds a new one and two copies never stack.
     */
    private MeetingDescDialog meetingDescDialog;
    private SetDateTimeDialog videoTimeDialog;
    private AppointmentVideoRemindDialog bookingChoiceDialog;

    private RefuseVideoExtraDialog remarkDialog;
    private RefuseVideoExtraViewDialog meetingLinkDialog;

    /**
     * Replaced on every room signal; dismissing the old one also fires its dismiss listener, which
     * reloads the page.
     */
    public ConfirmDialog2 tipDialog;

    /**
     * Created in initData; onResume posts refreshTask on it.
     */
    protected Handler handler2;

    /**
     * Static, so the value written by newIntent is shared by every instance, and a later call
     * overwrites it.
     */
    static String topMenuId;
    /**
     * Each code ties a request to its branch in onNetworkResponse and onNetworkSuccess; a code
     * that equals one the parent handles would hide the parent's branch.
     */
    private int bookingRequestCode = 605;//预约视频咨询
    private int setTimeRequestCode = 606;//设置视频咨询时间
    private int enterRoomRequestCode = 607;//发送第一个进入视频咨询的socket请求
    private int cancelRequestCode = 610;//专家或普通用户在预约阶段取消视频咨询
    private int refuseRequestCode = 611;//专家在预约阶段拒绝视频咨询


    /**
     * Stores the page url under "data" and the menu id both in the static field and under "id".
     */
    public static Intent newIntent(@NonNull Context from, @Nullable String title, @NonNull String url,
                                   String topMenuId) {
        VideoWebViewActivity.topMenuId = topMenuId;
        Log.e("VideoWebViewActivity", "url " + url);
        return new Intent(from, VideoWebViewActivity.class)
                .putExtra("title", title).putExtra("data", url).putExtra("id", topMenuId);
    }

    @Override
    public void initData() {
        super.initData();
        // Must stay paired with the unregister in onDestroy so the hub keeps no reference to a
        // destroyed activity.
        ObserverHub.getInstance().register(this);
        handler2 = new Handler();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_web_view;
    }

    @Override
    public void findViews() {
        super.findViews();
    }

    @Override
    public void setViews() {
        super.setViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume does not reload, because needsRefresh starts false; after the first
        // pause it stays true, so each later resume reloads after 1000 ms.
        if (needsRefresh) {
            handler2.postDelayed(refreshTask, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        needsRefresh = true;
    }

    @Override
    protected void onDestroy() {
        ObserverHub.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    protected int getPageType() {
        return 2;
    }

    /**
     * Set by onPause and read by onResume.
     */
    boolean needsRefresh = false;
    /**
     * Reloads whatever url the page currently has.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadUrl(url);
        }
    };

    /**
     * Returns true if the parent handled the retry; otherwise it reloads the page itself and
     * returns false.
     */
    @Override
    public boolean onRetryClick() {
        if (super.onRetryClick()) {
            return true;
        } else {
            loadUrl(url);
            return false;
        }
    }

    /**
     * Titles that contain "iutou" are ignored. With no title yet, the page title is taken even if
     * empty; after that, only a non-empty title that has no "HTTP" in any case and differs from
     * the stored one replaces it.
     */
    @Override
    public void onTitleChanged(String t) {
        if (StringUtils.isNotEmpty(t) && t.contains("iutou")) {//正文中有iutou不显示
        } else {
            if (StringUtils.isEmpty(title)) {//title无内容
                // The width limit is 16 times the text size; at a 40 px text size the title is cut
                // with "…" beyond 640 px.
                float maxWith = titleView.getTextSize();
                t = StringUtils.ellipsize(t, titleView.getTextSize(), maxWith * 16, "…");
                title = t;
                titleView.setText(t);
            } else if (StringUtils.isNotEmpty(t) && !t.toUpperCase().contains("HTTP")) {
                if (!title.equals(t)) {
                    float maxWith = titleView.getTextSize();
                    t = StringUtils.ellipsize(t, titleView.getTextSize(), maxWith * 16, "…");
                    title = t;
                    titleView.setText(t);
                }
            }
        }
    }

    /**
     * Sends a user who is not logged in to login and stops there.
     */
    public void newDemand(String demandSerId2ndStr) {
        Profile profile = Profile.getInstance();
        if (!profile.isLogin()) {
            onNeedLogin();
            return;
        }

        Intent intent = new Intent("yt.co.app.app.co_new_demand_edit");
        intent.putExtra("country_id", profile.getCountry());
        // The id arrives as a string and is parsed here, so a non-numeric value throws
        // NumberFormatException.
        intent.putExtra("demand_serv_id_2nd", Integer.parseInt(demandSerId2ndStr));
        intent.putExtra("uid", profile.getUid());
        startActivity(intent);
    }

    /**
     * 当js调用时，隐藏底部
     */
    public void showWebViewFooter(boolean isShowWebViewFooter) {
        // Hides the footer view by its layout id.
        goneView(findView(R.id.web_view_layout_footer));
    }

    @Override
    public void setShareEnabled(boolean isCanShare) {
        // This flag also decides in onKeyDown whether Back moves through the page history.
        this.canShare = isCanShare;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps back in the web history only when there is history and sharing is on;
        // otherwise the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack() && canShare) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public Object onNetworkResponse(int requestCode, ApiResponse res) throws Exception {
        if (requestCode == bookingRequestCode) {
            return ApiParser.parseItem(res.getText(), CustomEVal.class);
        } else if (requestCode == setTimeRequestCode) {
            return ApiParser.parseItem(res.getText(), CustomEVal.class);
        } else if (requestCode == enterRoomRequestCode) {
            return ApiParser.parseItem(res.getText(), CustomEVal.class);
        } else if (requestCode == cancelRequestCode) {
            return ApiParser.parseItem(res.getText(), CustomEVal.class);
        } else if (requestCode == refuseRequestCode) {
            return ApiParser.parseItem(res.getText(), CustomEVal.class);
        }
        return super.onNetworkResponse(requestCode, res);
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object result) {
        if (requestCode == bookingRequestCode) {
            ApiResult r = (ApiResult) result;
            if (r.isSuccess()) {
                // Only the booking branch clears the loading indicator before showing the "booked"
                // choice dialog.
                hideLoading();
                //发送预约视频请求成功，根据type展示页面 1:展示’已预约‘页面，2：展示填写会议主题页面后展示’等待客服确定时间‘页面
                showBookingChoice(1);
            } else {
                ToastUtil.show(r.getMessage(), 1);
            }
        } else if (requestCode == setTimeRequestCode) {
            ApiResult r = (ApiResult) result;
            if (r.isSuccess()) {
                ToastUtil.show(getString(R.string.set_service_time_ok));
                // Reloads so the page shows the booking's new state.
                loadUrl(url);
            } else {
                ToastUtil.show(r.getMessage(), 1);
            }
        } else if (requestCode == enterRoomRequestCode) {

        } else if (requestCode == cancelRequestCode) {
            ApiResult r = (ApiResult) result;
            if (r.isSuccess()) {
                ToastUtil.show(getString(R.string.cancel_video_ok));
                loadUrl(url);
            } else {
                ToastUtil.show(r.getMessage(), 1);
            }
        } else if (requestCode == refuseRequestCode) {
            ApiResult r = (ApiResult) result;
            if (r.isSuccess()) {
                ToastUtil.show(getString(R.string.refuse_video_ok));
                loadUrl(url);
            } else {
                ToastUtil.show(r.getMessage(), 1);
            }
        } else {
            super.onNetworkSuccess(requestCode, result);
        }
    }

    @Override
    public void onEvent2(int type, Object data) {
        switch (type) {
            case 101: {
                try {
                    Signal signal = (Signal) data;
                    // The signal's content field is itself parsed into a SignalContent entity to
                    // read the room id.
                    SignalContent entity = EntityParser.parse(SignalContent.class, signal.getString(Signal.SignalField.content));
                    final Integer roomId = entity.getInt(SignalContent.SignalContentField.roomId);
                    // A missing room id and a room id of 0 both count as no room, so the page is
                    // only refreshed.
                    if (roomId == null || roomId == 0) {
                        loadUrl(url);
                    } else {

                        if (tipDialog != null) {
                            tipDialog.dismiss();
                        }
                        tipDialog = new ConfirmDialog2(this);
                        tipDialog.setTitle(R.string.str_article_tip);
                        tipDialog.setContent(R.string.str_video_tip_content_living);
                        tipDialog.setConfirmText(R.string.str_video_tip_btn_living);
                        tipDialog.setConfirmListener(new SplashConfig.ConfirmCallback() {
                            @Override
                            public void onConfirm(Object... rest) {
                                // The current user id is sent as both uid and from_id when joining
                                // from a signal.
                                Long mUid = Profile.getInstance().getLong(Profile.ProfileField.uid);
                                Intent intent = new Intent("lib.ut.im.video_room");
                                intent.putExtra("uid", mUid.toString());//当前用户id
                                intent.putExtra("room_id", roomId);//房间号
                                intent.putExtra("from_id", mUid.toString());
                                startActivity(intent);
                            }
                        });
                        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                loadUrl(url);
                            }
                        });
                        tipDialog.show();

                        // Both events are sent with no payload once the tip dialog is shown.
                        EventBus.getInstance().send(34, null);
                        EventBus.getInstance().send(35, null);
                    }
                } catch (Exception e) {
                    // Any failure in this branch, such as data that is not a Signal or content
                    // that does not parse, falls back to reloading the page.
                    loadUrl(url);
                }

            }
            break;
        }
    }

    /**
     * 预约视频咨询
     */
    @Override
    public void onAppointExpert(final Long service_2id) {
        // Nothing happens for a user who is not logged in.
        Profile profile = Profile.getInstance();
        if (profile.isLogin()) {
            //判断用户等级
            if (Profile.getInstance().getUserType() == 100) {
                int userLevel = profile.getInt(Profile.ProfileField.level);
                if (userLevel > 2) {//用户等级大于2,预约视频咨询
                    //先显示输入预约原因的dialog
                    showBookingDialog(service_2id);
                } else {
                    //用户等级不大于2，显示预约提示
                    showBookingChoice(2);
                }
            } else {
                //如果不是vip用户则提示购买vip
                ConfirmDialog2 dialog2 = new ConfirmDialog2(this);
                dialog2.setTitle(R.string.str_article_tip);
                dialog2.setContent(R.string.video_appointment_vip_tip);
                dialog2.setConfirmText(R.string.str_article_tip_ok);
                dialog2.setConfirmListener(new SplashConfig.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object... rest) {
                        // The VIP page url carries the user's level, e.g. level 1 gives
                        // "buyvip.html?user_level=1".
                        Intent intent = WebViewActivity.buildIntent(VideoWebViewActivity.this,
                                null, ApiConfig.getSiteUrl() + "buyvip.html?user_level"
                                        + "=" + Profile.getInstance().getInt(Profile
                                        .ProfileField.level), "60");
                        intent.putExtra("isCanShare", true);
                        intent.putExtra("share_url", ApiConfig.getSiteUrl() + "buyvip.html?share=true");
                        startActivity(intent);
                    }
                });
                dialog2.show();
            }
        }
    }

    /**
     * 显示输入预约原因的dialog，确认后发送预约请求
     */
    private void showBookingDialog(final Long service_2id) {
        if (meetingDescDialog != null) {
            meetingDescDialog.dismiss();
        }

        meetingDescDialog = new MeetingDescDialog(VideoWebViewActivity.this);
        // The dialog passes the typed description as rest[0].
        meetingDescDialog.setConfirmListener(new SplashConfig.ConfirmCallback() {
            @Override
            public void onConfirm(Object... rest) {
                String meetingDesc = (String) rest[0];
                // A null expert id or an empty description sends no request.
                if (service_2id == null || !StringUtils.isNotEmpty(meetingDesc)) {
                    return;
                }
                VideoBooking videoBooking = new VideoBooking();
                // fromId is the current user and toId is the booked expert's id.
                videoBooking.put(VideoBooking.VideoBookingField.fromId, (Object) Profile.getInstance().getUid());
                videoBooking.put(VideoBooking.VideoBookingField.toId, service_2id);
                videoBooking.put(VideoBooking.VideoBookingField.meetingDesc, (Object) meetingDesc);
                exeNetworkReq(bookingRequestCode, ApiRequests.createMeeting(videoBooking));
            }
        });

        meetingDescDialog.show();
    }

    /**
     * @param type 1,发送预约请求成功后展示；
     *             2，用户等级不足时展示
     */
    private void showBookingChoice(int type) {
        if (bookingChoiceDialog != null) {
            bookingChoiceDialog.dismiss();
        }

        bookingChoiceDialog = new AppointmentVideoRemindDialog(VideoWebViewActivity.this, type);
        // The dialog passes the user's choice as rest[0]: 1 opens a booking list, 2 opens the VIP
        // page, and any other value does nothing.
        bookingChoiceDialog.setConfirmListener(new SplashConfig.ConfirmCallback() {
            @Override
            public void onConfirm(Object... rest) {
                int choice = (int) rest[0];
                Intent intent = null;
                if (choice == 1) { // 进入预约列表
                    Profile profile = Profile.getInstance();
                    // User type 100 with isExpert "1" opens the tabbed list, user type 100
                    // otherwise opens BookingListActivity, and any other type opens
                    // BookingExpertListActivity.
                    if (profile.getUserType() == 100) {
                        String isExchange = profile.getString(Profile.ProfileField.isExpert);
                        if ("1".equals(isExchange)) {
                            intent = new Intent(VideoWebViewActivity.this, BookingListTabActivity.class);
                        } else {
                            intent = new Intent(VideoWebViewActivity.this, BookingListActivity.class);
                        }
                    } else {
                        intent = new Intent(VideoWebViewActivity.this, BookingExpertListActivity.class);
                    }
                    startActivity(intent);
                } else if (choice == 2) {// 开通vip
                    intent = WebViewActivity.buildIntent(VideoWebViewActivity.this, null, ApiConfig.getSiteUrl() + "buyvip.html?user_level" + "=" + Profile.getInstance().getInt(Profile.ProfileField.level), "60");
                    intent.putExtra("isCanShare", true);
                    intent.putExtra("share_url", ApiConfig.getSiteUrl() + "buyvip.html?share=true");
                    startActivity(intent);
                }
            }
        });

        bookingChoiceDialog.show();
    }

    /**
     * @param videoBookingId 视频预约的id
     * @param status         1弹出时间选择框，3、4进入视频咨询房间，8展示使用外部软件沟通的链接
     * @param fromId
     * @param toId
     * @param appendUrl      使用外部软件沟通的跳转链接
     */
    @Override
    public void onAppointOperate(Long videoBookingId, Integer status, String fromId, String toId, String appendUrl) {
        // A call with a null id or status is ignored.
        if (videoBookingId == null || status == null) {
            return;
        }

        Log.d(TAG, "appointVideoOperate meetingId：" + videoBookingId + "," +
                "meetingStatus：" + status);

        switch (status) {
            case 1: {//视频预约成功，弹出时间选择框
                onAppointAccepted(videoBookingId);
            }
            break;
            case 3: {
                Long currentUid = Profile.getInstance().getLong(Profile.ProfileField.uid);
                // Entry for status 3 is allowed only when toId equals the current uid; a
                // non-numeric toId throws NumberFormatException.
                if (StringUtils.isNotEmpty(toId)
                        && Long.valueOf(toId).longValue() == currentUid.longValue()) {
                    //当前用户为专家，进入视频咨询房间
                    enterVideoRoom(videoBookingId, fromId, toId);
                    break;
                } else {
                    //当前用户为客户，无权限进入视频咨询房间
                    ToastUtil.show(getString(R.string.expert_not_enter_video));
                    break;
                }
            }
            case 4: {//进入房间
                // Unlike status 3, status 4 enters without checking who the user is.
                enterVideoRoom(videoBookingId, fromId, toId);
            }
            break;
            case 8: {
                // Status 8 shows the outside meeting link; other statuses, including 2 and 5 to 7,
                // do nothing.
                appendTimestamp(appendUrl);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 设置视频咨询时间
     *
     * @param meetingId 预约Id
     */
    @Override
    public void onAppointAccepted(final Long meetingId) {
        if (videoTimeDialog != null) {
            videoTimeDialog.dismiss();
        }

        videoTimeDialog = new SetDateTimeDialog(this);
        // The dialog passes the chosen time in milliseconds as rest[0]; a null time sends nothing.
        videoTimeDialog.setConfirmListener(new SplashConfig.ConfirmCallback() {
            @Override
            public void onConfirm(Object... rest) {
                Long timeMillis = (Long) rest[0];
                if (timeMillis != null) {
                    Log.d(TAG, "setVideoTime timeMillis：" + timeMillis);
                    VideoBooking videoBooking = new VideoBooking();
                    // The request carries only the booking id and the new start time.
                    videoBooking.put(VideoBooking.VideoBookingField.id, meetingId);
                    videoBooking.put(VideoBooking.VideoBookingField.startTime, timeMillis);
                    exeNetworkReq(setTimeRequestCode, ApiRequests.updateMeetingTime(videoBooking));
                }
            }
        });

        videoTimeDialog.show();
    }

    private void enterVideoRoom(Long videoBookingId, String fromId, String toId) {
        // A null booking id, or a user who is not logged in, does nothing.
        if (videoBookingId == null) {
            return;
        }

        Profile profile = Profile.getInstance();
        if (profile != null && profile.isLogin()) {
            Long currentUid = profile.getLong(Profile.ProfileField.uid);
            // The booking id becomes the room number through intValue, so ids above 2147483647
            // wrap, e.g. 2147483648 becomes -2147483648.
            int roomId = videoBookingId.intValue();
            boolean isExpert = StringUtils.isNotEmpty(toId)
                    && Long.valueOf(toId).longValue() == currentUid.longValue();
            // The expert side is the one whose uid equals toId; only it sends the IM message of
            // code 101 with a body like {"roomId": 12}, and both sides then open the room.
            if (isExpert) {
                //发送进入视频咨询房间的请求
                JSONObject jo = new JSONObject();
                try {
                    jo.put("roomId", roomId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The room is opened right after the request is sent, without waiting for its
                // reply.
                exeNetworkReq(enterRoomRequestCode, ApiRequests.sendIm(101, jo.toString()));
            }
            Intent intent = new Intent("lib.ut.im.video_room");
            intent.putExtra("uid", currentUid.toString());//当前用户id
            intent.putExtra("room_id", roomId);//房间号
            intent.putExtra("from_id", fromId);
            intent.putExtra("to_id", toId);
            startActivity(intent);
        }
    }

    private void appendTimestamp(String appendUrl) {
        // Any previous link dialog is dismissed first, even when the new link is blank and no
        // dialog follows.
        if (meetingLinkDialog != null) {
            meetingLinkDialog.dismiss();
        }

        if (StringUtils.isBlank(appendUrl)) {
            return;
        }
        try {
            appendUrl = URLDecoder.decode(appendUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        meetingLinkDialog = new RefuseVideoExtraViewDialog(this, appendUrl);
        // Confirming the link dialog takes no action here.
        meetingLinkDialog.setConfirmListener(new SplashConfig.ConfirmCallback() {
            @Override
            public void onConfirm(Object... rest) {

            }
        });
        meetingLinkDialog.show();
    }

    /**
     * 专家或普通用户在预约阶段取消视频咨询
     *
     * @param meetingId 要取消的预约id
     */
    @Override
    public void onAppointCancel(Long meetingId) {
        // A null id only shows a toast; no request is sent.
        if (meetingId == null) {
            ToastUtil.show("meetingId is null!");
        } else {
            // On success, onNetworkSuccess shows the cancel toast and reloads the page.
            exeNetworkReq(cancelRequestCode, ApiRequests.cancelMeeting(meetingId));
        }
    }

    /**
     * 专家在预约阶段拒绝视频咨询
     *
     * @param meetingId 要拒绝的预约id
     */
    @Override
    public void onAppointRefuse(final Long meetingId) {
        if (meetingId == null) {
            ToastUtil.show("meetingId is null!");
        } else {
            if (remarkDialog != null) {
                remarkDialog.dismiss();
            }
            remarkDialog = new RefuseVideoExtraDialog(VideoWebViewActivity.this);
            // The dialog passes the refusal remark as rest[0]; an empty remark sends nothing, so
            // the expert must give a reason.
            remarkDialog.setConfirmListener(new SplashConfig.ConfirmCallback() {
                @Override
                public void onConfirm(Object... rest) {
                    String remark = (String) rest[0];
                    if (StringUtils.isNotEmpty(remark)) {
                        // On success, onNetworkSuccess shows the refuse toast and reloads the
                        // page.
                        exeNetworkReq(refuseRequestCode, ApiRequests.refuseMeeting(meetingId, remark));
                    }
                }
            });
            remarkDialog.show();
        }
    }
}
