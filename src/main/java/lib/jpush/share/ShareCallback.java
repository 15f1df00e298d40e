/*
 * Callback interface reporting a share platform's result together with a message string.
 */
package lib.jpush.share;

public interface ShareCallback
{
	public void onPlatformResult(SnsPlatform platform, String msg);
}
