package yt.co.app.activity.VideoConsultation;

import android.content.Intent;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lib.ut.activity.dialog.AppointmentVideoRemindDialog;
import lib.ut.activity.dialog.MeetingDescDialog;
import lib.ut.model.Profile;
import lib.ut.model.ContactUs;
import lib.ut.model.config.GlConfig;
import yt.co.app.Accounts;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After the call: the evaluation's success screen (the phone number dialled once the phone
 * permission is granted, closing by itself after 5 s), the video service evaluation form and the
 * expert's details, each as its code has it.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterTheCallTest {

    /** EvaluateActivity opens it after a submitted evaluation of a meeting. */
    @Test
    public void theSuccessScreenDialsTheNumberAndClosesAfterFiveSeconds() {
        Host.server();
        Host.endScreens();
        Host host = new Host();
        GlConfig.getInstance().refresh();
        host.run(500);
        String phone = ((ContactUs) GlConfig.getInstance().get(GlConfig.Key.contact_us)).getString(ContactUs.ContactUsField.telephone);
        EvaluateSuccessActivity screen = host.launch(EvaluateSuccessActivity.class);
        assertEquals(screen.getString(R.string.contact_colon_data, phone),
                ((android.widget.TextView) host.view("tv_contact")).getText().toString());

        // no phone permission yet: asked, refused, the toast
        host.view("tv_contact").performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
        int code = shadowOf(screen).getLastRequestedPermission().requestCode;
        screen.onRequestPermissionsResult(code, new String[]{android.Manifest.permission.READ_PHONE_STATE}, new int[]{-1});
        assertEquals(screen.getString(R.string.toast_please_granted_phone_permission), ShadowToast.getTextOfLatestToast());
        // granted (in the settings): the dialler with the number
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        host.view("tv_contact").performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());

        host.run(3000);
        assertFalse(screen.isFinishing());
        host.run(3000);
        assertTrue(screen.isFinishing());
    }

    /** The sub-questions show once the service is rated and the yes/no question answered. */
    @Test
    public void theServiceFormShowsItsSubQuestionsOnceRatedAndAnswered() {
        Host.server();
        Host.endScreens();
        Host host = new Host();
        VideoServiceEvaluateActivity form = host.launch(VideoServiceEvaluateActivity.class, new Intent().putExtra("meetingId", 7));
        android.view.View sub = host.view("ll_sub_ask");
        host.click("rb_ask2_yes");
        assertFalse(sub.isShown());
        ((RatingBar) host.view("rb_ask1")).setRating(4);
        assertTrue(sub.isShown());
        assertFalse(form.isFinishing());
    }

    /** The expert's details: booking needs a customer of a VIP level; others are shown the upgrade. */
    @Test
    public void theDetailsBookingAsksACustomerMemberForTheSubject() {
        Host.server();
        Host.endScreens();
        Host host = new Host();
        Profile.getInstance().logout();
        host.launch(ExpertDetailsActivity.class);
        host.clickText("Book");
        assertTrue(host.describe(), host.dialog() instanceof AppointmentVideoRemindDialog);
        host.dialog().dismiss();

        Accounts.signIn(host, 100);
        Profile.getInstance().put(Profile.ProfileField.level, 1);
        host.launch(ExpertDetailsActivity.class);
        host.clickText("Book");
        assertTrue(host.describe(), host.dialog() instanceof MeetingDescDialog);
    }
}
