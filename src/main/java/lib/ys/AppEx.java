/*
 * Base Application that sets up shared services in onCreate before handing over to the subclass's
 * initApp. It records the application context, builds the single Toast that both toast helpers
 * reuse, and initializes the image libraries. The static getters and toast helpers depend on
 * onCreate having run, since appContext and toast start out null.
 */
package lib.ys;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import lib.image.core.ImageLibInitializer;
import lib.ys.util.MemoryUtil;
import lib.ys.util.StringUtils;
import lib.ys.network.image.NetworkImageView;

public abstract class AppEx extends Application {
	protected String className = getClass().getSimpleName();
	private static Toast toast = null;
	protected static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();

		appContext = getApplicationContext();
		toast = createToast();

		// image cache gets an eighth of the available memory
		NetworkImageView.init(this, getAppName(), (int) (MemoryUtil.getMaxMemory() / 8L));

		ImageLibInitializer.init(this);

		// Called last so the subclass can use the context, the toast and the image setup.
		initApp();
	}

	public static Context getAppContext() {
		return (AppEx.appContext);
	}

	public static Context getContext() {
		return (AppEx.appContext);
	}

	public static ContentResolver getResolver() {
		return (AppEx.appContext.getContentResolver());
	}

	protected Toast createToast() {
		return (android.widget.Toast.makeText(AppEx.appContext, "", android.widget.Toast.LENGTH_SHORT));
	}

	public static void showToast(String msg) {
		// Null or empty messages are skipped; reusing one Toast changes the text of a toast
		// already on screen instead of queuing another.
		if (!StringUtils.isEmpty(msg)) {
			toast.setText(msg);
			toast.show();
		}
	}

	/**
	 * The strings for all ids are joined with no separator; a call with no ids shows a toast with
	 * empty text.
	 */
	public static void showResToast(@StringRes int... id) {
		if (id != null) {
			StringBuilder msg = new StringBuilder();
			for (int i = 0; i < id.length; i++)
				msg.append(appContext.getString(id[i]));

			toast.setText(msg.toString());
			toast.show();
		}

	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		NetworkImageView.clearMemoryCache(appContext);
		System.gc();
	}

	protected abstract void initApp();

	protected abstract void initModules();

	protected abstract String getAppName();

	public void onAppReady() {
	}
}
