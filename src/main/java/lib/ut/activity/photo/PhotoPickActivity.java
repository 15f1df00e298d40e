/*
 * Shows a grid of photos and lets the user select up to a maximum number of them. When the right
 * title button is tapped, the selected file paths are returned in an "images" string list.
 * initData picks the photo source in this order: photos inside a "photoAlbum" extra, then an album
 * looked up by "photoAlbumId" in AlbumPickActivity's static map, then a query of all media-store
 * images, newest added first. Selection state is kept in two places that must stay in step: each
 * Photo's selected flag, which the adapter displays, and selectedPaths, which is returned.
 */
package lib.ut.activity.photo;

import lib.ut.R;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import lib.ut.activity.base.BaseActivity;
import lib.ut.adapter.PhotoAdapter;
import lib.ut.model.Photo;
import lib.ut.model.PhotoAlbum;
import lib.ut.ui.FormatUtil;

/**
 * Grid of photos to pick from, limited to a maximum count.
 */
public class PhotoPickActivity extends BaseActivity {

	private PhotoAdapter adapter;
	private GridView gridView;
	/**
	 * Holds paths in the order they were selected; this list is the returned result.
	 */
	private ArrayList<String> selectedPaths;
	/**
	 * Read from the "pic_count" extra, with a default of 9 when it is absent.
	 */
	private int maxCount;


	@Override
	public void initData() {
		selectedPaths = new ArrayList<>();
		adapter = new PhotoAdapter();
		maxCount = getIntent().getIntExtra("pic_count", 9);
		if (getIntent().hasExtra("photoAlbum")) {
			PhotoAlbum album = (PhotoAlbum) getIntent().getExtras().get("photoAlbum");
			adapter.setData((List<Photo>) album.getObject(PhotoAlbum.PhotoAlbumField.photos));
		} else if (getIntent().hasExtra("photoAlbumId")) {
			String albumId = getIntent().getExtras().getString("photoAlbumId");
			if (!FormatUtil.isBlank(albumId)) {
				// This can be null if AlbumPickActivity has not built its map or does not know the
				// ID.
				List<Photo> photos = AlbumPickActivity.getPhotosByAlbumId(albumId);
				adapter.setData(photos);
			} else {
				// A present but blank album ID falls back to all photos, the same as having no ID
				// at all.
				adapter.setData(queryPhotos());
			}
		} else {
			adapter.setData(queryPhotos());
		}
	}

	@Override
	public void initViews() {
		initBackBar();
		getTitleBar().addTextViewMid(R.string.title_photo);
		getTitleBar().addTextViewRight(R.string.title_complete, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With nothing selected, the activity shows a hint and stays open instead of
				// returning an empty result.
				if (selectedPaths.isEmpty()) {
					showToast(R.string.hint_select);
				} else {
					Intent data = new Intent();
					data.putStringArrayListExtra("images", selectedPaths);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
	}

	@Override
	public void findViews() {
		gridView = (GridView) findView(R.id.gvPhoto);
	}

	@Override
	public void setViews() {
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Photo model = (Photo) adapter.getItem(position);
				// A photo with no selected flag counts as unselected.
				if (model.getBoolean(Photo.PhotoField.selected, false)) {
					model.put(Photo.PhotoField.selected, false);
					// This removes the first entry equal to the photo's path.
					selectedPaths.remove(model.getString(Photo.PhotoField.path));
				} else {
					// Only a new selection is limited. With maxCount 9 and 9 paths already chosen,
					// a tenth tap shows the toast, but tapping a selected photo still deselects
					// it.
					if (selectedPaths.size() == maxCount) {
						showToast(getString(R.string.toast_pick_photo_reached_max_limit, maxCount));
						return;
					}
					model.put(Photo.PhotoField.selected, true);
					selectedPaths.add(model.getString(Photo.PhotoField.path));
				}
				// Redraws the grid so the changed selected flag becomes visible.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_global_photo_pick;
	}

	/**
	 * Returns each image's ID and path, newest added first. On an exception the rows read so far
	 * are still returned.
	 */
	private List<Photo> queryPhotos() {
		List<Photo> photos = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					getProjection(), "", MediaStore.Images.Media.DATE_ADDED + " DESC");
			// Column 0 is the ID and column 1 the file path, per getProjection.
			while (cursor.moveToNext()) {
				final String photoId = cursor.getString(0);
				final String photoPath = cursor.getString(1);
				final Photo photo = new Photo();
				photo.put(Photo.PhotoField.id, photoId);
				photo.put(Photo.PhotoField.path, photoPath);
				photos.add(photo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return photos;
	}

	private String[] getProjection() {
		return new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
	}
}
