/*
 * Splash screen that shows a background image picked at random from a language-specific folder and
 * starts the splash ad service. About two seconds after each resume, a main-thread Handler either
 * closes the screen or routes onward. Logged-in users go straight to NewMainActivity. Everyone
 * else gets the agreement dialog: confirming continues to the main screen, while cancelling or a
 * quick double back press ends the process. The Handler is created in onStart, used in onResume
 * and cleared in onDestroy, so it only exists between those calls.
 */
package yt.co.app.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.annotation.LayoutRes;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.util.List;
import java.util.Random;

import lib.ut.activity.base.BaseActivity;
import lib.ut.model.Profile;
import lib.ut.model.config.ConfigReset;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.ui.AppManager;
import lib.ut.view.AgreementRemindDialog;
import lib.ys.network.image.NetworkImageView;

import yt.co.app.App;
import yt.co.app.R;
import yt.co.app.service.MainSplashAdService;

public class MainSplashActivity extends BaseActivity {
    private NetworkImageView backgroundImageView;
    /**
     * Kept so showExitDialog can tell whether a dialog is already on screen; set back to null on
     * confirm so the next call builds a fresh one.
     */
    private AgreementRemindDialog exitDialog;
    /**
     * Read from the "isNav" extra in each onResume: 1 means the splash only closes itself, any
     * other value runs the login check.
     */
    int navigationMode = 0;

    private static final int REQUEST_CAMERA_PERMISSION = 0x65;
    private static final int REQUEST_STORAGE_PERMISSION = 0x66;

    /**
     * Static, so it is shared by every instance of this screen; because it starts at 0, the first
     * back press is always more than 800 ms after it.
     */
    private static long lastBackPressTime = 0;

    /**
     * Created in onStart, which runs before onResume posts to it, and set to null in onDestroy.
     */
    private Handler handler;

    /**
     * Forwarded unchanged to NewMainActivity by goToMainActivity.
     */
    String pushMessage = "";

    @Override
    protected void onStart() {
        super.onStart();
        // Bound to the main looper so finish and the dialog run on the UI thread; what 1 only
        // closes the splash, and what 2 routes by login state.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        finish();
                        break;
                    case 2:
                        // The dialog's confirm button also ends in goToMainActivity, so both
                        // branches can reach the main screen.
                        if (Profile.getInstance().isLogin()) {
                            goToMainActivity();
                        } else {
                            showExitDialog();
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which selects the login-check path.
        navigationMode = intent.getIntExtra("isNav", 0);
        if (navigationMode == 1) {
            handler.sendEmptyMessageDelayed(1, 2000);
        } else {
            handler.sendEmptyMessageDelayed(2, 2000);
        }
    }

    @Override
    public void initData() {
        ConfigReset.getInstance();
        Intent intent   = getIntent();
        // getStringExtra returns null when the extra is absent, replacing the "" default.
        pushMessage = intent.getStringExtra("push_message");
    }

    @LayoutRes
    @Override
    public int getContentViewId() {
        return R.layout.activity_main_splash;
    }

    @Override
    public void initNavBar() {
    }

    @Override
    public void findViews() {
        backgroundImageView = findView(R.id.main_splash_iv_bg);
    }

    @Override
    public void setViews() {
        setOnClickListener(R.id.main_splash_tv_member);
        setOnClickListener(R.id.main_splash_tv_experience);
        // Splash images come from the folder that matches the current language setting.
        if (ConfigPrefs.getInstance().isChinese()) {
            showSplashImage(AppManager.getChineseSplashDir());
        } else {
            showSplashImage(AppManager.getEnglishSplashDir());
        }
        // Started on every call to setViews.
        startService(new Intent(this, MainSplashAdService.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_splash_tv_experience:
                // Entry without the login check: main_mode 1 and no push_message extra, unlike
                // goToMainActivity, which sends mode 0 and the push message.
                Intent intent = new Intent(MainSplashActivity.this, NewMainActivity.class);
                intent.putExtra("main_mode", 1);
                startActivity(intent);
                finish();
                break;
        }
    }

    // Shows a random image from the splash directory, or the default one when there is none
    private void showSplashImage(String splashImageDirectoryName) {
        File splashDir = new File(splashImageDirectoryName);
        if (splashDir.exists() && splashDir.isDirectory()) {
            File[] splashImageArrary = splashDir.listFiles();
            if (splashImageArrary != null && splashImageArrary.length > 0) {
                // For example, with 3 files nextInt(3) yields 0, 1 or 2, so any index is a valid
                // array position.
                int randomIndex = new Random().nextInt(splashImageArrary.length);
                backgroundImageView.url(splashImageArrary[randomIndex].getAbsolutePath()).load();
                return;
            }
        }
        backgroundImageView.setImageResource(R.mipmap.main_splash_default_new);
    }

    @Override
    public void onPermissionResult(int requestCode, int grantResult) {
        // Only the camera request code is handled; results for any other code are ignored.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            switch (grantResult) {
                case PackageManager.PERMISSION_GRANTED:
                    break;
                case PackageManager.PERMISSION_DENIED:
                // Every result other than granted shows the camera-permission toast.
                default:
                    showToast(new int[]{R.string.toast_please_granted_camera_permission});
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed messages so a finish or routing step cannot fire after the screen
        // is gone.
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler = null;
    }

    private void goToMainActivity() {
        // Services are initialised before the main screen opens, and only on this path, not on the
        // experience path.
        App.getInstance().initServices();

        ConfigPrefs.getInstance().put("refresh_video_consult_list", false);

        Intent intent = new Intent(MainSplashActivity.this, NewMainActivity.class);
        intent.putExtra("main_mode", 0);
        intent.putExtra("push_message", pushMessage);
        startActivity(intent);
        finish();
    }

    private void exitApp() {
        // getAppTasks exists only from API 21, so older devices skip straight to finish and
        // killing the process.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
            for (ActivityManager.AppTask appTask : appTaskList) {
                appTask.finishAndRemoveTask();
            }
        }
        finish();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    private void showExitDialog() {
        // Prevents a second dialog from stacking when a what 2 message arrives while one is
        // already visible.
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        exitDialog = new AgreementRemindDialog(this);
        // Back and outside touches do not close it; back is handled by the key listener below.
        exitDialog.setCancelable(false);
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        exitDialog.setListener(new AgreementRemindDialog.AgreementRemindListener() {
            @Override
            public void onCancel() {
                exitApp();
            }

            @Override
            public void onConfirm() {
                // The field is cleared so a later call to showExitDialog builds a new dialog
                // instead of returning early.
                exitDialog.dismiss();
                exitDialog = null;
                goToMainActivity();
            }
        });
        exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A second back press within 800 ms exits the app
                if (keyCode == KeyEvent.KEYCODE_BACK &&
                        event.getAction() == KeyEvent.ACTION_UP) {
                    // Only key-up events are counted, so one press and release counts once.
                    // Example: a press at 10000 ms is stored; a press at 10500 ms is 500 ms later,
                    // which is not over 800, so the app exits.
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastBackPressTime > 800) {
                        lastBackPressTime = currentTime;

                        // Consuming the first press keeps the dialog open and only records its
                        // time.
                        return true;
                    }
                    exitDialog.dismiss();
                    exitApp();
                    return false;
                }
                return false;
            }
        });
        exitDialog.show();
    }
}
