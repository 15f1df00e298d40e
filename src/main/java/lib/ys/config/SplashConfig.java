package lib.ys.config;

/**
 * Holds the callback that the app's dialogs report a confirm through.
 */
public interface SplashConfig {

    interface ConfirmCallback {
        /**
         * @param params what the dialog hands over with the confirm (may be none)
         */
        void onConfirm(Object... params);
    }
}
