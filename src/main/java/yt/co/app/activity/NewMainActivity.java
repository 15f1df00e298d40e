/*
 * Hosts the app's five-tab home screen and reacts to login state, notification taps, hub events
 * and IM signals about video meetings. initData builds the fragment list and starts a main-thread
 * handler: message 2 may open the splash screen and message 3 refreshes the unread badge. The list
 * starts with HomeTabFragment for a logged-in user of type 100 and GuestTabFragment for anyone
 * else. onEvent rebuilds that same list on events 4, 16, 32 and 24 and switches tabs on event 21.
 * Meeting bookings are fetched under request code 1601; onResult passes them to
 * showVideoBookingTip, whose dialogs lead to joinVideoRoom or a booking list page.
 */
package yt.co.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import lib.ut.activity.WebViewActivity;
import lib.ut.activity.base.other.BaseMainActivity;
import lib.ut.api.ApiConfig;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.api.result.ListResult;
import lib.ut.dialog.ConfirmDialog2;
import lib.ut.im.IMManager;
import lib.ut.im.model.Signal;
import lib.ut.im.model.SignalContent;
import lib.ut.im.model.event.EventListener;
import lib.ut.im.model.event.ObserverHub;
import lib.ut.im.prefs.SpHelper;
import lib.ut.model.Profile;
import lib.ut.model.VideoConsultation.VideoBooking;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.stats.TrafficMonitor;
import lib.ut.ui.CookieUtil;
import lib.ut.ui.PermissionUtils;
import lib.ut.view.PermissionHintDialog;
import lib.ys.AppEx;
import lib.ys.config.SplashConfig;
import lib.ys.inst.Inst;
import lib.ys.model.Entity;
import lib.ys.model.EntityParser;
import lib.ys.util.MemoryUtil;
import lib.ys.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import yt.co.app.App;
import yt.co.app.R;
import yt.co.app.activity.VideoConsultation.BookingExpertListActivity;
import yt.co.app.activity.VideoConsultation.BookingListActivity;
import yt.co.app.activity.VideoConsultation.BookingListTabActivity;
import yt.co.app.activity.user.LoginActivity;
import yt.co.app.frag.home.GuestTabFragment;
import yt.co.app.frag.home.HomeTabFragment;
import yt.co.app.frag.home.MessageFragment;
import yt.co.app.frag.home.OverseasTabFragment;
import yt.co.app.frag.home.ProfileFragment2;
import yt.co.app.frag.home.ServiceTabFragment;
import yt.co.app.push.PushManager;

public class NewMainActivity extends BaseMainActivity implements EventListener{
    public static final int MODE_DEFAULT = 1;//默认模式

    /**
     * Holds the "push_message" extra read in initData, the JSON payload of a tapped notification.
     */
    private String pushMessage = "";

    /**
     * Request code for the server logout sent after a version upgrade; onResult has no branch for
     * 88, so its result only reaches the base class and the refreshUnread call made for every
     * result.
     */
    private static int requestCodeUpdate = 88;

    /**
     * Version code saved under "version_code_cache" on the previous launch; initData treats 0 or
     * less as no earlier record.
     */
    private int cachedVersionCode;

    /**
     * Created in initData; onResume and requestBankCardInfo post to it, so both rely on initData
     * having run first.
     */
    private Handler handler;

    /**
     * Set by requestPermissions so the storage permission hint is offered at most once per
     * activity instance, whether or not the user grants it.
     */
    private boolean permissionRequested = false;
    private PermissionHintDialog permissionDialog = null;

