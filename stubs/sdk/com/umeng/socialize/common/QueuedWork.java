// Stand-in for Umeng share / WeChat sign-in SDK (com.umeng.socialize, com.umeng.weixin), which no
// registry serves: a plain stand-in with the members that the com.umeng.weixin.auth files use.
package com.umeng.socialize.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Runs work on the main thread or on a background thread. */
public class QueuedWork {
    private static final ExecutorService BACK = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "socialize-work");
            t.setDaemon(true);
            return t;
        }
    });
    private static Handler main;

    public static synchronized void runInMain(Runnable r) {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        main.post(r);
    }

    public static void runInBack(Runnable r) {
        BACK.execute(r);
    }
}
