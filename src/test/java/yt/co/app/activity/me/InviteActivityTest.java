/*
 * Covers the invitation flow across two users. The inviter sends an invite from MyInviteActivity,
 * after which the invitee logs in through the login screen. The main screen and its IM services
 * then start, and a system custom message of type 6 carrying the inviter's uid opens
 * InviteDialogActivity, where the invite is accepted. A second test checks that InviteTipDialog
 * reports each button as a Choice through its listener, in the order they are tapped.
 */
package yt.co.app.activity.me;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
        // The first signIn makes the invitee and returns its mobile. After logging out, the second
        // signIn makes the inviter, whose uid later goes into the message.
        String invitee = host.signIn(100);
        Profile.getInstance().logout();
        host.signIn(100);
        String mainUid = Profile.getInstance().getUid();
        host.launch(MyInviteActivity.class);
        host.run(1000);
        dismissDialog();
        host.clickText("Sent");
        assertTrue(host.top() instanceof InviteActivity);
        // The name is checked before the mobile, and each missing field gives its own toast
        // without sending.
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
        // Relaunching the list shows the invited name.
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
        // last_check_new is stamped with the current time before the main screen opens, as the
        // other tests do.
        lib.ut.prefs.ConfigPrefs.getInstance().put("last_check_new", System.currentTimeMillis());
        host.launch(yt.co.app.activity.NewMainActivity.class, new Intent().putExtra("main_mode", 0));
        host.run(500);
        // the IM services log in; the server's invite arrives as a system custom message of type 6
        new yt.co.app.Services().follow(host);
        com.tencent.imsdk.TIMMessage msg = new com.tencent.imsdk.TIMMessage();
        com.tencent.imsdk.TIMCustomElem custom = new com.tencent.imsdk.TIMCustomElem();
        // The custom element's JSON sets im_msg_type 6, main_uid to the inviter and the text that
        // the dialog shows. It is encoded as UTF-8 bytes.
        custom.setData(("{\"im_msg_type\":6,\"main_uid\":\"" + mainUid
                + "\",\"content\":\"Join our company account\"}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        msg.addElement(custom);
        // The IM timestamp is given in seconds, hence the division by 1000.
        msg.setTimestamp(System.currentTimeMillis() / 1000);
        // Delivered as a C2C message, with system_im_identifier as both the conversation and the
        // sender.
        com.tencent.imsdk.TIMManager.getInstance().receive(com.tencent.imsdk.TIMConversationType.C2C,
                "system_im_identifier", "system_im_identifier", msg);
        host.run(500);
        assertTrue(host.describe(), host.top() instanceof InviteDialogActivity);
        // The invite screen is checked as the top activity first. Any dialog open at that point is
        // then dismissed before its content is checked.
        dismissDialog();
        assertTrue(host.describe().contains("Join our company account"));
        host.click("dialog_invite_tip_agree");
        host.run(1000);
        assertEquals("Invitation accepted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteTipReportsTheChoice() {
        // Collects every choice the listener reports, in order.
        final java.util.List<yt.co.app.dialog.InviteTipDialog.Choice> chosen = new java.util.ArrayList<>();
        yt.co.app.dialog.InviteTipDialog tip = new yt.co.app.dialog.InviteTipDialog(host.launch(MyInviteActivity.class));
        tip.setListener(new yt.co.app.dialog.InviteTipDialog.Listener() {
            @Override
            public void onChoose(yt.co.app.dialog.InviteTipDialog.Choice choice) {
                chosen.add(choice);
            }
        });
        tip.setContent("Join our company account");
        // The same dialog is shown twice. Agree and then cancel must report confirm and then
        // cancel, so it can be shown again after a choice.
        tip.showDialog();
        host.click("dialog_invite_tip_agree");
        tip.showDialog();
        host.click("dialog_invite_tip_cancel");
        assertEquals(java.util.Arrays.asList(yt.co.app.dialog.InviteTipDialog.Choice.confirm,
                yt.co.app.dialog.InviteTipDialog.Choice.cancel), chosen);
    }
}
