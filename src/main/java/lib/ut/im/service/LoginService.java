/*
 * Logs the current IM user into the IM SDK and keeps retrying that login. onCreate posts a login
 * message to a main-thread handler. loginIm reads the user id and signature, opens local storage
 * first when offline, then logs in, retrying after 5 seconds on error codes 6200 and 6208. A
 * successful login starts the message service, installs connection, status, group and refresh
 * listeners, turns on offline push and sends event 7. The service stops on any GlobalObservable
 * notification, or on event 4, which also logs out.
 */
package lib.ut.im.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUser;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;

import java.util.List;
import java.util.Observable;

import lib.ut.api.ApiConfig;
import lib.ut.im.model.IMUser;
import lib.ut.im.model.event.ObserverHub;
import lib.ut.service.BaseService;
import lib.ys.LogUtil;
import lib.ys.inst.GlobalObservable;
import lib.ys.listener.ObserverListener;
import lib.ys.util.MemoryUtil;
import lib.ys.util.MemoryUtil;
import lib.ys.util.StringUtils;
import lib.ys.util.TimeUtil;

/**
 * 登陆IM
 */
public class LoginService extends BaseService implements ObserverListener {

    /**
     * Read once when the class loads; the SDK receives it as a string.
     */
    public static final int sdkAppId = ApiConfig.getImAppId();
    /**
     * 是否已经被销毁
     */
    private boolean destroyed = false;
    /**
     * 上次登录的用户ID
     */
    private String userId;

    /**
     * 登录消息
     */
    private static final int MSG_LOGIN = 0;


