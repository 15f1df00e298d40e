package lib.ut.im.util;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;

import lib.ut.ui.AppManager;
import lib.ys.LogUtil;

/**
 * Records one voice message at a time into the cache directory (AMR). getDuration is the length of
 * the last recording in whole seconds; getFilePath its file.
 */
public class VoiceRecorder {

    private static final String TAG = VoiceRecorder.class.getSimpleName();

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long duration;

    public void start() {
        stopRecorder();
        duration = 0;
        File dir = new File(AppManager.getCachePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        filePath = new File(dir, "voice_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            LogUtil.logErrorMsgThrowable(TAG, "start", e);
            stopRecorder();
            startTime = 0;
            filePath = null;
            return;
        }
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startTime != 0) {
            duration = (SystemClock.elapsedRealtime() - startTime) / 1000;
            startTime = 0;
        }
        stopRecorder();
    }

    private void stopRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                // stopped before any sound was taken
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Seconds, for example 0 for a tap shorter than a second.
     */
    public long getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }
}