    /**
     * When true, the next onLoginRequired call only resets it to false instead of opening the
     * login page.
     */
    private boolean skipLoginRedirect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }


    @Override
    public void initData() {
        super.initData();

        // The payload is handled before the tabs are built, so a notification's web page opens on
        // top of this screen.
        pushMessage = getIntent().getStringExtra("push_message");

        if (!StringUtils.isEmpty(pushMessage)) {
            onOpenNotification(this, pushMessage);
        }
        Log.e("", "push message " + pushMessage);
        // Registers for hub events delivered to onEvent and onEvent2; onDestroy unregisters.
        ObserverHub.getInstance().register(this);

        cachedVersionCode = ConfigPrefs.getInstance().getInt("version_code_cache");//获取程序上一次记录的版本号
        Log.e("", "versionCodeCache " + cachedVersionCode);
        int latestVersionCode = MemoryUtil.getVersionCode();//获取当前应用的版本号
        // Forces a new login after an app upgrade: a cached 12 with a current 13 logs out locally,
        // tells the server and resyncs cookies, while a cached 0 (first launch) or an equal
        // version skips this.
        if (Profile.getInstance().isLogin() && cachedVersionCode > 0 && cachedVersionCode < latestVersionCode) {
            /**
             * 在缓存中找到版本号说明是升级版本，并且是先前的旧版本
             * 那么需要退出登录（调用退出登录的接口），让他去重新登录
             */
            ConfigPrefs.getInstance().put("version_code_cache", latestVersionCode);
            Profile.getInstance().logout();//退出登录（Profile对象用于记录登录的相关信息的）
            sendRequest(requestCodeUpdate, ApiRequests.logout());//调用退出登录的接口
            CookieUtil.syncCookies(AppEx.getContext(), ApiConfig.getHostPath());
        }
        // Saved on every launch so the next launch compares against this version.
        ConfigPrefs.getInstance().put("version_code_cache", latestVersionCode);
        //如果当前已经是登录状态并且是普通用户，显示HomeTabFragment
        if(Profile.getInstance().isLogin() && Profile.getInstance().getUserType() == 100){
            addFragment(new HomeTabFragment());
        }else{
            addFragment(new GuestTabFragment());
        }

        addFragment(new ServiceTabFragment());
        addFragment(new OverseasTabFragment());
        addFragment(new MessageFragment());
        addFragment(new ProfileFragment2());

        if (Profile.getInstance().isLogin()) {
            PushManager.getInstance().bindAccount(Profile.getInstance().getUid());//推送绑定账号
            // Posts event 10 after binding the push account.
            postEvent(10);

            //填写商家信息
            if (Profile.getInstance().getUserType() == 200 &&
                    Profile.getInstance().getInt(Profile.ProfileField.state) == 0) {
                Intent intent = new Intent("yt.co.app.app.bussiness_verify");
                intent.putExtra("enterType", 1);
                startActivity(intent);
            }
        }

        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 2:
                        // Opens the splash screen in navigation mode only while App.calcMode is
                        // set and activityState is 0, then sets activityState to 1 so later
                        // message 2 posts from onResume do nothing.
                        if(App.calcMode && App.activityState == 0){
                            Intent intent = new Intent(NewMainActivity.this, AppSplashActivity.class);
                            intent.putExtra("isNav", 1);
                            startActivity(intent);
                            App.activityState = 1;
                        }
                        break;
                    case 3:
                        // Defers the badge refresh through postRunnable instead of running it
                        // inside handleMessage.
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                refreshUnread();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        };

        // A logged-out user goes straight to the login page; a logged-in one gets the storage
        // permission hint if it has not been shown yet.
        if(!Profile.getInstance().isLogin()){
            onLogout();
        }
        else{
            if(!permissionRequested){
                requestPermissions();
            }
        }
    }

    @Override
    protected List<View> createTabViews() {
        // Each child of main_layout_tab becomes one tab view in layout order, so that order has to
        // match the order of the addFragment calls.
        final ViewGroup layoutTab = (ViewGroup) findView(R.id.main_layout_tab);
        List<View> tabs = new ArrayList<View>();
        for (int i = 0; i < layoutTab.getChildCount(); i++) {
            View view = layoutTab.getChildAt(i);
            tabs.add(view);
        }
        return tabs;
    }

    @Override
    protected boolean requiresLogin(int tabIndex) {
        if(tabIndex == 0){
            return false;
        }
        return true;
    }

    @Override
    protected void onLogout() {
        startActivity(LoginActivity.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The IM login service is started again on every onStart.
        IMManager.getInstance().startLoginService();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a logged-in user reloads the profile, may see the permission hint and may have
        // bookings fetched.
        if (Profile.getInstance().isLogin()) {
            loadUser();
            if(!permissionRequested){
                requestPermissions();
            }
            // Bookings are fetched only while "refresh_video_consult_list" is false; the flag is
            // set first, so later resumes skip the fetch while it stays true.
            if (!ConfigPrefs.getInstance().getBoolean("refresh_video_consult_list")) {
                ConfigPrefs.getInstance().put("refresh_video_consult_list", true);
                requestVideoBookings();
            }
        }

        // Every resume schedules message 2 after 500 ms and message 3 after 3000 ms.
        handler.sendEmptyMessageDelayed(2, 500);
        handler.sendEmptyMessageDelayed(3, 3000);//刷新未读消息
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onLoginRequired() {
        if (skipLoginRedirect) {
            skipLoginRedirect = false;
        }
        else {
            final Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected Boolean enableSwipeFinish() {
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ObserverHub.getInstance().unregister(this);
        // Runs after unregistering so no hub event reaches this activity once Inst is released.
        Inst.getInstance().release();
    }

    @Override
    public void onEvent(int eventType, Object eventParam) {
        super.onEvent(eventType, eventParam);

        switch (eventType) {
            // Logout-style rebuild: always puts GuestTabFragment first, then stops push.
            case 4:
                getTabBar().reset();
                addFragment(new GuestTabFragment());
                addFragment(new ServiceTabFragment());
                addFragment(new OverseasTabFragment());
                addFragment(new MessageFragment());
                addFragment(new ProfileFragment2());
                notifyAdapterChanged();
                PushManager.getInstance().stop();
                break;
            // Both events rebuild the tabs with the same first-tab rule as initData, then request
            // bank card info.
            case 16:
            case 32:
                getTabBar().reset();
                // 重建Fragments
                if(Profile.getInstance().isLogin() && Profile.getInstance().getUserType() == 100){
                    addFragment(new HomeTabFragment());
                }else{
                    addFragment(new GuestTabFragment());
                }
                addFragment(new ServiceTabFragment());
                addFragment(new OverseasTabFragment());
                addFragment(new MessageFragment());
                addFragment(new ProfileFragment2());

                notifyAdapterChanged();
                requestBankCardInfo();

                break;
            case 21:
                // Null or a non-string param selects tab 0; "MeFrag" selects 4, "msg" 3,
                // "knowledge" 1, "main" 0, and any other string leaves the current tab.
                if (eventParam == null) {
                    setCurrentItem(0);

                } else if (eventParam instanceof String) {
                    String tab = (String) eventParam;
                    if ("MeFrag".equals(tab)) {
                        setCurrentItem(4);
                    } else if ("main".equals(tab)) {
                        setCurrentItem(0);
                    } else if ("msg".equals(tab)) {
                        setCurrentItem(3);
                    } else if ("knowledge".equals(tab)) {
                        setCurrentItem(1);
                    }

                } else {
                    setCurrentItem(0);

                }
                break;
            // Same rebuild and bank card request as events 16 and 32.
            case 24:
                getTabBar().reset();
                if(Profile.getInstance().isLogin() && Profile.getInstance().getUserType() == 100){
                    addFragment(new HomeTabFragment());
                }else{
                    addFragment(new GuestTabFragment());
                }
                addFragment(new ServiceTabFragment());
                addFragment(new OverseasTabFragment());
                addFragment(new MessageFragment());
                addFragment(new ProfileFragment2());
                notifyAdapterChanged();
                requestBankCardInfo();
                break;
            case 20:
                startActivity(LoginActivity.class);
                break;
            case 22:
                // an invite that came through IM (message type 6) while the app is in front
                startActivity(new Intent(this, yt.co.app.activity.me.InviteDialogActivity.class)
                        .putExtra("invite_info", (java.io.Serializable) eventParam));
                break;
        }
    }

    @Override
    public void onEvent2(int eventType, Object eventParam) {
        switch (eventType){
            case 101:
                try{
                    // A 101 signal carries JSON content parsed into SignalContent; a non-zero
                    // roomId shows the join dialog, while a missing or zero roomId, or any
                    // exception from the cast or parse, refetches bookings instead.
                    Signal signal = (Signal)eventParam;
                    String content = signal.getString(Signal.SignalField.content);
                    Entity entity = EntityParser.parse(SignalContent.class, content);
                    final Integer roomId = entity.getInt(SignalContent.SignalContentField.roomId);

                    if (roomId != null && roomId != 0) {
                        //显示会议开始中的提示
                        if (confirmDialog != null) {
                            // Closes any earlier meeting dialog so only one is on screen.
                            confirmDialog.dismissDialog();
                        }
                        confirmDialog = new ConfirmDialog2(this);
                        confirmDialog.setTitleRes(R.string.str_article_tip);
                        confirmDialog.setContentRes(R.string.str_video_tip_content_living);
                        confirmDialog.setConfirmText(R.string.str_video_tip_btn_living);
                        confirmDialog.setConfirmCallback(new SplashConfig.ConfirmCallback() {
                            @Override
                            public void onConfirm(Object... params) {
                                // Opens the video room with the user's own uid as both uid and
                                // from_id and the signalled room id.
                                Long uid = Profile.getInstance().getLong(Profile.ProfileField.uid);
                                Intent intent = new Intent("lib.ut.im.video_room");
                                intent.putExtra("uid", uid.toString());
                                intent.putExtra("room_id", roomId);
                                intent.putExtra("from_id", uid.toString());
                                startActivity(intent);
                            }
                        });
                        confirmDialog.showDialog();
                    }
                    else{
                        requestVideoBookings();
                    }
                }
                catch (Exception ex){
                    requestVideoBookings();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {//主页面BackPress进行重写
        // Back leaves only when the base class's canExit allows it; otherwise it shows the
        // press-again toast.
        if(!canExit()) {
            showResToast(new int[]{R.string.toast_press_again_exit});
        }
        else{
            super.onBackPressed();
        }
    }

    private void requestBankCardInfo(){
        // Request code 1001 is handled in onResult; the badge is also refreshed 3 s later through
        // handler message 3.
        sendRequest(1001, ApiRequests.getBank());
        handler.sendEmptyMessageDelayed(3, 3000);
    }

    @Override
    public void onResult(int resultFrom, Object result) {
        super.onResult(resultFrom, result);
        // The badge is refreshed for every result, whatever its code or content.
        refreshUnread();

        if (result != null) {
            if (resultFrom == 1001) {
                // On 1001, success stores "1" under "bank_card" and failure removes the key.
                ApiResult apiResult = (ApiResult) result;
                if (apiResult.isSuccess()) {
                    SpHelper.getInstance().put("bank_card", (Object) "1");
                } else {
                    SpHelper.getInstance().remove("bank_card");
                }
                refreshUnread();
            }
            else if (resultFrom == 1601) {
                // A successful 1601 booking list decides which meeting dialog, if any, is shown.
                ListResult listResult = (ListResult) result;
                if (listResult.isSuccess()) {
                    showVideoBookingTip(listResult.getList());
                }
                refreshUnread();
            }
            else if(resultFrom == 1602){
                refreshUnread();
            }
        }
    }

    /**
     * 打开通知时执行的动作
     */
    protected void onOpenNotification(Context context, String message) {
        Log.e("", "NewMainActivity onOpenNotification message " + message);
        try {
            if (StringUtils.isNotEmpty(message)) {
                // Only msgType 3 does anything: it opens the payload's url in WebViewActivity with
                // sharing off and its share_url attached. NEW_TASK allows a non-activity context;
                // bad JSON only logs.
                JSONObject extraJson = new JSONObject(message);
                if (extraJson != null) {
                    int type = extraJson.optInt("msgType");
                    Log.e("", "NewMainActivity onOpenNotification type " + type);
                    switch (type) {
                        case 3:
                            Intent intent = WebViewActivity.buildIntent(context, null, extraJson.optString("url"), "60");
                            intent.putExtra("isCanShare", false);
                            intent.putExtra("share_url", extraJson.optString("share_url"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("", "NewMainActivity onOpenNotification Exception " + ex.getMessage());
        }
    }

    /**
     * This int overload only forwards to the base class.
     */
    public void onEvent(int eventType, int eventParam) {
        super.onEvent(eventType, eventParam);
    }

    private void requestPermissions() {
        permissionRequested = true;
        // Both external storage permissions are requested together.
        ArrayList<String> permissions = new ArrayList<String>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //先判断是否授权，没有授权才调用方法
        if (PermissionUtils.needsRequest(this, permissions)) {
            showPermissionDialog(permissions);
        }
    }

    private void showPermissionDialog(final ArrayList<String> permissions) {
        // Dismisses any earlier hint dialog before building a new one so they do not stack.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        permissionDialog = new PermissionHintDialog(this);
        // Not cancelable, so the user has to choose one of the two buttons.
        permissionDialog.setCancelable(false);
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        permissionDialog.showDetailedHint(getString(R.string.remind), getString(R.string.main_request_permission_hint), getString(R.string.cancel), getString(R.string.confirm), new PermissionHintDialog.PermissionHintListener() {
            @Override
            public void onCancel() {
                // Both buttons dismiss the dialog and clear the field; only confirm goes on to the
                // system permission request.
                permissionDialog.dismiss();
                permissionDialog = null;
            }

            @Override
            public void onConfirm() {
                permissionDialog.dismiss();
                permissionDialog = null;
                PermissionUtils.requestPermissions(NewMainActivity.this, permissions);
            }
        });
        permissionDialog.show();
    }

    /**
     * 刷新未读角标
     */
    private void refreshUnread() {
        // Triggers an unread count update for the main channel through the base class's onChanged.
        onChanged(TrafficMonitor.Channel2.main);
    }

    /**
     * 获取用户的会议申请，需要用户Id进行查询
     */
    public void requestVideoBookings() {
        // Without a uid no request is sent; page 1 with size 10000 fetches the bookings in one
        // page.
        Long uid = Profile.getInstance().getLong(Profile.ProfileField.uid);
        if(uid != null) {
            sendRequest(1601, ApiRequests.meetingList(
                    1, 10000, uid, null, 1));
        }
    }

    /**
     * 根据会议状态弹出会议进行中或会议等待中的提示对话框
     */
    public void showVideoBookingTip(List<VideoBooking> models) {
        // Status 2 counts as waiting. Status 3 or 4 shows the live dialog when the user is the
        // receiver (toId equals uid); otherwise only status 4 does. For example, a non-receiver
        // with status 3 counts as waiting instead.
        if (models != null && models.size() > 0) {
            int waitingCount = 0;
            boolean isSpecial;
            Long uid = Profile.getInstance().getLong(Profile.ProfileField.uid);
            for (final VideoBooking booking : models) {
                int meetingStatus = booking.getInt(VideoBooking.VideoBookingField.meetingStatus);
                if (meetingStatus == 2) {
                    waitingCount++;
                }
                else if (meetingStatus == 3 || meetingStatus == 4) {
                    Long toId = booking.getLong(VideoBooking.VideoBookingField.toId);
                    // The Long is unboxed and compared by value because the right side is a
                    // primitive long.
                    isSpecial = toId == uid.longValue();
                    if((isSpecial && (meetingStatus == 3 ||
                            meetingStatus == 4))||(!isSpecial && meetingStatus == 4)) {
                        if (confirmDialog != null) {
                            confirmDialog.dismissDialog();
                        }
                        confirmDialog = new ConfirmDialog2(this);
                        confirmDialog.setTitleRes(R.string.str_article_tip);
                        confirmDialog.setContentRes(R.string.str_video_tip_content_living);
                        confirmDialog.setConfirmText(R.string.str_video_tip_btn_living);
                        confirmDialog.setConfirmCallback(new SplashConfig.ConfirmCallback() {
                            @Override
                            public void onConfirm(Object... params) {
                                joinVideoRoom(booking);
                            }
                        });
                        confirmDialog.showDialog();
                        // Stops at the first live booking, so only one live dialog shows and the
                        // waiting dialog is skipped.
                        return;
                    }
                    waitingCount++;
                }
            }

            // Reached only when no booking qualified as live.
            if (waitingCount > 0) {
                //弹出会议等待处理的提示对话框
                if (confirmDialog != null) {
                    confirmDialog.dismissDialog();
                }

                //显示会议等待中的提示
                confirmDialog = new ConfirmDialog2(this);
                confirmDialog.setTitleRes(R.string.str_article_tip);
                confirmDialog.setContentRes(R.string.str_video_tip_content_waiting);
                confirmDialog.setConfirmText(R.string.str_video_tip_btn_waiting);
                confirmDialog.setConfirmCallback(new SplashConfig.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object... params) {
                        Profile profile = Profile.getInstance();
                        Intent intent;
                        // A type 100 user goes to BookingListTabActivity when isExpert is "1" and
                        // to BookingListActivity otherwise; any other type goes to
                        // BookingExpertListActivity.
                        if (profile.getUserType() == 100) {//用户进这个页面
                            if ("1".equals(profile.getString(Profile.ProfileField.isExpert)))
                                intent = new Intent(NewMainActivity.this, BookingListTabActivity.class);
                            else
                                intent = new Intent(NewMainActivity.this, BookingListActivity.class);
                        } else
                            intent = new Intent(NewMainActivity.this, BookingExpertListActivity.class);//专家进这个页面
                        startActivity(intent);
                    }
                });
                confirmDialog.showDialog();
            }
        }
    }

    /**
     * 进入视频会议页面
     */
    private void joinVideoRoom(VideoBooking booking) {
        if (booking != null) {
            Long uid = Profile.getInstance().getLong(Profile.ProfileField.uid);
            Long toId = booking.getLong(VideoBooking.VideoBookingField.toId);//接待人ID
            // Repeats the live test from showVideoBookingTip, so a booking that does not qualify
            // opens nothing.
            boolean isSpecial = toId == uid.longValue();
            int meetingStatus = booking.getInt(VideoBooking.VideoBookingField.meetingStatus);//会议状态
            if((isSpecial && (meetingStatus == 3 ||
                    meetingStatus == 4))||(!isSpecial && meetingStatus == 4)) {
                int id = booking.getInt(VideoBooking.VideoBookingField.id);//获取会议ID
                // The receiver sends IM type 101, the signal type onEvent2 handles, with the
                // booking id as roomId and the booking's fromId as toAccount, under request code
                // 1602.
                if (isSpecial) {//当前用户是接待人时，发送消息给对方
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("roomId", id);
                        jsonObject.put("toAccount", booking.getLong(VideoBooking.VideoBookingField.fromId));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendRequest(1602, ApiRequests.sendIm(101, jsonObject.toString()));
                }

                // The booking id is passed as room_id together with both party ids.
                Intent intent = new Intent("lib.ut.im.video_room");
                intent.putExtra("uid", uid.toString());
                intent.putExtra("room_id", id);
                intent.putExtra("from_id", booking.getString(VideoBooking.VideoBookingField.fromId));
                intent.putExtra("to_id", booking.getString(VideoBooking.VideoBookingField.toId));
                startActivity(intent);
            }
        }
    }

}
