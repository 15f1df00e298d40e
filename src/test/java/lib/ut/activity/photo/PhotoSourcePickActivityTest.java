package lib.ut.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.ut.model.Photo;
import lib.ut.model.PhotoAlbum;
import yt.co.app.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Picking photos: the source dialog's permission checks, and the picker's selection rules. */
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

    private static void deny(Activity screen) {
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions, new int[]{-1});
    }

    @Test
    public void cameraAndAlbumNeedTheirPermissions() {
        PhotoSourcePickActivity screen = host.launch(PhotoSourcePickActivity.class);
        screen.findViewById(yt.co.app.R.id.pic_source_tv_take).performClick();
        deny(screen);
        assertEquals("Please grant the camera permission", ShadowToast.getTextOfLatestToast());
        screen.findViewById(yt.co.app.R.id.pic_source_tv_photo).performClick();
        deny(screen);
        assertEquals("Please grant the storage permission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerKeepsToItsLimitAndReturnsTheImages() {
        List<Photo> photos = new ArrayList<>();
        for (String path : new String[]{"/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"}) {
            Photo p = new Photo();
            p.put(Photo.PhotoField.path, path);
            photos.add(p);
        }
        PhotoAlbum album = new PhotoAlbum();
        album.put(PhotoAlbum.PhotoAlbumField.photos, photos);
        PhotoPickActivity picker = host.launch(PhotoPickActivity.class,
                new Intent().putExtra("photoAlbum", album).putExtra("pic_count", 1));
        host.clickText("Done");
        assertEquals("Select: ", ShadowToast.getTextOfLatestToast());

        GridView grid = (GridView) host.view("gvPhoto");
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("You can pick up to 1 photos", ShadowToast.getTextOfLatestToast());
        host.clickText("Done");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg"), shadowOf(picker).getResultIntent().getStringArrayListExtra("images"));
    }
}
