/*
 * Checks that the recommended companies' card list asks again for a page whose request failed. It
 * signs in, makes sure at least 12 provider accounts exist, opens the list for 1101 and waits for
 * the first 10 cards. While the API root points at a closed port it scrolls to the end, so page 2
 * fails; it then restores the root and scrolls again to trigger a new request.
 */
package yt.co.app.activity.me;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yt.co.app.Accounts;
import yt.co.app.Host;
import yt.co.app.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The recommended companies' cards, ten a page, the next page loaded at the last card. */
@RunWith(RobolectricTestRunner.class)
public class CompanyProfileListActivityTest {

    @Test
    public void aPageThatFailedIsAskedForAgain() {
        Host.server();
        Host.endScreens();
        Host host = new Host();
        host.signIn(100);
        // Providers are counted first, and only enough new 200 accounts are made to reach 12.
        int providers = lib.ut.activity.me.CollectionListActivityTest.providers();
        for (; providers < 12; providers++) {
            Accounts.other(200);
        }
        host.launch(CompanyProfileListActivity.class, new Intent().putExtra("demand_serv_id_2nd", 1101));
        final RecyclerView cards = (RecyclerView) host.view("gallery");
        assertTrue(host.await(() -> cards.getAdapter().getItemCount() == 10, 5000));

        // page 2 fails on the way, then the next scroll to the last card asks for it again
        String root = System.getProperty(Host.API_ROOT);
        // Requests made while this property names a closed local port fail to connect.
        System.setProperty(Host.API_ROOT, "http://127.0.0.1:" + Screens.closedPort() + "/");
        Screens.layOutLists(host.top().getWindow().getDecorView());
        cards.scrollBy(100000, 0);
        host.run(1000);
        // The root is restored before the retry, so that the next request reaches the server.
        System.setProperty(Host.API_ROOT, root);
        assertEquals(10, cards.getAdapter().getItemCount());
        // Scrolling back a little and then to the end again is the new arrival at the last card
        // that asks for page 2.
        cards.scrollBy(-100, 0);
        cards.scrollBy(100000, 0);
        host.await(() -> cards.getAdapter().getItemCount() > 10, 5000);
        // At most two pages of ten are expected. With 12 providers, for example, it expects 12
        // cards.
        assertEquals(Math.min(providers, 20), cards.getAdapter().getItemCount());
    }
}
