/*
 * Main screen base that pages between fragments behind a row of tab views, some of them gated by
 * login. initParams reads the start tab from the vp_item extra, subscribes to TrafficMonitor, may
 * ask for the latest version and loads the profile when logged in; initData then wires tab clicks,
 * selection tracking and the badge. Answers come back by request code: parseResponse turns each
 * body into a model, and onResult merges a profile or opens the update dialog for a newer version.
 * Bus events trigger logout, profile reloads, the apk download and shutdown on a forced update;
 * back exits only when pressed twice within two seconds.
 */
package lib.ut.activity.base.other;

import lib.ut.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.AppUT;
import lib.ut.activity.base.BaseVPActivity;
import lib.ut.activity.dialog.UpdateDialogActivity;
import lib.ut.api.ApiConfig;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.dialog.ConfirmDialog2;
import lib.ut.model.Apk;
import lib.ut.model.BankCard;
import lib.ut.model.CustomEVal;
import lib.ut.model.Profile;
import lib.ut.model.VideoConsultation.VideoBooking;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.service.DownloadApkService;
import lib.ut.stats.TrafficMonitor;
import lib.ut.ui.CookieUtil;
import lib.ut.view.BadgeView;
import lib.ys.AppEx;
import lib.ys.LibConfig;
import lib.ys.util.MemoryUtil;
import lib.ys.util.Recycler;
import lib.ys.util.TimeUtil;

import org.json.JSONObject;

public abstract class BaseMainActivity extends BaseVPActivity implements TrafficMonitor.Listener {

    /**
     * Request codes shared by executeRequest, parseResponse and onResult; a code with no branch of
     * its own in parseResponse is parsed as an Apk.
     */
    private static final int REQUEST_UPDATE = 0;
    private static final int REQUEST_PROFILE = 1;
    /**
     * 银行卡
     */
    public static final int REQUEST_BANK_CARD = 1001;
    private static final int REQUEST_SETTINGS = 1002;

    public static final int REQUEST_ACCOUNT = 1003;

    /**
     * 视频预约
     */
    public static final int REQUEST_VIDEO_BOOKING = 1601;
    /**
     * 客户评价
     */
    public static final int REQUEST_CUSTOM_EVAL = 1602;

    /**
     * One flag for all instances, set in onCreate and cleared in onDestroy; isActive reads it.
     */
    private static boolean active = false;

    public ConfirmDialog2 confirmDialog;
    private List<View> tabViews;
    private View selectedTab;
    private BadgeView badgeView;
    private int initialTab;
    /**
     * Set only by a forced update in onEvent, just before the activity finishes.
     */
    public boolean forceUpdate = false;

    /**
     * Decides for each page index whether a logged-out user must log in; consulted on tab clicks
     * and page changes.
     */
    protected abstract boolean requiresLogin(int position);

    protected abstract List<View> createTabViews();

    protected abstract void onLogout();

