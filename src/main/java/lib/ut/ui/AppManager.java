package lib.ut.ui;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib.ut.R;
import lib.ys.AppEx;

/**
 * The app's name and the folders it keeps files in: splash images per language (filled by the
 * splash ad service, read by the splash screens), downloads, cache and camera pictures.
 */
public class AppManager {

    private static final String SPLASH_DIR = "splash";
    private static final String SPLASH_ZH = "zh";
    private static final String SPLASH_EN = "en";

    public static String getAppName() {
        return AppEx.getContext().getString(R.string.app_name);
    }

    /**
     * Splash images shown while the language is Chinese.
     */
    public static String getChineseSplashDir() {
        return getSplashDir(SPLASH_ZH);
    }

    /**
     * Splash images shown in any other language.
     */
    public static String getEnglishSplashDir() {
        return getSplashDir(SPLASH_EN);
    }

    private static String getSplashDir(String lang) {
        File dir = new File(new File(AppEx.getContext().getFilesDir(), SPLASH_DIR), lang);
        return dir.getAbsolutePath();
    }

    public static String getCachePath() {
        return AppEx.getContext().getCacheDir().getAbsolutePath();
    }

    /**
     * The folder downloads (apk, pdf) are saved to; created when missing.
     */
    public static String getDownloadDir() {
        Context context = AppEx.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getApkFileName(String name) {
        return name + ".apk";
    }

    /**
     * A new empty jpg file for the camera to write a photo into.
     */
    public static File createImageFile(Context context) throws IOException {
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return File.createTempFile("JPEG_" + stamp + "_", ".jpg", dir);
    }
}
