/*
 * Plain data holder for one share target; platforms order by their index field.
 */
package lib.jpush.share;

public final class SnsPlatform implements Comparable {

	/**
	 * 分享到哪个平台
	 */
	public String keyword;
	public String showWord;
	public String icon;
	public String grayIcon;
	public int index;
	public String platform;


	public SnsPlatform(String keyword) {
		this.keyword = keyword;
		// platform starts equal to keyword; the no-arg constructor leaves every field at its
		// default.
		this.platform = keyword;
	}


	public SnsPlatform() {
	}


	@Override
	public String toString() {
		return "SnsPlatform{" + "mKeyword='" + keyword + '\'' + ", mShowWord='" + showWord + '\'' + ", mIcon='" + icon + '\'' + ", mGrayIcon='" + grayIcon + '\'' + ", mIndex=" + index + ", mPlatform=" + platform + '}';
	}


	@Override
	public int compareTo(Object another) {
		if (another == null || (another instanceof SnsPlatform == false))
			return -1;

		// Ascending by index: index 2 against 5 gives -3, placing the first earlier; null or other
		// types return -1.
		return index - ((SnsPlatform)another).index;
	}

}
