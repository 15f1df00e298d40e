/*
 * Full-screen popup that hosts a JGActionFrame listing share platforms. The constructor records
 * the current screen orientation in the config, hands the list and config to the frame, and closes
 * the popup when the frame reports dismissal, then forwards to the config's own dismiss listener.
 * setCallback stores a wrapped callback on that same config object, so a platform result first
 * closes the popup and then reaches the caller's callback.
 */
package lib.jpush.share;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.List;

public class SharePopup extends PopupWindow
{
	private ShareConfig config;


	public SharePopup(Context context, List<SnsPlatform> list)
	{
		this(context, list, null);
	}


	public SharePopup(Context context, List<SnsPlatform> list, ShareConfig config)
	{
		super(context);
		setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
		int ori = mConfiguration.orientation; //获取屏幕方向
		boolean isLandscape = (ori == Configuration.ORIENTATION_LANDSCAPE);

		// Without a config a default one is created, so the later steps and setCallback have a
		// config to write to.
		if (config == null)
			config = new ShareConfig();
		this.config = config;
		config.setLandscape(isLandscape);

		JGActionFrame actionFrame = new JGActionFrame(context);
		actionFrame.setPlatforms(list, config);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		actionFrame.setLayoutParams(layoutParams);

		actionFrame.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				// The popup is closed before the caller's listener runs, so that listener sees it
				// already dismissed.
				SharePopup.this.dismiss();

				OnDismissListener dismissListener = null;
				if (SharePopup.this.config != null)
					dismissListener = SharePopup.this.config.getDismissListener();
				if (dismissListener != null)
					dismissListener.onDismiss();
			}
		});
		setContentView(actionFrame);
		setFocusable(true);
		applyConfig(context, config);
	}


	private void applyConfig(Context context, ShareConfig config)
	{
		if (context == null || config == null)
			return;

		if (config.layoutMode == ShareConfig.LAYOUT_MODE_DEFAULT)
		{
		}

		if (config.displayMode == ShareConfig.DISPLAY_MODE_A || config.displayMode == ShareConfig.DISPLAY_MODE_B)
		{
		}
		else if (config.displayMode == ShareConfig.DISPLAY_MODE_C)
		{
			if (config.columnCount == 0)
			{
			}
		}
	}


	public void setCallback(final ShareCallback callback)
	{
		if (config == null)
			return;

		ShareCallback mCallback = new ShareCallback()
		{
			@Override
			public void onPlatformResult(SnsPlatform platform, String msg)
			{
				SharePopup.this.dismiss();
				if(callback != null)
					callback.onPlatformResult(platform, msg);
			}
		};
		config.setCallback(mCallback);
	}
}
