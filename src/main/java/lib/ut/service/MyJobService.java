/*
 * Reports job start and end to a caller through a Messenger taken from the start intent, and
 * stands in for real work by waiting a duration read from the job's extras before finishing. The
 * messenger is set only in onStartCommand, so if the service is only bound sendMessage just logs.
 * onStartJob keeps the job open by returning true and ends it with jobFinished from a delayed
 * Runnable on the main thread; onStopJob also reports end and asks for no retry.
 */
package lib.ut.service;

import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * @Description: Job服务<br />
 * JobService 完全运行在主线程,当job超过处理范围时,请使用异步,并设置jobFinished
 */
@RequiresApi(api = 21)
public class MyJobService extends JobService {
    private static final String TAG = MyJobService.class.getSimpleName();

    private Messenger messenger;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "Service created");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "Service destroyed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 获取 Intent 中的 Messager ,用于 job 回调
        messenger = intent.getParcelableExtra(MSG_MESSENGER_KEY);
        return START_NOT_STICKY;
    }

    /**
     * 以下方法执行在主线程
     */
    @Override
    public boolean onStartJob(final JobParameters params) {
        // 通知主程序,任务开始
        sendMessage(MSG_START, params.getJobId());

        // Bundle.getLong returns 0 when the key is absent, so the Runnable then runs almost at
        // once.
        long duration = params.getExtras().getLong(WORK_DURATION_KEY);

        new Handler().postDelayed(new Runnable() {
            public void run() {

                // 通知主程序,任务完成
                sendMessage(MSG_END, params.getJobId());

                // 任务同步完成后
                jobFinished(params, false);
            }
        }, duration);

        Log.i(TAG, "on start job: " + params.getJobId());

        // true keeps the job running until jobFinished is called from the delayed Runnable.
        return true; // Answers the question: "Is there still work going on?"
    }

    /**
     * 以下方法执行在主线程
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        // 任务异常结束
        sendMessage(MSG_END, params.getJobId());

        Log.i(TAG, "on stop job: " + params.getJobId());

        // false means a stopped job is not rescheduled.
        return false; // Answers the question: "Should this job be retried?"
    }

    private static final int MSG_START = 2;

    private static final int MSG_END = 3;

    private static final String MSG_MESSENGER_KEY = "lib.ut.MESSENGER_INTENT_KEY";

    private static final String WORK_DURATION_KEY = "lib.ut.WORK_DURATION_KEY";

    // 与主 程序回调交流
    private void sendMessage(int messageID, @Nullable Object params) {
        // Null when the service was bound rather than started with a messenger, so there is nobody
        // to reply to.
        if (messenger == null) {
            Log.d(TAG, "Service is bound, not started. There's no callback to send a message to.");
            return;
        }
        Message m = Message.obtain();
        m.what = messageID;
        // The job id is boxed into obj; callers read what for MSG_START or MSG_END.
        m.obj = params;
        try {
            messenger.send(m);
        } catch (RemoteException e) {
            // A failed send is only logged; the job continues regardless.
            Log.e(TAG, "Error passing service object back to activity.");
        }
    }

}
