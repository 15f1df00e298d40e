/*
 * Robolectric tests of the PDF viewer. The first uploads a hand-made two-page PDF to the server as
 * base64 and opens the viewer with the returned URL. It then finds the DownloadPDFService intent,
 * runs that service by hand, checks its notification, waits for the total-page label to show 2,
 * and steps forward and back. The second opens the viewer with no address and expects a data-error
 * toast.
 */
package lib.ut.activity;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lib.ut.model.Profile;
import lib.ut.service.DownloadPDFService;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A PDF read from its address: downloaded with a progress notification, then shown page by page. */
@RunWith(RobolectricTestRunner.class)
public class PDFViewActivityTest {

    /**
     * A minimal PDF: a catalog whose page tree lists two Page objects as Kids with /Count 2, which
     * is the page total the test waits for.
     */
    private static final String TWO_PAGES = "%PDF-1.4\n1 0 obj <</Type /Catalog /Pages 2 0 R>> endobj\n"
            + "2 0 obj <</Type /Pages /Kids [3 0 R 4 0 R] /Count 2>> endobj\n"
            + "3 0 obj <</Type /Page /Parent 2 0 R>> endobj\n4 0 obj <</Type /Page /Parent 2 0 R>> endobj\n"
            + "trailer <</Root 1 0 R>>\n%%EOF\n";

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        Profile.getInstance().logout();
    }

    @Test
    public void remotePdfIsDownloadedThenPagedThrough() throws Exception {
        host.signIn(100);
        // The bytes are sent as base64 with no line breaks, then URL-encoded so that '+', '/' and
        // '=' survive in the form body.
        String answer = Host.post("api/upload/streamimage", "access_token=" + Profile.getInstance().getAccessToken()
                + "&fext=pdf&fdata=" + java.net.URLEncoder.encode(
                Base64.encodeToString(TWO_PAGES.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8"));
        String url = new JSONObject(answer).getJSONObject("data").getString("url");

        PDFViewActivity pdf = host.launch(PDFViewActivity.class, new Intent().putExtra("fileUrl", url));
        Application app = RuntimeEnvironment.getApplication();
        Intent download = shadowOf(app).getNextStartedService();
        // Other services may have been started first, so started intents are skipped until the
        // download service's intent turns up.
        while (!DownloadPDFService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(app).getNextStartedService();
        }
        assertEquals(DownloadPDFService.class.getName(), download.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so it is built from the captured
        // intent and given one start command (flags 0, startId 1).
        Robolectric.buildService(DownloadPDFService.class, download).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download's progress notification uses id 102.
        assertNotNull(shadowOf(nm).getNotification(102));

        // Polls for up to 5 s until the total label equals the page-total string formatted with 2.
        assertTrue(host.await(() -> pdf.getString(R.string.pdf_page_total, 2)
                .equals(((TextView) pdf.findViewById(R.id.total_page)).getText().toString()), 5000));
        host.click("next_page");
        // The page field is 1-based: one next_page from the first page shows "2", and pre_page
        // brings it back to "1".
        assertEquals("2", ((EditText) host.view("current_page")).getText().toString());
        host.click("pre_page");
        assertEquals("1", ((EditText) host.view("current_page")).getText().toString());
    }

    @Test
    public void missingAddressIsADataError() {
        PDFViewActivity pdf = host.launch(PDFViewActivity.class, new Intent());
        assertEquals(pdf.getString(R.string.toast_data_err), ShadowToast.getTextOfLatestToast());
    }
}
