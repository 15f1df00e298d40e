/*
 * Downloads an APK described by the Apk in the intent extra "data", shows a custom notification
 * with a progress bar, and starts the installer when done. handleIntent builds the file name and
 * path, deletes any old file, shows the notification, starts network request 0, then starts a
 * Handler loop that repaints the bar every second from the progress field. onNetworkProgress only
 * updates that field, so the network callbacks and the repaint loop meet there. onNetworkSuccess
 * swaps the bar for install text, stops the service and launches the installer for apkFile;
 * onNetworkError cancels the notification and stops. onDestroy removes queued repaint messages so
 * the loop ends.
 */
package lib.ut.service;

import lib.ut.R;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;

import lib.network.error.ApiError;
import lib.ut.AppUT;
import lib.ut.api.ApiRequests;
import lib.ut.model.Apk;
import lib.ut.ui.AppManager;
import lib.ut.ui.FormatUtil;
import lib.ut.ui.NotificationFactory;
import lib.ys.LogUtil;
import lib.ys.util.DateUtil;
import lib.ys.util.MemoryUtil;
import lib.ys.util.NotificationUtil;
import lib.ys.util.TimeUtil;
import lib.ys.util.res.ResUtil;

public class DownloadApkService extends BaseService {

	/**
	 * Delay between notification repaints, and the delay before the first one.
	 */
	private static final long progressInterval = TimeUtil.secondsToMillis(1); // 1s

	private Handler handler;
	private Notification notification;
	/**
	 * Last whole percent from onNetworkProgress, read by the repaint Handler; the float is
	 * truncated, so 57.9 shows as 57.
	 */
	private int progress;
	
	private Apk apk;

