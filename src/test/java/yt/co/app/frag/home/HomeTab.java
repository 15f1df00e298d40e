package yt.co.app.frag.home;

import android.widget.CheckBox;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import lib.ut.frag.base.BaseTabFragment;
import lib.ut.view.AgreementRemindDialog;
import yt.co.app.Host;
import yt.co.app.activity.MainSplashActivity;
import yt.co.app.activity.NewMainActivity;

/** The Home tab as the main screen shows it, its sub-tabs and their rows. */
public final class HomeTab {

    private HomeTab() {
    }

    /** Starts the app from its launcher (which loads the config) and returns the Home tab. */
    public static BaseTabFragment open(Host host) {
        host.launch(MainSplashActivity.class);
        host.run(2500);
        if (host.dialog() instanceof AgreementRemindDialog) {
            // a guest accepts the agreement
            ((CheckBox) host.view("cbx_agreement")).setChecked(true);
            host.click("tv_confirm");
        }
        host.run(1500);
        NewMainActivity main = host.screen(NewMainActivity.class);
        if (host.dialog() instanceof lib.ut.view.PermissionHintDialog) {
            // the main screen first asks for its permissions: the user declines
            host.click("tv_cancel");
        }
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeTabFragment || f instanceof GuestTabFragment) {
                return (BaseTabFragment) f;
            }
        }
        throw new AssertionError("no Home tab");
    }

    /** The sub-tab page of the given class. */
    public static <T extends Fragment> T page(BaseTabFragment tab, Class<T> cls) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    /** The first list in the view tree. */
    public static ListView findList(View v) {
        return lib.ys.util.view.LayoutUtil.findFirst(v, ListView.class);
    }

    /** Taps the list row at the position, as a user taps it. */
    public static void tapRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position + list.getHeaderViewsCount(), position);
    }
}
