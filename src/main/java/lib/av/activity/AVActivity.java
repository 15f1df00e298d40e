/*
 * Drives one call screen: initData reads the AVInfo and mode from the Intent and publishes them
 * through AVCallUtil and CallSession; setViews either rings or sends the invite through
 * CallManager; accept starts a once-a-second duration tick; hangUp sends the end signal once
 * before finishing. onDestroy undoes all shared state: the timer, the ring, the current call and
 * the active flag.
 */
package lib.av.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import lib.av.AVCallUtil;
import lib.av.CallManager;
import lib.av.CallSession;
import lib.av.SoundPoolMgr;
import lib.av.model.AVInfo;
import lib.ut.R;
import lib.ut.activity.base.BaseActivity;

/**
 * The app's own call screen over the IM call signals. Modes: 0 an outgoing video call, 2 an
 * outgoing voice call (the invite signal goes out at once), 1 an incoming video call, 3 an incoming
 * voice call (it rings until answered or refused). Hanging up sends the end signal with the
 * duration; a call never answered goes out as cancelled (duration 0).
 */
public class AVActivity extends BaseActivity {

    private static final String KEY_INFO = "av_info";
    private static final String KEY_MODE = "av_mode";

    /**
     * Static, so it covers every instance; set in initData and cleared in onDestroy.
     */
    private static boolean active;

    private final Handler timer = new Handler(Looper.getMainLooper());
    private AVInfo info;
    private int mode;
    /**
     * Stays 0 until accept runs, and hangUp reads 0 as never connected.
     */
    private long connectedAt;
    /**
     * Guards hangUp so the hang-up button followed by back sends only one end signal.
     */
    private boolean ended;
    private TextView stateView;
    private View acceptView;

    public static Intent newIntent(Context context, AVInfo info, int mode) {
        Intent intent = new Intent(context, AVActivity.class)
                .putExtra(KEY_INFO, info)
                .putExtra(KEY_MODE, mode);
        // Android needs NEW_TASK to start an activity from a context that is not an Activity, such
        // as a service or the application.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, AVInfo info, int mode) {
        context.startActivity(newIntent(context, info, mode));
    }

    /**
     * Whether a call screen is open.
     */
    public static boolean isActive() {
        return active;
    }

    @Override
    public int getContentViewId() {
        return R.layout.av_activity;
    }

    @Override
    public void initData() {
        active = true;
        info = (AVInfo) getIntent().getSerializableExtra(KEY_INFO);
        // An empty AVInfo stands in when the Intent carries none, so later reads of info need no
        // null checks.
        if (info == null) {
            info = new AVInfo();
        }
        mode = getIntent().getIntExtra(KEY_MODE, 0);
        // Modes 0 and 1 map to call type 1 (video); modes 2 and 3 map to 0 (voice). A missing mode
        // defaults to 0, an outgoing video call.
        AVCallUtil.setCallType(mode == 0 || mode == 1 ? 1 : 0);
        CallSession.setCurrentInfo(info);
    }

    @Override
    public void findViews() {
        stateView = findView(R.id.av_tv_state);
        acceptView = findView(R.id.av_btn_accept);
    }

    @Override
    public void setViews() {
        TextView nameView = findView(R.id.av_tv_name);
        nameView.setText(info.getString(AVInfo.InfoKey.other_name));
        findView(R.id.av_btn_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        });
        acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });
        // An incoming call shows the accept button and plays sound 1, the ring. An outgoing call
        // hides the button and sends signal 0, the invite, at once.
        if (isIncoming()) {
            stateView.setText(mode == 1 ? R.string.av_incoming_video : R.string.av_incoming_audio);
            acceptView.setVisibility(View.VISIBLE);
            SoundPoolMgr.getInstance().play(1);
        } else {
            stateView.setText(R.string.av_calling);
            acceptView.setVisibility(View.GONE);
            CallManager.getInstance().sendCallSignal(0, null);
        }
    }

    private boolean isIncoming() {
        return mode == 1 || mode == 3;
    }

    /**
     * The ring stops first; connectedAt is set before the first tick, because the tick reads it.
     */
    private void accept() {
        SoundPoolMgr.getInstance().stop();
        acceptView.setVisibility(View.GONE);
        connectedAt = SystemClock.elapsedRealtime();
        // Running the tick at once shows 00:00 straight away rather than after a second.
        tick.run();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long seconds = (SystemClock.elapsedRealtime() - connectedAt) / 1000;
            // For example, 75 seconds after accepting, this shows 01:15 after the duration label.
            stateView.setText(getString(R.string.av_duration) + String.format("%02d:%02d", seconds / 60, seconds % 60));
            timer.postDelayed(this, 1000);
        }
    };

    private void hangUp() {
        if (!ended) {
            ended = true;
            // For example, hanging up 75 seconds after accept stores 75; hanging up before any
            // accept stores 0.
            long duration = connectedAt == 0 ? 0 : (SystemClock.elapsedRealtime() - connectedAt) / 1000;
            // The duration goes into info before the signal, and info is the object CallSession
            // holds, so the listeners can read it while sending.
            info.put(AVInfo.InfoKey.duration, duration);
            CallManager.getInstance().sendCallSignal(1, null);
        }
        // The screen always finishes, even on a second call after the signal already went out.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back counts as hanging up, so leaving the screen still sends the end signal.
        hangUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending tick so it does not keep rescheduling after the screen is gone.
        timer.removeCallbacksAndMessages(null);
        SoundPoolMgr.getInstance().stop();
        CallSession.setCurrentInfo(null);
        active = false;
    }
}
