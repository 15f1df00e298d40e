/*
 * Follows the photo screens one by one: the source dialog's permission refusals, album and photo
 * picking from the media store with a pick limit, the upload screen and the zoom pager. Each
 * screen hands its result back through host.returnLastResult, from the innermost screen outward,
 * so the source dialog ends up holding the picked paths. Screens are ended before and after every
 * test, because the tests find their screen through host.top(), and a screen left from another
 * test would sit on top.
 */
package lib.ut.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import yt.co.app.Host;
import yt.co.app.MediaImages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Photos: the source dialog's permission checks, picking from the media store's albums, uploading, zooming. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSourcePickActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.endScreens();
    }

    @After
    public void tearDown() {
        Host.endScreens();
    }

    /**
     * Answers the last permission request with a single result of -1, which is PERMISSION_DENIED,
     * so the screen takes its refusal branch.
     */
    private static void deny(Activity screen) {
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions, new int[]{-1});
    }

    @Test
    public void cameraAndAlbumNeedTheirPermissions() {
        PhotoSourcePickActivity screen = host.launch(PhotoSourcePickActivity.class);
        // The take-photo entry asks for the camera permission; the album entry below asks for
        // storage.
        screen.findViewById(yt.co.app.R.id.pic_source_tv_take).performClick();
        deny(screen);
        assertEquals("Please grant the camera permission", ShadowToast.getTextOfLatestToast());
        screen.findViewById(yt.co.app.R.id.pic_source_tv_photo).performClick();
        deny(screen);
        assertEquals("Please grant the storage permission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumOfTheMediaStoreIsPickedWithinTheLimit() {
        // Resets the media store. The path returned for a.jpg is what the final result must
        // contain.
        MediaImages.setUp();
        String a = MediaImages.add("Camera", "a.jpg");
        MediaImages.add("Camera", "b.jpg");
        MediaImages.add("Shots", "c.jpg");
        // Storage is granted beforehand, so the album entry opens the album list without asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // pic_count 1 lets the picker accept a single photo.
        PhotoSourcePickActivity source = host.launch(PhotoSourcePickActivity.class, new Intent().putExtra("pic_count", 1));
        source.findViewById(yt.co.app.R.id.pic_source_tv_photo).performClick();
        host.run(300);
        AlbumPickActivity albums = (AlbumPickActivity) host.top();
        host.clickText("Camera");
        PhotoPickActivity picker = (PhotoPickActivity) host.top();
        // Done with nothing picked only shows this toast, and the picker stays open for the steps
        // below.
        host.clickText("Done");
        assertEquals("Select: ", ShadowToast.getTextOfLatestToast());

        GridView grid = (GridView) host.view("gvPhoto");
        // Two photos: only the Camera album's a.jpg and b.jpg, and not c.jpg from Shots.
        assertEquals(2, grid.getAdapter().getCount());
        // The second pick is the one refused with the limit toast, and the result is a alone. So
        // position 1, picked first, shows a.jpg, which means the grid lists the album in reverse
        // order of adding.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("You can pick up to 1 photos", ShadowToast.getTextOfLatestToast());
        host.clickText("Done");
        // The picker's result must reach the album list first, and the album list's result must
        // then reach the source dialog.
        host.returnLastResult(albums, picker);
        host.returnLastResult(source, albums);
        assertEquals(Activity.RESULT_OK, shadowOf(source).getResultCode());
        assertEquals(Arrays.asList(a), shadowOf(source).getResultIntent().getStringArrayListExtra("images"));
    }

    /** Follows a pick from the source dialog through the media store's album to the photo picked. */
    private void pickFromAlbum(String album, int position) {
        // Expects the source dialog on top and storage already granted, so no permission request
        // gets in the way.
        PhotoSourcePickActivity source = (PhotoSourcePickActivity) host.top();
        source.findViewById(yt.co.app.R.id.pic_source_tv_photo).performClick();
        host.run(300);
        AlbumPickActivity albums = (AlbumPickActivity) host.top();
        host.clickText(album);
        PhotoPickActivity picker = (PhotoPickActivity) host.top();
        GridView grid = (GridView) host.view("gvPhoto");
        grid.performItemClick(grid.getChildAt(position), position, position);
        host.clickText("Done");
        host.returnLastResult(albums, picker);
        host.returnLastResult(source, albums);
    }

    @Test
    public void uploadScreenSendsThePickedPictureAndReturnsTheUrls() {
        Host.server();
        // Logs out before signing in, so the upload uses a fresh session.
        lib.ut.model.Profile.getInstance().logout();
        host.signIn(100);
        MediaImages.setUp();
        MediaImages.add("Camera", "d.jpg");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // tmpUrl is a JSON array of pictures already attached; this screen starts with one of
        // them.
        lib.ut.activity.PicUploadActivity upload = host.launch(lib.ut.activity.PicUploadActivity.class,
                new Intent().putExtra("title", "Receipt").putExtra("tmpUrl", "[\"/img/old.jpg\"]"));
        GridView pics = (GridView) host.view("layout_pics_gv");
        // Two cells: the earlier picture, and the cell at position 1 whose click opens the source
        // dialog.
        assertEquals(2, pics.getAdapter().getCount());
        pics.performItemClick(pics.getChildAt(1), 1, 1);
        host.run(300);
        pickFromAlbum("Camera", 0);
        // host.screen finds the source dialog by class, whose result goes to the upload screen.
        host.returnLastResult(upload, host.screen(PhotoSourcePickActivity.class));
        // Adding one picked photo raises the count from 2 to 3.
        assertEquals(3, pics.getAdapter().getCount());
        host.clickText("Save");
        // Saving uploads the new photo, so the wait covers a round trip to the server.
        host.run(1500);
        // the earlier picture kept, the new one stored on the server (PicUploader gives them in
        // its map's order, not the list's)
        String[] urls = shadowOf(upload).getResultIntent().getStringArrayExtra("urls");
        // The earlier picture and the uploaded one; both checks below accept either order.
        assertEquals(2, urls.length);
        String all = Arrays.toString(urls);
        org.junit.Assert.assertTrue(all, urls[0].endsWith("/img/old.jpg") || urls[1].endsWith("/img/old.jpg"));
        org.junit.Assert.assertTrue(all, urls[0].contains("/files/") || urls[1].contains("/files/"));
        // url_json must hold the same URLs in the same order as the urls array.
        assertEquals(new org.json.JSONArray(Arrays.asList(urls)).toString(),
                shadowOf(upload).getResultIntent().getStringExtra("url_json"));
    }

    @Test
    public void zoomViewPagesThroughThePictures() {
        java.util.ArrayList<String> urls = new java.util.ArrayList<>(Arrays.asList(
                "http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg", "http://127.0.0.1/c.jpg"));
        lib.ut.activity.ZoomPhotoViewActivity zoom = host.launch(lib.ut.activity.ZoomPhotoViewActivity.class,
                new Intent().putStringArrayListExtra("urls", urls).putExtra("position", 1));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) host.view("pager");
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // One arrow step to the right moves the pager from page 1 to page 2.
        pager.arrowScroll(android.view.View.FOCUS_RIGHT);
        host.run(300);
        assertEquals(2, pager.getCurrentItem());
        // another viewer's pictures leave this one's pages alone
        new lib.ut.adapter.ZoomPhotoPagerAdapter(zoom, new java.util.ArrayList<String>());
        pager.getAdapter().notifyDataSetChanged();
        host.run(300);
        // The back button finishes the viewer.
        host.click("photo_back");
        org.junit.Assert.assertTrue(zoom.isFinishing());
    }
}
