package yt.co.app.service;

import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lib.network.NetworkManager;
import lib.network.error.NetError;
import lib.network.model.NetworkListener;
import lib.network.response.ApiResponse;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.service.BaseService;
import lib.ut.ui.AppManager;
import lib.ys.LogUtil;

import yt.co.app.model.MainSplashAd;
import yt.co.app.model.MainSplashAd.MainSplashAdField;
import yt.co.app.parser.ModelParser;

/**
 * Started by the splash screen: asks the server for the current splash pictures (/api/index/flash)
 * and keeps AppManager's English and Chinese splash folders in step with them, downloading new
 * pictures and deleting the ones no longer listed. The splash shows them on its next start.
 * Stops itself when done.
 */
public class MainSplashAdService extends BaseService implements NetworkListener {

    private static final int KEY_FLASH = 1;
    private static final int TIMEOUT_MS = 30 * 1000;

    private NetworkManager networkManager;
    private boolean running;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while a refresh is under way is covered by that refresh.
        if (!running) {
            running = true;
            if (networkManager == null) {
                networkManager = new NetworkManager(getClass().getName(), this);
            }
            networkManager.execute(KEY_FLASH, ApiRequests.flash(), this);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkManager != null) {
            networkManager.destroy();
            networkManager = null;
        }
    }

    /**
     * Runs on the network worker thread, so the pictures are downloaded here too.
     */
    @Override
    public Object parseResponse(int tag, ApiResponse response) throws Exception {
        ApiResult<MainSplashAd> result = ModelParser.parseMainSplash(response.getText());
        if (!result.isSuccess() || result.getData() == null) {
            return result;
        }
        MainSplashAd ad = result.getData();
        syncDir(AppManager.getEnglishSplashDir(), toUrls(ad.getList(MainSplashAdField.en)));
        syncDir(AppManager.getChineseSplashDir(), toUrls(ad.getList(MainSplashAdField.cn)));
        return result;
    }

    @Override
    public void onRequestSuccess(int tag, Object result) {
        finishWork();
    }

    @Override
    public void logError(int tag, NetError error) {
        LogUtil.logErrorTag(logTag, "flash request failed: " + error.getMessage());
        finishWork();
    }

    @Override
    public void onRequestProgress(int tag, float percent, long speed) {
    }

    private void finishWork() {
        running = false;
        stopSelf();
    }

    private static List<String> toUrls(List list) {
        List<String> urls = new ArrayList<>();
        if (list != null) {
            for (Object o : list) {
                if (o != null && o.toString().length() > 0) {
                    urls.add(o.toString());
                }
            }
        }
        return urls;
    }

    /**
     * Makes dirPath hold exactly one file per url: missing ones are downloaded, files of urls no
     * longer listed are deleted.
     */
    private void syncDir(String dirPath, List<String> urls) {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.logErrorTag(logTag, "cannot create " + dirPath);
            return;
        }

        Set<String> keep = new HashSet<>();
        for (String url : urls) {
            String name = fileName(url);
            keep.add(name);
            File file = new File(dir, name);
            if (file.exists() && file.length() > 0) {
                continue;
            }
            try {
                download(url, file);
            } catch (IOException e) {
                LogUtil.logErrorTag(logTag, "download failed: " + url + " " + e.getMessage());
            }
        }

        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (!keep.contains(f.getName())) {
                    f.delete();
                }
            }
        }
    }

    /**
     * One file name per url: the url's last path part (for its extension) behind the url's hash,
     * so two pictures of the same name on different paths do not clash.
     */
    private static String fileName(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        String last = path.substring(path.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        return Integer.toHexString(url.hashCode()) + "_" + last;
    }

    /**
     * Writes to a temporary file first, so a broken download never shows as a splash picture.
     */
    private static void download(String url, File target) throws IOException {
        File tmp = new File(target.getParentFile(), target.getName() + ".tmp");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            int code = c.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = c.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            c.disconnect();
        }
        if (!tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("cannot rename " + tmp);
        }
    }
}