    /**
     * On API 24 and above this only opens the download URL in a viewing activity and stops; below
     * that it saves into AppManager's download directory.
     */
    protected void startApkDownload(Intent intent) {
        apk = (Apk) intent.getSerializableExtra("data");
        
        if(Build.VERSION.SDK_INT >= 24){
			createViewIntent(apk.getString(Apk.ApkField.url));
			this.stopSelf();
			return;
		}
        String dir = AppManager.getDownloadDir();
        String fileName = AppManager.getApkFileName(AppUT.getChannel() + "v" + apk.getString(Apk.ApkField.version));

        // 删除老的垃圾
        File file = new File(dir, fileName);
        if(file.exists()) {
            file.delete();
        }

        // 点击通知栏安装
        Intent viewIntent = createInstallIntent(file);

        // 通知栏
        RemoteViews remote = new RemoteViews(getPackageName(), R.layout.layout_notification_download);
        // Removes every '0' from the version and puts a dot after the first character, e.g. "1200"
        // becomes "12" then "1.2"; at least one non-zero character must remain or insert(1)
        // throws.
        StringBuffer sb = new StringBuffer(apk.getString(Apk.ApkField.version).replace("0",""));
        sb.insert(1,".");
        remote.setTextViewText(R.id.notification_download_tv_title, MemoryUtil.getTitle() + ": V" + sb.toString() + getString(R.string.notification_apk_download_extend));
        remote.setTextViewText(R.id.notification_download_tv_time, DateUtil.format(System.currentTimeMillis(), "HH:mm"));
        remote.setTextViewText(R.id.notification_download_tv_progress, "0%");
        // Every show and cancel in this class passes id 102, so all later updates address this
        // same notification, which is kept so its content view can be edited.
        notification = NotificationUtil.show(102, NotificationFactory.create(this, viewIntent, R.drawable.ic_launcher, remote, ResUtil.getString(R.string.notification_ticker_app_download)));
        
        // 下载APK
        executeNetworkRequest(0, ApiRequests.downloadFile(apk.getString(Apk.ApkField.url), dir, fileName));
        
        // 通知栏更新进度
        handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				notification.contentView.setProgressBar(R.id.notification_download_pb, 100, progress, false);
				notification.contentView.setTextViewText(R.id.notification_download_tv_progress, progress + "%");
				notification.flags |= 0x8000000;
				NotificationUtil.show(102, notification);
				// Each message queues the next one, so repainting continues until what-0 messages
				// are removed in onDestroy.
				sendEmptyMessageDelayed(0, progressInterval);
			}
		};
		
		handler.sendEmptyMessageDelayed(0, progressInterval);
    }

    /**
     * 构建安装intent
     */
    public static Intent createInstallIntent(File file) {
        // A plain file URI, with the MIME type from getMimeType.
        Uri uri = Uri.fromFile(file);
        String type = getMimeType(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, type);
        return intent;
    }

    /**
     * 获取文件的MIME类型
     */
    public static String getMimeType(File file) {
        String path = file.getName();
        String type;
        // With no dot lastIndexOf gives -1, so the whole name is the extension: "a.apk" yields
        // "apk", "setup" yields "setup" and the generic type; the match is case-sensitive.
        String ext = path.substring(path.lastIndexOf(".") + 1, path.length());
        if (ext.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*/*";
        }
        return type;
    }

	@Override
	public void onNetworkProgress(int requestKey, float progress, long timetrip) {
		LogUtil.logErrorTag(TAG,"onNetworkProgress() progress = " + progress);
		
        this.progress = (int) progress;
    }

	@Override
	public void onNetworkSuccess(int requestKey, Object returnData) {
		
		// Hides the progress area and shows the install text in the same notification.
		notification.contentView.setViewVisibility(R.id.notification_download_layout_progress, View.GONE);
		notification.contentView.setViewVisibility(R.id.notification_download_tv_install, View.VISIBLE);

		notification.flags |= 0x8000000;
		NotificationUtil.show(102, notification);
		
		// installApk runs after stopSelf but still reads apkFile, which is a field and stays set.
		this.stopSelf();
		installApk();
	}
	
	/**
	 * 下载失败
	 */
	 @Override
    public void onNetworkError(int requestKey, ApiError error) {
        super.onNetworkError(requestKey, error);
        // Removes the progress notification so no stale bar stays after a failed download.
        NotificationUtil.cancel(102);// 清除该消息
        this.stopSelf();
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// handler is null if no download was started, hence the check.
		if (handler != null && handler.hasMessages(0))
			handler.removeMessages(0);
		
		handler = null;
	}

	/**
	 * Set by handleIntent and read by installApk once the download succeeds.
	 */
	File apkFile = null;

	/**
	 * Starts the activity right away; the returned intent is only informational for callers.
	 */
	private Intent createViewIntent(String url){
		Uri uri = Uri.parse(url);
		Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
		viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(viewIntent);
		return viewIntent;
	}


	@Override
	protected void handleIntent(Intent intent) {
		apk = (Apk) intent.getSerializableExtra("data");
		//3.HTTP下载下来后,文件名 渠道名和版本号.apk
		String fileName=AppUT.getChannel()+"v"+apk.getString(Apk.ApkField.version)+".apk";
		//4.文件存啊哪了 download
		String apkSavePath= FormatUtil.getDownloadApkDir();
		apkFile = new File(apkSavePath, fileName);

		// A leftover file of the same name is removed so the download writes a fresh copy.
		if (apkFile.exists()) {
			apkFile.delete();
		}
		// 点击通知栏安装
		Intent viewIntent = buildInstallIntent(apkFile);
		// 通知栏
		RemoteViews remote = new RemoteViews(getPackageName(), R.layout.layout_notification_download);
		String channelName = apk.getString(Apk.ApkField.version);
		// Trims trailing zeros for the title: "1000" becomes "10" then "1.0"; "1200" becomes "120"
		// then "1.20"; "1234" stays and shows "1.234". The version needs at least two or three
		// characters for these substrings.
		if (channelName.endsWith("000")) {
			channelName = channelName.substring(0, 2);
		} else if (channelName.endsWith("00")) {
			channelName = channelName.substring(0, 3);
		}
		StringBuffer sb = new StringBuffer(channelName);
		sb.insert(1,".");
		remote.setTextViewText(R.id.notification_download_tv_title, MemoryUtil.getTitle() + ": V"+sb.toString()+" " + getString(R.string.notification_apk_download_extend));
		remote.setTextViewText(R.id.notification_download_tv_time, DateUtil.format(System.currentTimeMillis(), "HH:mm"));
		remote.setTextViewText(R.id.notification_download_tv_progress, "0%");
		notification = NotificationUtil.show(102, NotificationFactory.create(this, viewIntent, R.drawable.ic_launcher, remote, ResUtil.getString(R.string.notification_ticker_app_download)));

        // 下载APK 只在下载完进行安装,下载中给用户进度条提示
        executeNetworkRequest(0, ApiRequests.downloadFile(apk.getString(Apk.ApkField.url), apkFile.getParent(), fileName));

		// 通知栏更新进度
		if (handler != null) {
			handler.removeMessages(0);
		}
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				notification.contentView.setProgressBar(R.id.notification_download_pb, 100, progress, false);
				notification.contentView.setTextViewText(R.id.notification_download_tv_progress, progress + "%");
				notification.flags |= 0x8000000;
				NotificationUtil.show(102, notification);
				sendEmptyMessageDelayed(0, progressInterval);
			}
		};

		handler.sendEmptyMessageDelayed(0, progressInterval);
	}
	
	
	/**
	 * On API 24 and above it uses a FileProvider content URI, with the authority chosen by whether
	 * the channel equals "provider", and grants read access; below that it uses a file URI.
	 */
	public Intent buildInstallIntent(File file) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri;
			if (android.os.Build.VERSION.SDK_INT >= 24) {
				Log.w(TAG, "版本大于 N ，开始使用 fileProvider 进行安装");
				if("provider".equals(AppUT.getChannel())){
					uri = FileProvider.getUriForFile(getApplicationContext(), "yt.biz.app.fileprovider", file);
				}else{
					uri = FileProvider.getUriForFile(getApplicationContext(), "yt.co.app.fileprovider", file);
				}
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}else{
				Log.w(TAG, "正常进行安装!");
				uri = Uri.fromFile(file);
			}
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			return intent;
	}
	
	private void installApk(){//进行App下载后的安装
		// apkFile is null when handleIntent has not run, in which case nothing is launched.
		if(apkFile != null) {
				startActivity(buildInstallIntent(apkFile));
		}
	}

	public void installFromProvider(File file) {
		// Uses one fixed authority, unlike the channel-based choice in buildInstallIntent.
		Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), "yt.co.app.fileprovider", file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
