/*
 * Waits for a DownloadManager completion broadcast and, when its id equals the id saved in
 * ConfigPrefs under "sp_download_id", starts the package installer on the file path saved under
 * "sp_download_url", then resets both prefs to 0 and an empty string.
 */
package lib.ut.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import lib.ut.prefs.ConfigPrefs;

/**
 * 下载完成后自动安装Apk
 */

public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is the fallback when the broadcast has no id, and such broadcasts are ignored.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        long ref = ConfigPrefs.getInstance().getLong("sp_download_id");
        String path = ConfigPrefs.getInstance().getString("sp_download_url");
        if (id != -1) {
            if (id == ref) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                File file = new File(path);
                // If the file is gone no installer starts, but the saved id and path are still
                // cleared.
                if (file.exists()) {
                    install.setDataAndType(Uri.fromFile(file),
                            "application/vnd.android.package-archive");
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(install);
                }
                //清空数据
                ConfigPrefs.getInstance().putValue("sp_download_id", 0);
                ConfigPrefs.getInstance().putValue("sp_download_url", "");
            }
        }
    }
}
