package lib.ys;

/**
 * Framework-wide switch of the pages' optional start behaviour (for example the main screen
 * opening the tab that its Intent names). On unless the app turns it off.
 */
public final class LibConfig {

    private static boolean enabled = true;

    private LibConfig() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
