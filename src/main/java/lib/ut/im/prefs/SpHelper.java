/*
 * Lazily shared preferences store named "sp", built on the application context from AppUT. When
 * BasePrefs reports an Observable update, the cached instance is dropped, so the next getInstance
 * call builds a new one.
 */
package lib.ut.im.prefs;

import android.content.Context;

import java.util.Observable;

import lib.ut.AppUT;
import lib.ys.util.prefs.BasePrefs;

public class SpHelper extends BasePrefs {
  private static final String  SP_NAME = "sp";
  public static  SpHelper getInstance(){
    if(instance == null)
      instance = new SpHelper(AppUT.getContext(), SP_NAME);
    return instance;
  }

  private SpHelper(Context context, String prefsName) {
    super(context, prefsName);
  }

  private static SpHelper instance;

  @Override
  public void update(Observable o, Object arg) {
    instance = null;
  }
}
