/*
 * Loads every image row from the external media store, groups the rows into albums by bucket ID,
 * and shows those albums in a list. The albums are also kept in a static map, so PhotoPickActivity
 * can fetch an album's photos by ID through getPhotosByAlbumId without querying again. That map is
 * empty until initData has run queryAlbums. Tapping an album reuses the launching intent, with its
 * extras, to start PhotoPickActivity for a result. An OK result from it is passed straight back to
 * this activity's caller.
 */
package lib.ut.activity.photo;

import lib.ut.R;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.ut.activity.base.BaseListActivity;
import lib.ut.adapter.PhotoAlbumAdapter;
import lib.ut.model.Photo;
import lib.ut.model.PhotoAlbum;
import lib.ut.ui.FormatUtil;
import lib.ys.LogUtil;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;

/**
 * Lists the photo albums found in the device's media store.
 */
public class AlbumPickActivity extends BaseListActivity<PhotoAlbum> {

	/**
	 * Request code for the PhotoPickActivity launch; onActivityResult relays only results that
	 * carry this code.
	 */
	private static final int REQUEST_PICK_PHOTO = 0x9001;
	/**
	 * Maps bucket ID to album; it stays null until the first queryAlbums and is replaced by a new
	 * map on every successful query.
	 */
	private static Map<String, PhotoAlbum> albumMap;


	@Override
	public ListAdapterBase getAdapter() {
		// Delegates to createAdapter, so every call yields a new PhotoAlbumAdapter.
		return createAdapter();
	}

	@Override
	public void initData() {
		// On a failed query this receives an empty list, so the list shows no albums.
		setData(queryAlbums());
	}

	@Override
	public void initViews() {
		findTextView(R.string.title_album);
		initBackBar();
	}

	@Override
	public AbstractAdapter<PhotoAlbum, ? extends BaseViewHolder> createAdapter() {
		return new PhotoAlbumAdapter();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, which keeps this list open so another album can be
		// chosen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_PICK_PHOTO:
					setResult(RESULT_OK, data);
					finish();
					break;
			}
		}
	}

	@Override
	public void onItemClick(View v, int position) {
		PhotoAlbum model = getItem(position);
		// The incoming intent is reused, so extras such as "pic_count" reach PhotoPickActivity
		// unchanged.
		Intent intent = getIntent();
		intent.setClass(this, PhotoPickActivity.class);
		if (model != null) {
			// Without a model no album ID is added for PhotoPickActivity to read.
			intent.putExtra("photoAlbumId", model.getString(PhotoAlbum.PhotoAlbumField.id));
		}
		startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	/**
	 * Returns the album's shared photo list from the static map, or null when the map was never
	 * built, the ID is blank, or no album has that ID.
	 */
	public static List<Photo> getPhotosByAlbumId(String albumId) {
		if (albumMap != null && !FormatUtil.isBlank(albumId)) {
			final PhotoAlbum album = albumMap.get(albumId);
			return album != null ? (List<Photo>) album.getObject(PhotoAlbum.PhotoAlbumField.photos) : null;
		}
		return null;
	}

	/**
	 * Rows come sorted by date taken, newest first, so the first row seen for each bucket supplies
	 * that album's firstPhotoId.
	 */
	private List<PhotoAlbum> queryAlbums() {
		List<PhotoAlbum> albums = new ArrayList<>();
		Cursor cursor = null;

		try {
			cursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					getProjection(), "", MediaStore.Images.ImageColumns.DATE_TAKEN + " desc");

			// Assigned only after the query returns, so a failing query leaves any earlier map in
			// place.
			albumMap = new HashMap<>();

			// Column indexes follow the order in getProjection: 0 ID, 1 file path, 2 bucket ID, 3
			// bucket name.
			while (cursor.moveToNext()) {
				final String photoId = cursor.getString(0);
				final String photoPath = cursor.getString(1);
				final String albumId = cursor.getString(2);
				final String albumName = cursor.getString(3);

				PhotoAlbum album;
				// The first row of a bucket creates the album with count 1, and each later row
				// increments it. With three rows in one bucket the count goes 1, 2, 3 and the
				// photo list holds three photos, so count equals list size.
				if (!albumMap.containsKey(albumId)) {
					album = new PhotoAlbum();
					album.put(PhotoAlbum.PhotoAlbumField.id, albumId);
					album.put(PhotoAlbum.PhotoAlbumField.name, albumName);
					album.put(PhotoAlbum.PhotoAlbumField.count, 1);
					album.put(PhotoAlbum.PhotoAlbumField.photos, new ArrayList<Photo>());
					album.put(PhotoAlbum.PhotoAlbumField.firstPhotoId, photoId);
					albumMap.put(albumId, album);
				} else {
					album = albumMap.get(albumId);
					int count = album.getInt(PhotoAlbum.PhotoAlbumField.count);
					album.put(PhotoAlbum.PhotoAlbumField.count, ++count);
				}

				final Photo photo = new Photo();
				photo.put(Photo.PhotoField.id, photoId);
				photo.put(Photo.PhotoField.path, photoPath);
				List<Photo> photos = (List<Photo>) album.getObject(PhotoAlbum.PhotoAlbumField.photos);
				photos.add(photo);
			}

			// HashMap iteration order is unspecified, so the albums are not sorted by name or
			// date.
			for (final String id : albumMap.keySet()) {
				albums.add(albumMap.get(id));
			}
		} catch (Exception e) {
			LogUtil.logErrorIfEnabled(TAG, "getSystemPhotoAlbum", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					LogUtil.logErrorIfEnabled(TAG, "getSystemPhotoAlbum", e);
				}
			}
		}
		return albums;
	}

	/**
	 * The order here sets the column indexes read in queryAlbums; reordering it breaks that loop.
	 */
	private String[] getProjection() {
		return new String[] {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
	}

}