    /**
     * Created in onCreate on the main looper and set to null in onDestroy; every message it
     * handles, whatever its what, runs loginIm.
     */
    private Handler handler;


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logErrorIfEnabledMsg(logTag, "LoginService is run  !!!!!! ");
        // Removed again in onDestroy; while registered, update stops the service.
        GlobalObservable.getInstance().addObserver(this);
        handler = new Handler(getMainLooper())  {
            @Override
            public void handleMessage(Message msg) {
                loginIm();
            }
        };
        // Posting instead of calling loginIm directly lets onCreate return before the login
        // starts.
        handler.sendEmptyMessage(MSG_LOGIN);
    }

    @Override
    protected void handleIntent(Intent intent) {
        String id = IMUser.getInstance().getString(IMUser.IMUserField.id);
        LogUtil.logErrorIfEnabledMsg(logTag, "onHandleIntent is run  !!!!!! ");
        // Only an id different from the last attempted one triggers a new login, so repeated
        // starts for the same user do nothing here.
        if(!id.equals(userId)) {
            LogUtil.logErrorIfEnabledMsg(logTag, "onHandleIntent is run &&&& !id.equals(mID) !!!!!");
            loginIm();
        }
    }

    private void loginIm() {
        String id = IMUser.getInstance().getString(IMUser.IMUserField.id);
        // Recorded before the empty check, so an empty id is also remembered and a later intent
        // with the same empty id is skipped.
        userId = id;
        LogUtil.logErrorIfEnabledMsg(logTag, "IMUser id ======  " + id);
        if (!StringUtils.isEmpty(id)) {
            final TIMUser user = new TIMUser();
            user.setAppIdAt3rd(String.valueOf(sdkAppId));
            user.setIdentifier(id);

            String userSig = IMUser.getInstance().getString(IMUser.IMUserField.user_sig);

            LogUtil.logErrorIfEnabledMsg(logTag, "KSdkAppId ======  " + sdkAppId);
            LogUtil.logErrorIfEnabledMsg(logTag, "userSig ======  ***");
            // Offline, local storage is opened first, but login is still attempted right after, so
            // event 7 can be sent from both success paths.
            if (!MemoryUtil.isNetworkAvailable()) {
                TIMManager.getInstance().initStorage(
                        String.valueOf(sdkAppId), new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                LogUtil.logErrorIfEnabledMsg(logTag,"onError: s = " + s);
                            }

                            @Override
                            public void onSuccess() {
                                LogUtil.logErrorIfEnabledMsg(logTag,"onSuccess()");
                                sendEvent(7);
                            }
                        }
                );
            }
            TIMManager.getInstance().login(user.getIdentifier(), userSig,
                    new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            LogUtil.logErrorIfEnabledMsg(logTag,"login error : code " + code + " " + desc);
                            // Only 6200 and 6208 lead to a retry; any other code ends the attempt
                            // until a new intent or message arrives.
                            switch (code) {
                                case 6200:
                                    scheduleRetry();
                                    break;
                                case 6208:
                                    scheduleRetry();
                                    break;
                            }
                        }

                        @Override
                        public void onSuccess() {
                            LogUtil.logErrorIfEnabledMsg(logTag, "im login success !!!!!!! ");
                            startService(new Intent(LoginService.this, MessageService.class));
                            // 确保实例已创建
                            ObserverHub.getInstance();
                            // These listeners mostly log; only the refresh callbacks forward to
                            // the hub, as event 1 with or without the changed conversations.
                            TIMUserConfig config = new TIMUserConfig()
                                    .setUserStatusListener(new TIMUserStatusListener() {
                                        @Override
                                        public void onForceOffline() {
                                            Log.i(logTag, "onForceOffline");
                                        }

                                        @Override
                                        public void onUserSigExpired() {
                                            Log.i(logTag, "onUserSigExpired");
                                        }
                                    })
                                    .setConnectionListener(new TIMConnListener() {
                                        @Override
                                        public void onConnected() {
                                            Log.i(logTag, "onConnected");
                                        }

                                        @Override
                                        public void onDisconnected(int code, String desc) {
                                            Log.i(logTag, "onDisconnected");
                                        }

                                        @Override
                                        public void onWifiNeedAuth(String name) {
                                            Log.i(logTag, "onWifiNeedAuth");
                                        }
                                    })
                                    .setGroupEventListener(new TIMGroupEventListener() {
                                        @Override
                                        public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                                            Log.i(logTag, "onGroupTipsEvent, type: " + elem.getTipsType());
                                        }
                                    })
                                    .setRefreshListener(new TIMRefreshListener() {
                                        @Override
                                        public void onRefresh() {
                                            Log.i(logTag, "onRefresh");
                                            ObserverHub.getInstance().notifyEvent(1);
                                        }

                                        @Override
                                        public void onRefreshConversation(List<TIMConversation> conversations) {
                                            Log.i(logTag, "onRefreshConversation, conversation size: " + conversations.size());
                                            ObserverHub.getInstance().notifyEvent(1, conversations);
                                        }
                                    });

                            TIMManager.getInstance().setUserConfig(config);

                            //离线推送
                            TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                            settings.setEnabled(true);
                            TIMManager.getInstance().setOfflinePushSettings(settings);

                            sendEvent(7);
                        }
                    });
        }
    }

    private boolean isNetworkAvailable() {
        return MemoryUtil.isNetworkAvailable();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any notification from the global observable stops this service, whatever its data.
        stopSelf();
    }

    @Override
    public void onEvent(int event, Object data) {
        // Logs out of the SDK, clears the stored IM user and stops the service without waiting for
        // the logout result.
        if(event == 4) {
            TIMManager.getInstance().logout(new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    LogUtil.logErrorIfEnabledMsg(logTag, s);
                }

                @Override
                public void onSuccess() {
                }
            });
            IMUser.getInstance().logout();
            stopSelf();
        }
    }

    private void scheduleRetry() {
        // destroyed is checked first, so the handler, null after onDestroy, is not touched then.
        // The hasMessages check keeps at most one retry queued: two quick failures still give a
        // single retry 5 s later.
        if(!destroyed && !handler.hasMessages(MSG_LOGIN)) {
            handler.sendEmptyMessageDelayed(MSG_LOGIN, TimeUtil.secondsToMillis(5));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Makes SDK callbacks that arrive later skip scheduling retries; pending login messages
        // are removed before the handler is dropped.
        destroyed = true;
        GlobalObservable.getInstance().deleteObserver(this);
        if(handler != null && handler.hasMessages(MSG_LOGIN)) {
            handler.removeMessages(MSG_LOGIN);
        }
        handler = null;
    }
}
