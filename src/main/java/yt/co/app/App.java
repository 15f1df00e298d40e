package yt.co.app;

import lib.ut.AppUT;
import lib.ut.BuildConfig;
import lib.ut.im.IMManager;
import lib.ut.model.Profile;
import yt.co.app.push.PushManager;

/**
 * The application: the customer build of the app on AppUT. The services that need the user's
 * consent (IM login, push binding) start only through initServices.
 */
public class App extends AppUT {

    private static App instance;

    /**
     * Set when the resume splash is to be shown after the app comes back from the background.
     */
    public static boolean calcMode;

    /**
     * 0 while the resume splash may open, 1 once NewMainActivity has opened it.
     */
    public static int activityState;

    private static boolean agreementShown;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    @Override
    protected void initApp() {
        setDebugMode(BuildConfig.DEBUG);
        super.initApp();
        initModules();
        // MessageService asks it whether the app is in front (invites, notifications)
        lib.ut.im.util.ForegroundMonitor.register(this);
    }

    @Override
    protected void initModules() {
        Profile.getInstance();
    }

    /**
     * Starts what the app runs once the user has agreed to the terms or is logged in.
     */
    public void initServices() {
        agreementShown = true;
        IMManager.getInstance().startLoginService();
        if (Profile.getInstance().isLogin()) {
            PushManager.getInstance().bindAccount(Profile.getInstance().getUid());
        }
    }

    public static boolean isDebug() {
        return isDebugMode();
    }

    public static boolean isDebugBuild() {
        return BuildConfig.DEBUG;
    }

    public static boolean isAgreementShown() {
        return agreementShown;
    }

    @Override
    protected String getDefaultChannel() {
        return AppRole.CUSTOMER;
    }

    @Override
    protected String getAppId() {
        return getPackageName();
    }

    @Override
    public boolean isProviderBuild() {
        return false;
    }
}