    protected abstract void onLoginRequired();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
    }

    @Override
    public void findViews() {
        super.findViews();
        badgeView = (BadgeView) findView(R.id.layout_badge);
    }

    @Override
    public void initParams() {
        // vp_item picks the page to open on, 0 by default; initData applies it only when
        // LibConfig.isEnabled() is true.
        initialTab = getIntent().getIntExtra("vp_item", 0);
        TrafficMonitor.getInstance().addListener(this);
        // Debug builds check for updates on every start; other builds only when at least two
        // minutes have passed since the time checkUpdate stored, so a check made 90 seconds ago is
        // skipped.
        if (AppUT.isDebugMode()) {
            checkUpdate();
        } else {
            long last = ConfigPrefs.getInstance().getLong("last_check_new");
            if (System.currentTimeMillis() - last >= TimeUtil.minutesToMillis(2)) {
                checkUpdate();
            }
        }
        if (Profile.getInstance().isLogin()) {
            loadUser();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // createTabViews must return one view per page in page order, because a page index from
        // onPageSelected or onClick is used directly as an index into this list.
        tabViews = createTabViews();
        for (int i = 0; i < tabViews.size(); i++) {
            View tabView = tabViews.get(i);
            tabView.setOnClickListener(this);
            // The first tab starts marked as selected whatever initialTab is; onPageSelected moves
            // the mark whenever a page is selected.
            if (0 == i) {
                tabView.setSelected(true);
                selectedTab = tabView;
            }
        }
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page that needs login prompts for login here when logged out, yet the page
                // still switches.
                if (requiresLogin(position) && !Profile.getInstance().isLogin()) {
                    onLoginRequired();
                }
                selectedTab.setSelected(false);
                selectedTab = tabViews.get(position);
                selectedTab.setSelected(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The offscreen limit equals the fragment count, asking the pager to keep every page
        // around instead of rebuilding them on each switch.
        setOffscreenPageLimit(getFragmentCount());
        setScrollable(false);
        if (LibConfig.isEnabled()) {
            setCurrentItem(initialTab);
        }
        updateBadge();
    }

    public final void initListeners() {
    }

    @Override
    public void onResume() {
        super.onResume();
        stopRefresh();
        // The profile is reloaded on resume only when logged in and more than 24 hours have passed
        // since last_user_update; this class reads that key but does not write it.
        long last = ConfigPrefs.getInstance().getLong("last_user_update");
        if (System.currentTimeMillis() - last > TimeUtil.hoursToMillis(24) && Profile.getInstance().isLogin()) {
            loadUser();
        }
    }

    @Override
    public void onClick(View v) {
        // Tabs are matched by position; a login-gated tab clicked while logged out calls
        // onLoginRequired and leaves the page as it is, whereas onPageSelected switches even then.
        for (int i = 0; i < tabViews.size(); i++) {
            if (v.equals(tabViews.get(i))) {
                if (requiresLogin(i)) {
                    if (Profile.getInstance().isLogin()) {
                        setCurrentItemSmooth(i, false);
                    } else {
                        onLoginRequired();
                    }
                } else {
                    setCurrentItemSmooth(i, false);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrafficMonitor.getInstance().removeListener(this);
        active = false;
        Recycler.recycle();
    }

    public static boolean isActive() {
        return active;
    }

    protected TabBar getTabBar() {
        return new TabBar();
    }

    /**
     * The row of tab views under the pages.
     */
    public class TabBar {

        /**
         * Drops the pages (the caller adds them again) and gives the tab views their labels
         * again from the layout, in the language now set.
         */
        public void reset() {
            // Needs tabViews from initData; the fresh layout is inflated only to read texts from,
            // and its tab bar is found by the live bar's id.
            clearFragments();
            View bar = (View) tabViews.get(0).getParent();
            copyTexts(inflate(getContentViewId()).findViewById(bar.getId()), bar);
        }

        /**
         * Walks both trees in step by child index, so the fresh layout and the live bar must have
         * the same shape; badge views are skipped so their current text stays.
         */
        private void copyTexts(View from, View to) {
            if (from instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) from).getChildCount(); i++) {
                    copyTexts(((ViewGroup) from).getChildAt(i), ((ViewGroup) to).getChildAt(i));
                }
            } else if (from instanceof TextView && !(from instanceof BadgeView)) {
                ((TextView) to).setText(((TextView) from).getText());
            }
        }
    }

    @Override
    public void onEvent(int event, Object data) {
        // Events 10 and 32 both reload the profile. Event 12 starts the apk download with the
        // event data and 13 does not, but both shut the screen when the Apk marks the update as
        // forced: they post event 4, set cookies for the API host and finish. Event 34 dismisses
        // confirmDialog if one was set.
        switch (event) {
            case 4:
                onLogout();
                break;

            case 10:
            case 32:
                loadUser();
                break;

            case 12:
                // The event data must be an Apk that is also Serializable, since it is cast for
                // both the intent extra and the forced-update check.
                startService(new Intent(this, DownloadApkService.class).putExtra("data", (Serializable) data));
                if (((Apk) data).getBoolean(Apk.ApkField.is_force_update)) {
                    forceUpdate = true;
                    postEvent(4);
                    CookieUtil.setCookies(AppEx.getContext(), ApiConfig.getHostPath(), CookieUtil.getBaseParams());
                    finish();
                }
                break;

            case 13:
                if (((Apk) data).getBoolean(Apk.ApkField.is_force_update)) {
                    forceUpdate = true;
                    postEvent(4);
                    CookieUtil.setCookies(AppEx.getContext(), ApiConfig.getHostPath(), CookieUtil.getBaseParams());
                    finish();
                }
                break;
            case 34:
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onChanged(TrafficMonitor.Channel2 channel) {
        // The badge update is queued through postRunnable rather than done inside the listener
        // callback.
        postRunnable(new Runnable() {
            @Override
            public void run() {
                updateBadge();
            }
        });
    }

    private void updateBadge() {
        // The badge shows whenever the main channel has any traffic counted and hides when the
        // total is zero.
        if (TrafficMonitor.getInstance().totalSize(TrafficMonitor.Channel2.main) == 0) {
            badgeView.hide();
        } else {
            badgeView.show();
        }
    }

    @Override
    protected void startInAnim() {
        overrideAnim(R.anim.fade_in, R.anim.hold);
    }

    protected void onDataLoaded() {
    }

    @Override
    public Object parseResponse(int request, ApiResponse response) throws Exception {
        // Branches on the request code; every other code, REQUEST_UPDATE included, is parsed as an
        // Apk, read from the data key when the JSON body has one and from the top level otherwise.
        return request == REQUEST_PROFILE ? ApiParser.parseProfileAt(response.getText(), "")
                : request == REQUEST_BANK_CARD ? ApiParser.parseItem(response.getText(), BankCard.class)
                : request == REQUEST_VIDEO_BOOKING ? ApiParser.parseListWithin(response.getText(), VideoBooking.class, "data")
                : request == REQUEST_CUSTOM_EVAL ? ApiParser.parseItem(response.getText(), CustomEVal.class)
                : new JSONObject(response.getText()).has("data")
                ? ApiParser.parseItemAt(response.getText(), Apk.class, "data")
                : ApiParser.parseItem(response.getText(), Apk.class);
    }

    @Override
    public void onResult(int request, Object data) {
        if (request == REQUEST_PROFILE) {
            ApiResult result = (ApiResult) data;
            if (!Profile.getInstance().isLogin()) {
                // Logged out while the answer was on its way (an upgrade, event 4): not merged back.
            } else if (result.isSuccess()) {
                Profile profile = (Profile) result.getData();
                Profile.getInstance().mergeFrom(profile);
                postEvent(11);
            } else {
                // A failed profile answer goes through onNetworkError with the server's message.
                onNetworkError(request, new ApiError(result.getMessage()));
            }
            stopRefresh();
        } else if (request == REQUEST_UPDATE) {
            ApiResult result = (ApiResult) data;
            if (result.isSuccess()) {
                // An update prompt opens only when the screen is not finishing and the server's
                // version code is above the installed one, for example 42 against 41; both
                // branches call stopRefresh.
                if (!isFinishing() && ((Apk) result.getData()).getInt(Apk.ApkField.version) > MemoryUtil.getVersionCode()) {
                    startActivity(new Intent(this, UpdateDialogActivity.class).putExtra("data", (Serializable) result.getData()));
                }
            }
            stopRefresh();
        }
    }

    public void loadUser() {
        // Requests the profile for the uid held by the Profile singleton; onResult merges the
        // answer.
        executeRequest(REQUEST_PROFILE, ApiRequests.getUser(Profile.getInstance().getUid()));
    }

    private void checkUpdate() {
        // The time is stored before the request is sent, so the two-minute throttle in initParams
        // counts from the attempt, whether or not it succeeds.
        ConfigPrefs.getInstance().put("last_check_new", System.currentTimeMillis());
        executeRequest(REQUEST_UPDATE, ApiRequests.getVersion());
    }

    @Override
    public void onBackPressed() {
        if (!canExit()) {
            showResToast(R.string.toast_press_again_exit);
        } else {
            super.onBackPressed();
        }
    }

    private long lastBackPressed;

    /**
     * Whether this back press exits: true when the previous one came within the last two seconds.
     */
    protected boolean canExit() {
        // Presses at 0 ms and 1500 ms: the second exits. At 0 and 2500 it does not, and that press
        // starts a new window. The very first press compares against 0 and so never exits.
        long now = System.currentTimeMillis();
        boolean exit = now - lastBackPressed < 2000;
        lastBackPressed = now;
        return exit;
    }

}
