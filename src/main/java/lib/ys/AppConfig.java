/*
 * Fixed build constants for a release build with debugging off; TIMEOUT_MS is 1000 * 10 = 10,000
 * milliseconds.
 */
package lib.ys;

public final class AppConfig {

	public final static boolean DEBUG = false;

	public final static String VERSION_NAME = "1.00.00";

	public final static String PACKAGE_NAME = "lib.ys";
	public final static String FLAVOR = "";
	public final static String BUILD_TYPE = "release";

	public final static int TIMEOUT_MS = 1000 * 10;
}
