/*
 * Signs a user in before each test, then checks three screens against the test server. The service
 * window activity must list at least one row, and its first row must open a WebViewActivity whose
 * data extra starts with the server's URL. The older special-service fragment and the service hall
 * fragment must build their views when added to a plain FragmentActivity. The hosted helper uses
 * the test's single Host and commits each fragment before the assertions read its view.
 */
package yt.co.app.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yt.co.app.Host;
import yt.co.app.frag.SpecialServiceOldFragment;
import yt.co.app.frag.home.ServiceHallFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static yt.co.app.frag.home.ServiceTabTest.list;

/** The service window and service hall screens, which nothing in the app opens: started as declared. */
@RunWith(RobolectricTestRunner.class)
public class ServiceWindowTest {

    private Host host;

    @Before
    public void signIn() {
        // The server is obtained before the Host signs in, so sign-in and the config refresh below
        // can reach it.
        Host.server();
        host = new Host();
        host.signIn(100);
        lib.ut.model.config.GlConfig.getInstance().refresh();
        host.run(1000);
    }

    private Fragment hosted(Fragment f) {
        FragmentActivity a = host.launch(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so its view exists before host.run and
        // the checks that read getView.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        host.run(1500);
        return f;
    }

    @Test
    public void serviceWindowAndHallListTheirServices() {
        final NewServiceWindowActivity window = host.launch(NewServiceWindowActivity.class);
        assertTrue(host.describe(), host.await(() -> {
            AbsListView l = list(window.getWindow().getDecorView());
            // getCount includes header and footer views, so only a count above both proves a data
            // row arrived; e.g. with 1 header and 0 footers, a count of 2 means one row.
            return l.getCount() > ((android.widget.ListView) l).getHeaderViewsCount() + ((android.widget.ListView) l).getFooterViewsCount();
        }, 5000));
        // a row opens its page
        android.widget.ListView rows = (android.widget.ListView) list(window.getWindow().getDecorView());
        yt.co.app.frag.home.HomeTab.tapRow(rows, 0);
        host.run(300);
        assertEquals(lib.ut.activity.WebViewActivity.class, host.top().getClass());
        assertTrue(host.top().getIntent().getStringExtra("data"), host.top().getIntent().getStringExtra("data").startsWith(Host.server().url()));
        host.top().finish();

        Fragment old = hosted(new SpecialServiceOldFragment());
        assertTrue(list(old.getView()).getCount() > 0);

        ServiceHallFragment hallFrag = new ServiceHallFragment();
        // its host hands it the arrow that the guide turns
        hallFrag.setAnimTarget(new android.view.View(org.robolectric.RuntimeEnvironment.getApplication()));
        android.os.Bundle args = new android.os.Bundle();
        args.putString("country_id", "");
        // The arguments are set before the fragment is hosted, so they are in place when it is
        // created.
        hallFrag.setArguments(args);
        Fragment hall = hosted(hallFrag);
        assertTrue(hall.getView() != null);
    }
}
