/*
 * Checks that the company bank card screen binds a card once the account holder, bank name and
 * card number are typed and the save is confirmed. After binding, the screen is finishing and the
 * "bank_card" preference reads "1". A second launch shows the saved card number, so the card is
 * kept between visits. setUp signs out before each test, so every test starts from a fresh
 * sign-in.
 */
package yt.co.app.activity.me;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lib.ut.im.prefs.SpHelper;
import lib.ut.model.Profile;
import yt.co.app.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A company's bank card from the Me tab's bank row: an empty form first, then the saved card. */
@RunWith(RobolectricTestRunner.class)
public class NewCoBankCardAddActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        Profile.getInstance().logout();
    }

    @After
    public void tearDown() {
        Host.endScreens();
    }

    @Test
    public void cardIsBoundAndShownOnTheNextVisit() {
        host.signIn(100);
        NewCoBankCardAddActivity screen = host.launch(NewCoBankCardAddActivity.class);
        host.run(1000);
        host.formField("Account holder").setText("ACME Ltd");
        host.formField("Bank name").setText("Bank of Tests");
        host.formField("Card number").setText("6222000011112222");
        host.clickText("Save");
        // Save only opens a confirmation dialog; nothing is bound until its confirm button is
        // clicked.
        host.click("dialog_tv_confirm");
        host.run(1000);
        assertEquals("Bank card bound", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Binding also sets a local preference flag, which is checked here alongside the toast.
        assertEquals("1", SpHelper.getInstance().getString("bank_card"));

        host.launch(NewCoBankCardAddActivity.class);
        host.run(1000);
        assertEquals("6222000011112222", host.formField("Card number").getText().toString());
    }
}
