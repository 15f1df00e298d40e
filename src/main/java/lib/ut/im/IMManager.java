package lib.ut.im;

import android.content.Intent;

import lib.ut.AppUT;
import lib.ut.im.service.AVService;
import lib.ut.im.service.LoginService;

/**
 * Entry to the IM client: starts the service that logs the current user in to IM.
 */
public class IMManager {

    private static IMManager instance;

    public static synchronized IMManager getInstance() {
        if (instance == null) {
            instance = new IMManager();
        }
        return instance;
    }

    /**
     * Starts LoginService, which logs in with the saved profile and keeps the IM session, and
     * AVService beside it: a profile's chat button (event 19) and the call screen's signals
     * (CallManager) are handled only there.
     */
    public void startLoginService() {
        AppUT.getContext().startService(new Intent(AppUT.getContext(), LoginService.class));
        AppUT.getContext().startService(new Intent(AppUT.getContext(), AVService.class));
    }
}
