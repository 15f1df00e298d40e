/*
 * Edits the qualification certificate picture: it shows the profile's reg_url image and lets the
 * user pick a new one or clear it. The save button uploads the current regUrl through PicUploader.
 * On success, the first returned URL is sent as the reg_url field of a user update. The reply is
 * parsed into a Profile and merged into the shared singleton, and a confirm dialog then posts
 * event 10 and closes the screen.
 */
package lib.ut.activity.me;

import lib.ut.R;
import android.support.annotation.LayoutRes;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import lib.network.error.ApiError;
import lib.network.param.NameValuePair;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseActivity;
import lib.ut.activity.photo.PhotoSourcePickActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.dialog.ConfirmDialog2;
import lib.ut.model.Profile;
import lib.ut.stats.EventBus;
import lib.ut.ui.PicUploader;
import lib.ys.AppEx;
import lib.ys.config.SplashConfig;
import lib.ys.network.image.NetworkImageView;
import lib.ys.network.image.option.ImageOption;
import lib.ys.network.image.option.ImageDisplayOption;
import lib.ys.dimen.DimenUtil;

public class CredentialsActivity extends BaseActivity {

	/**
	 * Request code for the photo picker; onActivityResult does not compare it and handles any
	 * result that carries data.
	 */
	private static final int REQ_CODE_PIC = 10000;
	//特别注意 这个是用来上传图片的
	private NetworkImageView picImage;
	private NetworkImageView tempPicImage;
	private ImageView picDelete;

	private Profile profile;

	/**
	 * Holds the picture currently shown: the saved URL at start, the first entry returned by the
	 * picker after a pick, or empty after a delete. Save uploads whatever it holds.
	 */
	private String regUrl;
	private ImageOption imageOptions;

	private PicUploader uploader;

	/**
	 * Read from the "edit_flag" extra, default 0.
	 */
	private int editFlag = 0;



	@Override
	public void initData() {
		profile = (Profile)getIntent().getSerializableExtra("Profile");
		if (profile == null) {
			profile = Profile.getInstance();
		}
		regUrl = profile.getString(Profile.ProfileField.reg_url);
		imageOptions = new ImageDisplayOption(DimenUtil.getDimenPx(R.dimen.radius));
		editFlag = getIntent().getIntExtra("edit_flag",0);
	}

	@Override
	public void initTitleBar() {
		getTitleBar().setTitle(R.string.qualification_certificate);
		initBackBar();
		setClickListener(R.string.save_info, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing reaches the server until save, so picking and deleting stay local. An
				// upload error is passed to onNetworkError under request id 0.
				uploader.uploadImage(regUrl, new PicUploader.UploadCallback() {
					@Override
					public void onSuccess(String[] urls, String failMsg) {
						// Only the first returned URL is saved, matching the one-picture limit
						// given to the picker.
						saveRegUrl(urls[0]);
					}

					@Override
					public void onError(String err) {
						onNetworkError(0, new ApiError(err));
					}
				});
			}
		});
		if (editFlag != 0 ) {

		}
	}

	@Override
	public void findViews() {
		picImage = (NetworkImageView) findView(R.id.item_pic_iv);
		tempPicImage = (NetworkImageView) findView(R.id.item_pic_iv_temp);
		picDelete = (ImageView) findView(R.id.item_pic_del);
		picDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deleting clears regUrl and shows the default picture; the next save uploads this
				// cleared value.
				regUrl = "";
				picImage.url("").placeHolder(R.drawable.ic_pic_def).option(imageOptions).load();
			}
		});
		picImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AppEx.getContext(), PhotoSourcePickActivity.class);
				// pic_count 1 asks the picker for a single picture.
				intent.putExtra("pic_count", 1);
				startActivityForResult(intent, REQ_CODE_PIC);
			}
		});
		if (editFlag == 0) {
			tempPicImage.setVisibility(View.GONE);
			picDelete.setVisibility(View.GONE);
		} else {
			tempPicImage.setVisibility(View.GONE);
		}

		uploader = new PicUploader();
		picDelete.setVisibility(View.VISIBLE);
	}

	@Override
	@LayoutRes
	public int getContentViewId() {
		return R.layout.layout_sample_pic;
	}

	@Override
	public void setViewsValue() {
		Log.e("dev", "setViewsValue " + regUrl );
		picImage.url(regUrl).placeHolder(R.drawable.ic_pic_def).option(imageOptions).load();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results carrying data are handled; an empty "images" list shows the pick-failed
		// toast.
		if(data != null){
			ArrayList<String> url = data.getStringArrayListExtra("images");
			if (!url.isEmpty() && url.size() > 0) {
				regUrl = url.get(0);
				picImage.url(regUrl).placeHolder(R.drawable.ic_pic_def).option(imageOptions).load();
			} else {
				showToast(R.string.toast_pick_photo_failed);
			}
		}
	}

	/**
	 * Wraps the URL as one reg_url name/value pair and sends it as a user field update under id 0.
	 * refresh shows loading until onNetworkSuccess calls stopRefresh.
	 */
	private void saveRegUrl(String item) {
		refresh(0);
		NameValuePair param = new NameValuePair();
		param.setName("reg_url");
		param.setValue(item);
		List<NameValuePair> list = new ArrayList<>();
		list.add(param);
		executeRequest(0, ApiRequests.updateUserFields(list));
	}



	@Override
	public void onNetworkSuccess(int requestId, Object obj) {
		super.onNetworkSuccess(requestId, obj);
		stopRefresh();
		ApiResult result = (ApiResult) obj;
		// A failed result only stops the loading state here, and the screen stays open.
		if (result.isSuccess()) {
			Profile.getInstance().mergeFrom((Profile) result.getData());
			final ConfirmDialog2 dialog = new ConfirmDialog2(this);
			dialog.setConfirmCallback(new SplashConfig.ConfirmCallback() {
				@Override
				public void onConfirm(Object... args) {
					// Posting event 10 and finishing wait until the user confirms the dialog.
					EventBus.getInstance().postEvent(10);
					CredentialsActivity.this.finish();
				}
			});
			dialog.setContent(R.string.edit_info_success);
			dialog.setConfirmText(R.string.confirm);
			dialog.show();
		}
	}

	@Override
	public Object onNetworkResponse(int id, ApiResponse rsp) throws Exception {
		return ApiParser.parseProfile(rsp.getText());
	}
}
