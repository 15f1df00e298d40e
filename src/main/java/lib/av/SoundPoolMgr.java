package lib.av;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import lib.ys.AppEx;

/**
 * Short sounds of the chat and the call screen: 1 the ring of a call, 2 the tone of a new message.
 */
public class SoundPoolMgr {

    private static SoundPoolMgr instance;

    private Ringtone playing;

    public static synchronized SoundPoolMgr getInstance() {
        if (instance == null) {
            instance = new SoundPoolMgr();
        }
        return instance;
    }

    public void play(int sound) {
        stop();
        Uri uri = RingtoneManager.getDefaultUri(sound == 1
                ? RingtoneManager.TYPE_RINGTONE : RingtoneManager.TYPE_NOTIFICATION);
        if (uri == null) {
            return;
        }
        playing = RingtoneManager.getRingtone(AppEx.getContext(), uri);
        if (playing != null) {
            playing.play();
        }
    }

    public void stop() {
        if (playing != null) {
            playing.stop();
            playing = null;
        }
    }
}
