package yt.co.app.activity.me;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lib.ut.im.model.chat.ChatCustom;
import lib.ut.model.Profile;
import yt.co.app.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Inviting a member from the invitations list, and the invitee accepting in the invite dialog. */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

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

    private void dismissDialog() {
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
    }

    @Test
    public void memberIsInvitedListedAndAccepts() {
        String invitee = host.signIn(100);
        Profile.getInstance().logout();
        host.signIn(100);
        String mainUid = Profile.getInstance().getUid();
        host.launch(MyInviteActivity.class);
        host.run(1000);
        dismissDialog();
        host.clickText("Sent");
        assertTrue(host.top() instanceof InviteActivity);
        host.click("invite_tv_confirm");
        assertEquals("Please enter the user name", ShadowToast.getTextOfLatestToast());
        host.type("invite_et_name", "Li Lei");
        host.click("invite_tv_confirm");
        assertEquals("Please enter the mobile number", ShadowToast.getTextOfLatestToast());
        host.type("invite_et_tel", invitee);
        host.click("invite_tv_confirm");
        host.run(1000);
        assertEquals("Invitation sent", ShadowToast.getTextOfLatestToast());

        host.launch(MyInviteActivity.class);
        host.run(1000);
        assertTrue(host.describe().contains("Li Lei"));

        Profile.getInstance().logout();
        // the invitee logs in; the IM invite message carries the inviter
        Host.post("api/user/login", "mobile=" + invitee + "&password=" + Host.PASSWORD);
        host.launch(yt.co.app.activity.user.LoginActivity.class);
        host.type("login_et_mobile", invitee);
        host.type("login_et_pwd", Host.PASSWORD);
        ((android.widget.CheckBox) host.view("cbx_agreement")).setChecked(true);
        host.click("login_tv_login");
        host.run(1000);
        ChatCustom info = new ChatCustom();
        info.put(ChatCustom.ChatCustomField.main_uid, mainUid);
        info.put(ChatCustom.ChatCustomField.content, "Join our company account");
        host.launch(InviteDialogActivity.class, new Intent().putExtra("invite_info", info));
        host.click("dialog_invite_tip_agree");
        host.run(1000);
        assertEquals("Invitation accepted", ShadowToast.getTextOfLatestToast());
    }
}
