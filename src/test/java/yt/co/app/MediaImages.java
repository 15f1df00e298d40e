package yt.co.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store under Robolectric: a provider for the "media" authority that keeps the
 * images a test puts in (each a real small JPEG file) and answers the pickers' queries with them,
 * newest first.
 */
public class MediaImages extends ContentProvider {

    private static final List<ContentValues> rows = new ArrayList<>();

    /** Registers the store for this test's app, empty, on mounted external storage. */
    public static void setUp() {
        rows.clear();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
    }

    /** Writes an image file in the given album (bucket) and enters it in the store; returns its path. */
    public static String add(String album, String name) {
        try {
            File dir = new File(System.getProperty("java.io.tmpdir"), "media-" + album);
            dir.mkdirs();
            File f = new File(dir, name);
            FileOutputStream out = new FileOutputStream(f);
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.ImageColumns.DATA, f.getAbsolutePath());
            v.put(MediaStore.Images.ImageColumns.BUCKET_ID, String.valueOf(album.hashCode()));
            v.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, album);
            org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
            return f.getAbsolutePath();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        v.put(MediaStore.Images.ImageColumns._ID, String.valueOf(rows.size() + 1));
        rows.add(0, v);
        return Uri.withAppendedPath(uri, v.getAsString(MediaStore.Images.ImageColumns._ID));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor c = new MatrixCursor(projection);
        for (ContentValues v : rows) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = v.get(projection[i]);
            }
            c.addRow(row);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
