/*
 * Downloads a PDF described by the CustomEVal in the intent extra "data", showing a notification
 * with a progress bar repainted every second from the progress field that onNetworkProgress
 * updates. handleIntent names the file from the channel and the entry's msg, stores it in a cache
 * subdirectory on API 24 and above or in AppManager's download directory otherwise, and makes the
 * notification open PDFViewActivity with the file path. On success it marks the notification done,
 * posts event 29 with the absolute path on EventBus, and stops; on error it cancels the
 * notification and stops.
 */
package lib.ut.service;

import lib.ut.R;
import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;

import lib.network.error.ApiError;
import lib.ut.AppUT;
import lib.ut.activity.PDFViewActivity;
import lib.ut.api.ApiRequests;
import lib.ut.model.CustomEVal;
import lib.ut.stats.EventBus;
import lib.ut.ui.AppManager;
import lib.ut.ui.NotificationFactory;
import lib.ys.LogUtil;
import lib.ys.util.DateUtil;
import lib.ys.util.MemoryUtil;
import lib.ys.util.NotificationUtil;
import lib.ys.util.TimeUtil;
import lib.ys.util.res.ResUtil;

public class DownloadPDFService extends BaseService {

	private static final long progressInterval = TimeUtil.secondsToMillis(1); // 1s

	private Handler handler;
	private Notification notification;
	private int progress;

	private CustomEVal pdfData;

	/**
	 * Set by handleIntent and read by onNetworkSuccess for the event payload.
	 */
	File file = null;

	public Intent createPdfIntent(File apkFile) {
		Intent intent = new Intent(getApplicationContext(), PDFViewActivity.class);
		intent.putExtra("fileUrl", apkFile.getAbsolutePath());
		return intent;
	}

	/**
	 * 获取文件的MIME类型
	 */
	public static String getMimeType(File file) {
		String path = file.getName();
		String type;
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
		LogUtil.logErrorTag(TAG, "onNetworkProgress() progress = " + progress);

		// Truncated to a whole percent for the repaint Handler, e.g. 42.7 becomes 42.
		this.progress = (int) progress;
	}

	@Override
	public void onNetworkSuccess(int requestKey, Object returnData) {

		notification.contentView.setViewVisibility(R.id.notification_download_layout_progress, View.GONE);
		notification.contentView.setViewVisibility(R.id.notification_download_tv_install, View.VISIBLE);

		notification.flags |= 0x8000000;
		NotificationUtil.show(102, notification);
		// Any EventBus listener for event 29 receives the saved file's absolute path.
		EventBus.getInstance().post(29, file.getAbsolutePath());
		this.stopSelf();
	}

	/**
	 * 下载失败
	 */
	@Override
	public void onNetworkError(int requestKey, ApiError error) {
		super.onNetworkError(requestKey, error);
		NotificationUtil.cancel(102);// 清除该消息
		this.stopSelf();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (handler.hasMessages(0))
			handler.removeMessages(0);

		handler = null;
	}


	@Override
	protected void handleIntent(Intent intent) {
		pdfData = (CustomEVal) intent.getSerializableExtra("data");
		// Example: channel "web" and msg "a/b" give "web_a_b.pdf"; a null msg makes toFileNamePart
		// return null, which concatenates as "null".
		String fileName=AppUT.getChannel()+"_"+toFileNamePart(pdfData.getString(CustomEVal.CustomEValField.msg))+".pdf";
		Intent viewIntent = null;
		// 文件保存位置
		if(Build.VERSION.SDK_INT >= 24){
			File cacheDir = null;
			try {
				// The path is cacheDir + "/files/" then "download"; unlike the older-API branch,
				// an existing file here is not deleted first.
				cacheDir = new File(getApplicationContext().getCacheDir()+"/files/", "download");
				file = new File(cacheDir, fileName);
			} catch (Exception e) {
			}
			// 点击通知栏查看
			viewIntent = buildPdfViewIntent(file);
		}else{
			String apkSavePath= AppManager.getDownloadDir();
			// 删除老的垃圾
			file = new File(apkSavePath, fileName);
			if(file.exists()) {
				file.delete();
			}
			viewIntent = createPdfIntent(file);
		}
		// 通知栏
		RemoteViews remote = new RemoteViews(getPackageName(), R.layout.layout_notification_download_pdf);
		remote.setTextViewText(R.id.notification_download_tv_title, MemoryUtil.getTitle() + ": " + pdfData.getString(CustomEVal.CustomEValField.msg) + " " + getString(R.string.notification_download_extend));
		remote.setTextViewText(R.id.notification_download_tv_time, DateUtil.format(System.currentTimeMillis(), "HH:mm"));
		remote.setTextViewText(R.id.notification_download_tv_progress, "0%");
		// Id 102 is the id the success and error paths also use, so they update or cancel this
		// notification.
		notification = NotificationUtil.show(102, NotificationFactory.create(this, viewIntent, R.drawable.ic_launcher, remote, ResUtil.getString(R.string.notification_ticker_app_download)));

		// 下载PDF,下载中给用户进度条提示
		executeNetworkRequest(0, ApiRequests.downloadFile(pdfData.getString(CustomEVal.CustomEValField.data), file.getParent(), fileName));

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
				// Requeues itself, so repainting continues until onDestroy removes the pending
				// message.
				sendEmptyMessageDelayed(0, progressInterval);
			}
		};

		handler.sendEmptyMessageDelayed(0, progressInterval);
	}


	public Intent buildPdfViewIntent(File file) {
		Intent intent = new Intent(getApplicationContext(), PDFViewActivity.class);
		intent.putExtra("fileUrl", file.getAbsolutePath());
		return intent;
	}

	/**
	 * Both slash kinds become '_', so msg cannot add directory levels, e.g. "Q1/Q2" becomes
	 * "Q1_Q2".
	 */
	private static String toFileNamePart(String name) {
		if (name == null) {
			return null;
		}
		return name.replace('/', '_').replace('\\', '_');
	}

}
