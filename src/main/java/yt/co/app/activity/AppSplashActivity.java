/*
 * Shows a splash screen whose background is a random file from a language-specific splash
 * directory. If that directory is missing or empty, it uses a bundled default image instead. When
 * started with the "isNav" extra set to 1, onResume posts a delayed message to a main-looper
 * handler, and the handler finishes the activity after 2000 ms. onDestroy removes pending messages
 * before dropping the handler. onResume relies on the handler that onStart created.
 */
package yt.co.app.activity;

import android.support.annotation.LayoutRes;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.Random;

import lib.ut.activity.base.BaseActivity;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.ui.AppManager;
import lib.ys.network.image.NetworkImageView;

import yt.co.app.R;

public class AppSplashActivity extends BaseActivity{

    private Handler handler;
    private NetworkImageView backgroundView;
    int navFlag = 0;

    @Override
    protected void onStart() {
        super.onStart();
        // The handler is built on the main looper, so finish runs on the UI thread.
        handler = new Handler(getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 1:
                       AppSplashActivity.this.finish();
                        break;
                } }};
    }

    @Override
    protected void onResume() {
        super.onResume();
        navFlag = getIntent().getIntExtra("isNav", 0);
        // Only 1 schedules the auto-close; a missing extra reads as 0 and leaves the splash open.
        if(navFlag==1){
            handler.sendEmptyMessageDelayed(1,2000);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Dropping the queued message stops a delayed finish from firing after the activity has
        // been destroyed.
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler=null;
    }
    @Override public void initData() {}
    @LayoutRes @Override public int getContentViewId() {return R.layout.activity_main_splash;}
    @Override public void initViews() {}

    @Override public void findViews() {
        backgroundView = (NetworkImageView) findView(R.id.main_splash_iv_bg);
    }
    @Override public void setViews() {
        // The language preference picks which directory to draw from.
        if (ConfigPrefs.getInstance().isChinese()) {
            loadSplashImage(AppManager.getChineseSplashDir());
        } else {
            loadSplashImage(AppManager.getEnglishSplashDir());
        }
    }

    // Shows a random image from the splash directory, or the default background if there is none
    private void loadSplashImage(String dir) {
        File dirFile = new File(dir); if (!dirFile.exists() || !dirFile.isDirectory()) {
            backgroundView.setBackgroundResource(R.mipmap.main_splash_default_new); return;
        }
        // nextInt(length) picks each file with equal chance; with 3 files it returns 0, 1 or 2.
        File[] files = dirFile.listFiles(); if (files.length > 0) {Random random = new Random(); int i = random.nextInt(files.length); backgroundView.url(files[i].getAbsolutePath()).load();} else {backgroundView.setBackgroundResource(R.mipmap.main_splash_default_new);}
    }
}
