/*
 * Dialog that lets the user either take a new photo or pick existing ones from albums. It returns
 * file paths to its caller in an "images" string list either way. Each option first calls
 * checkPermission and goes ahead only when that returns true; onPermissionResult starts the same
 * action on grant, or shows a toast on denial. The camera path creates an image file, hands the
 * camera app a FileProvider URI for it, and on success returns that file's absolute path. The
 * album path forwards the launching intent to AlbumPickActivity and relays its result unchanged.
 * photoFile is saved and restored with the instance state, so its path survives if the activity is
 * recreated while the camera app is open.
 */
package lib.ut.activity.photo;

import lib.ut.R;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import lib.ut.AppUT;
import lib.ut.activity.base.BaseDialogActivity;
import lib.ut.ui.AppManager;
import lib.ys.LogUtil;
import lib.ys.util.MemoryUtil;

/**
 * Lets the user choose between taking a photo and picking one from an album.
 */
public class PhotoSourcePickActivity extends BaseDialogActivity {
	/**
	 * Bundle key under which photoFile's path is saved and restored.
	 */
	private static final String PATH_KEY = "path";

	private static final int REQUEST_PICK_ALBUM = 100;
	/**
	 * Used both as the permission request code and as the camera activity's result code.
	 */
	private static final int REQUEST_TAKE_PHOTO = 101;
	/**
	 * Used only for the permission request; the album result arrives under REQUEST_PICK_ALBUM.
	 */
	private static final int REQUEST_READ_STORAGE = 102;

	/**
	 * Set by launchCamera and rebuilt in onRestoreInstanceState; returnCapturedImage reads its
	 * path.
	 */
	private File photoFile;

	@Override
	public int getContentViewId() {
		return R.layout.activity_global_source_pick;
	}

	@Override
	public void initData() {

	}

	@Override
	public void findViews() {

	}

	@Override
	public void setViews() {
		setOnClickListener(R.id.pic_source_tv_take);
		setOnClickListener(R.id.pic_source_tv_photo);
		initDialog();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.pic_source_tv_take) {
			// Permission checking
			if (checkPermission(REQUEST_TAKE_PHOTO, new String[]{Manifest.permission.CAMERA,
					Manifest.permission.READ_EXTERNAL_STORAGE})) {
				launchCamera();
			}
		} else if (id == R.id.pic_source_tv_photo) {
			// Permission checking
			if (checkPermission(REQUEST_READ_STORAGE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
				pickFromAlbum();
			}
		}
	}

	private void launchCamera() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			// Create the File where the photo should go
			try {
				// AppManager decides where the file is created; an IOException is only printed.
				photoFile = AppManager.createImageFile(this);
				currentPhotoPath = photoFile.getAbsolutePath();
				Log.e(TAG, "mCurrentPhotoPath " + currentPhotoPath);
			} catch (IOException ex) {
				// Error occurred while creating the File
				ex.printStackTrace();
			}

			// Continue only if the File was successfully created
			if (photoFile != null) {
				Uri photoURI = null;
				// The FileProvider authority depends on the app channel. It must match a provider
				// declared for this app, or getUriForFile throws.
				if ("provider".equals(AppUT.getChannel())) {
					photoURI = FileProvider.getUriForFile(this, "yt.biz.app.fileprovider", photoFile);
				} else {
					photoURI = FileProvider.getUriForFile(this, "yt.co.app.fileprovider", photoFile);
				}
				Log.e(TAG, "photoURI:" + photoURI.toString());
				// With EXTRA_OUTPUT the camera app writes the image to this URI, so the captured
				// file, not the returned intent, holds the photo.
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
			}
		}

	}

	String currentPhotoPath;

	private boolean startCameraForResult(File photoFile, int code) {
		boolean start = false;
		if (photoFile != null) {
			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri uri = Uri.fromFile(photoFile);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, code);
				start = true;
			} catch (Exception e) {
				LogUtil.logErrorIfEnabled(TAG, "startCameraActivityForResult", e);
			}
		}
		return start;
	}

	private void pickFromAlbum() {
		// Album browsing needs mounted external storage; otherwise only a toast is shown.
		if (MemoryUtil.isSdcardMounted()) {
			// The incoming intent is reused so its extras, such as "pic_count", pass through
			// AlbumPickActivity to PhotoPickActivity.
			Intent intent = getIntent();
			intent.setClass(this, AlbumPickActivity.class);
			startActivityForResult(intent, REQUEST_PICK_ALBUM);
		} else {
			showToast(R.string.toast_sd_card_no_found);
		}
	}

	@Override
	public void onPermissionResult(int requestCode, int result) {
		// On grant, this continues with the same action that onClick would have started.
		if (requestCode == REQUEST_TAKE_PHOTO) {
			switch (result) {
				case PackageManager.PERMISSION_GRANTED:
					launchCamera();
					break;

				default:
					// Permission Denied
					showToast(R.string.toast_please_granted_camera_permission);
					break;
			}
		} else if (requestCode == REQUEST_READ_STORAGE) {
			switch (result) {
				case PackageManager.PERMISSION_GRANTED:
					pickFromAlbum();
					break;

				default:
					// Permission Denied
					showToast(R.string.toast_please_granted_read_external_storage_permission);
					break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results are ignored, which leaves the dialog open for another choice.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_PICK_ALBUM:
					// Passes through the "images" list that PhotoPickActivity set, via
					// AlbumPickActivity.
					setResult(RESULT_OK, data);
					finish();
					break;
				case REQUEST_TAKE_PHOTO:
					// Sets the result before finish, so the caller receives it.
					returnCapturedImage();
					finish();
					break;
			}
		}

	}

	/**
	 * Wraps the single captured path in the same "images" list shape that the album path returns,
	 * so callers can handle both results the same way. An exception is logged and no result is
	 * set.
	 */
	private void returnCapturedImage() {
		try {
			Intent data = new Intent();
			ArrayList<String> images = new ArrayList<>();
			images.add(photoFile.getAbsolutePath());
			data.putStringArrayListExtra("images", images);
			setResult(RESULT_OK, data);

		} catch (Exception e) {
			LogUtil.logErrorIfEnabled(TAG, "saveImageFromCamera", e);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (photoFile != null) {
			// Nothing is saved when no file has been created yet.
			outState.putString(PATH_KEY, photoFile.getAbsolutePath());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The path is null when nothing was saved, and photoFile is then left unchanged.
		final String path = savedInstanceState.getString(PATH_KEY);
		if (path != null) {
			photoFile = new File(path);
		}
	}
}
