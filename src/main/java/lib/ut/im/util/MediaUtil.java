/*
 * Plays audio on one shared MediaPlayer, from a file path or an open stream. The completion
 * listener is stored so it can be reattached whenever prepareAndGetDuration swaps in a new player.
 * Starting any playback first fires the stored listener, which lets the caller end the previous
 * playback's state.
 */
package lib.ut.im.util;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

import lib.ut.AppUT;

/**
 * 可以针对Stream进行播放
 */

public class MediaUtil {

  public interface PlayCompleteListener{
    public void onComplete();
  }


  private static final String TAG = "MediaUtil";
  private MediaPlayer player;
  private static MediaUtil INSTANCE = new MediaUtil();
  private PlayCompleteListener listener;
  private MediaUtil(){
    player = new MediaPlayer();
  }

  public static MediaUtil getInstance(){
    return INSTANCE;
  }

  public MediaPlayer getPlayer(){
    return player;
  }

  /**
   * The listener is bound to the current player and also kept, because a player made later by
   * prepareAndGetDuration does not inherit it.
   */
  public void setPlayCompleteListener(final PlayCompleteListener playCompleteListener) {
    if(player != null) {
      player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
          playCompleteListener.onComplete();
        }
      });
    }
    this.listener = playCompleteListener;
  }

  public void playStream(FileInputStream fis){
    try {
      // Fires the completion callback before the new clip starts, so any UI tied to the old clip
      // is reset.
      if(listener!=null){
        listener.onComplete();
      }
      // reset must come before setDataSource. prepare is synchronous, and an IOException is only
      // logged, which leaves playback not started.
      player.reset();
      player.setDataSource(fis.getFD());
      player.prepare();
      player.start();
    }catch (IOException e){
      Log.e(TAG,"play error:" +e);
    }
  }

  public void playFile(String fname){
    try {
      if(listener!=null){
        listener.onComplete();
      }
      player.reset();
      player.setDataSource(fname);
      player.prepare();
      player.start();
    } catch (IOException e){
      Log.e(TAG,"play error:" +e);
    }
  }

  public void stop(){
    // Stopping a player that is not playing is skipped.
    if(player!=null && player.isPlaying()){
      player.stop();
    }
  }

  /**
   * MediaPlayer.create returns an already prepared player, or null on failure, which maps to -1.
   * On success the old player is released and replaced, and the duration is returned in
   * milliseconds.
   */
  public long prepareAndGetDuration(String fileName){
    MediaPlayer created = MediaPlayer.create(AppUT.getAppContext(),Uri.parse(fileName));
    if(created == null){
      return -1;
    }
    player.release();
    player = created;
    if(listener != null){
      setPlayCompleteListener(listener);
    }
    return player.getDuration();
  }




}
