/*
 * Sends real requests from a screen to the server that Host starts once for the class, and checks
 * how answers are parsed and handled. Probe parses every answer as a profile and turns refused
 * answers into errors, so a test can read the results, tags and error messages it gathered. send
 * starts a request and waits until a new result or error appears, so each check sees the answer to
 * its own request. Stores are cleared before and after every test, and the language is set before
 * the screen opens, so server messages come back in that language.
 */
package lib.ut.api;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.network.error.ApiError;
import lib.network.model.NetworkRequest;
import lib.network.response.ApiResponse;
import lib.ut.api.result.ApiResult;
import lib.ut.model.Profile;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.ui.CookieUtil;
import lib.ut.ui.PicUploader;
import lib.ys.activity.ActivityEx;
import lib.ys.network.image.NetworkImageView;
import stub.server.StubServer;
import yt.co.app.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Requests built by ApiRequests, sent by NetworkManager from a screen to the stand-in server and
 * parsed by ApiParser: the common parameters, the session token and cookie, error envelopes,
 * token expiry, cancelling, an image upload and NetworkImageView.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiNetworkTest {

    private static final String ACCOUNT = "expert3001@app-host.example";

    /** A screen that parses every answer as a profile and reports refusals as the screens do. */
    public static class Probe extends ActivityEx {
        /**
         * results and tags grow by one on each parsed answer; errors grows on each error, refused
         * answers included.
         */
        final List<ApiResult<Profile>> results = new ArrayList<>();
        final List<Integer> tags = new ArrayList<>();
        final List<String> errors = new ArrayList<>();

        @Override
        public Object onNetworkResponse(int id, ApiResponse response) throws Exception {
            // Login answers (tag 1) carry the profile under userinfo; every other answer is parsed
            // at the top level.
            return ApiParser.parseProfileAt(response.getText(), id == 1 ? "userinfo" : "");
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onNetworkSuccess(int id, Object result) {
            ApiResult<Profile> r = (ApiResult<Profile>) result;
            tags.add(id);
            results.add(r);
            if (!r.isSuccess()) {
                // As the wrong-password test shows, this path reaches onNetworkError, so the
                // refusal is recorded in errors and shown as a toast.
                handleError(id, new ApiError(r.getMessage()));
            }
        }

        @Override
        public void onNetworkError(int id, ApiError error) {
            errors.add(error.getMessage());
            // The toast comes from the superclass.
            super.onNetworkError(id, error);
        }

        ApiResult<Profile> last() {
            return results.get(results.size() - 1);
        }
    }

    /**
     * Static, so all tests share the one server started before the class.
     */
    private static StubServer server;
    private Host host;
    private Probe probe;

    @BeforeClass
    public static void start() {
        server = Host.server();
    }

    @After
    public void forget() {
        Host.forgetStores();
    }

    @Before
    public void open() {
        Host.forgetStores();
        // Set before the screen is launched, so the requests already carry this language.
        ConfigPrefs.getInstance().put("language", "zh-cn");
        host = new Host();
        probe = host.launch(Probe.class);
    }

    /** Sends the request and waits for its answer (or its error). */
    private void send(int tag, NetworkRequest request) {
        // A refused answer lands in both results and errors, and the sum still rises by at least
        // one, so the wait ends in every case.
        final int before = probe.results.size() + probe.errors.size();
        probe.executeRequest(tag, request);
        assertTrue("no answer", host.await(() -> probe.results.size() + probe.errors.size() > before, 10000));
    }

    /** Logs in as the login screen does: parse data.userinfo, merge into the Profile. */
    private void login(String pwd) {
        send(1, ApiRequests.login(ACCOUNT, pwd, "86"));
        if (probe.last().isSuccess()) {
            // mergeFrom must report that it took the login data.
            assertTrue(Profile.getInstance().mergeFrom(probe.last().getData()));
        }
    }

    @Test
    public void aPostAndAGetCarryTheLanguageTheTokenAndTheSessionCookie() {
        login("Expert123");
        // The server answers in the language the request carried.
        assertEquals("成功", probe.last().getMessage());
        assertTrue(Profile.getInstance().isLogin());
        String token = Profile.getInstance().getAccessToken();
        assertFalse(token.isEmpty());

        // One's own profile: the uid is left out and the server knows the user by the token.
        send(2, ApiRequests.getUser(Profile.getInstance().getUid()));
        assertTrue(probe.last().isSuccess());
        assertEquals("3001", probe.last().getData().getUid());

        // The session cookie alone keeps the user known once the parameters no longer carry it.
        CookieUtil.syncLoginCookies();
        assertTrue(host.await(() -> {
            String c = CookieUtil.getCookies();
            return c != null && c.contains("access_token");
        }, 5000));
        Profile.getInstance().logout();
        // After logout the common parameters no longer carry the token, so only the cookie can
        // identify the user.
        assertFalse(ApiRequests.commonParams().toString().contains(token));
        // An empty uid asks for one's own profile.
        send(3, ApiRequests.getUser(""));
        assertTrue(probe.last().getMessage(), probe.last().isSuccess());
        assertEquals("3001", probe.last().getData().getUid());
    }

    @Test
    public void anErrorEnvelopeOrAFailedConnectionReachesLogErrorAndTheToast() {
        login("wrong-password");
        assertFalse(probe.last().isSuccess());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("[账号或密码错误]", probe.errors.toString());
        assertFalse(Profile.getInstance().isLogin());

        // Nothing listens on port 1, so the connection fails. That adds a second error and no
        // result, and results still holds only the refused login.
        send(4, new NetworkRequest.RequestBuilder("http://127.0.0.1:1/api/user/login").post().build());
        assertEquals(2, probe.errors.size());
        assertEquals(1, probe.results.size());
    }

    @Test
    public void code60000LogsTheUserOut() {
        Profile p = Profile.getInstance();
        // The profile is built by hand with a token the server does not accept, so isLogin is true
        // only locally.
        p.put(Profile.ProfileField.uid, "3001");
        p.put(Profile.ProfileField.user_type, 100);
        p.put(Profile.ProfileField.access_token, "expired-token");
        p.save();
        assertTrue(Profile.getInstance().isLogin());

        send(2, ApiRequests.getUser("3001"));
        // The expired token comes back as code 60000. The run below gives the logout that follows
        // time to happen.
        assertEquals(60000, probe.last().getCode());
        host.run(200);
        assertFalse(Profile.getInstance().isLogin());
        assertEquals("", Profile.getInstance().getAccessToken());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledRequestReportsNothing() {
        probe.executeRequest(5, ApiRequests.getUser("3002"));
        // Cancelled right after it starts. The run after tag 6 leaves time for any late tag 5
        // answer, and tags showing only 6 proves none arrived.
        probe.cancelRequest(5);
        send(6, ApiRequests.getUser("3002"));
        host.run(500);
        assertEquals("[6]", probe.tags.toString());
        assertTrue(probe.last().isSuccess());
    }

    private static byte[] png(int w, int h) throws Exception {
        // A blank RGB image of the given size, encoded as PNG with AWT.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Bitmap shown(NetworkImageView v) {
        // Returns null until a bitmap drawable is set, so the waits below keep polling until then.
        return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
    }

    @Test
    public void anUploadedImageIsStoredServedAndShown() throws Exception {
        login("Expert123");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(png(40, 30));
        out.close();

        final List<String> urls = new ArrayList<>();
        // Both callbacks add an entry, so the wait ends on failure too, and the assertion message
        // shows the error.
        new PicUploader().uploadImage(file.getPath(), new PicUploader.UploadCallback() {
            @Override
            public void onSuccess(String[] u, String json) {
                urls.add(u[0]);
            }

            @Override
            public void onError(String errorMsg) {
                urls.add("error " + errorMsg);
            }
        });
        assertTrue(host.await(() -> !urls.isEmpty(), 10000));
        assertTrue(urls.get(0), urls.get(0).startsWith(server.url() + "files/"));
        List<Map<String, Object>> uploads = server.records("uploads");
        Map<String, Object> rec = uploads.get(uploads.size() - 1);
        // The server records the signed-in user 3001 as the uploader, identified by the session.
        assertEquals("3001", String.valueOf(rec.get("uid")));
        assertEquals(urls.get(0), rec.get("url"));

        final NetworkImageView remote = new NetworkImageView(probe);
        remote.url(urls.get(0)).load();
        assertTrue("the served image was not shown", host.await(() -> shown(remote) != null, 10000));

        final NetworkImageView local = new NetworkImageView(probe);
        // A local file path loads as well. Its 40 by 30 size shows the bitmap matches the PNG
        // written above.
        local.url(file.getPath()).load();
        assertTrue(host.await(() -> shown(local) != null, 10000));
        assertEquals(40, shown(local).getWidth());
        assertEquals(30, shown(local).getHeight());
        assertNotNull(shown(remote));
    }
}
