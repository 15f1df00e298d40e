/*
 * Shows the signed-in user's profile as a form read from the shared Profile singleton: avatar,
 * user name and phone, plus company details for user type 100. On the provider channel a save
 * action first uploads the picked avatar through PicUploader, then sends the returned URL as the
 * header_url field. The response is parsed into a Profile and merged into the singleton, and a
 * confirmation dialog then posts event 10 and closes the screen. Receiving event 10 refreshes the
 * user-name row, so a name changed in the editor shows here.
 */
package lib.ut.activity.me;

import lib.ut.R;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.network.model.NetworkRequest;
import lib.network.param.NameValuePair;
import lib.ut.AppUT;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.dialog.ConfirmDialog2;
import lib.ut.item.base.FormItem;
import lib.ut.model.Profile;
import lib.ut.model.Profile.ProfileField;
import lib.ut.model.config.CityConfig;
import lib.ut.model.config.GlConfig;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.stats.EventBus;
import lib.ut.ui.PicUploader;
import lib.ys.config.SplashConfig;
import lib.ys.form.FormItemEx;

public class MyProfileActivity extends BaseFormActivity {
    /**
     * Kept so that onEvent can update and redraw the user-name row after the editor saves a new
     * name.
     */
    private FormItem nameItem;
    /**
     * Set from the first picked image in onActivityResult; the save action uploads whatever path
     * this holds at click time.
     */
    private String avatarPath;
    private PicUploader profileSaver;

    @Override
    public void initViews() {
        setTitle(R.string.title_my_info);
        initBackBar();
        if(AppUT.getChannel().equals("provider")) {
            profileSaver = new PicUploader();
            setClickListener(R.string.save_info, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving takes two steps: the image file is uploaded, then its first returned
                    // URL is sent as header_url. An upload failure goes through the same error
                    // path as a request failure, under code 0.
                    profileSaver.uploadImage(avatarPath, new PicUploader.UploadCallback() {
                        @Override
                        public void onSuccess(String[] urls, String md5) {
                            uploadAvatar(urls[0]);
                        }

                        @Override
                        public void onError(String msg) {
                            onRequestError(0, new ApiError(msg));
                        }
                    });
                }
            });
        }
    }

    private void uploadAvatar(String path) {
        // The loader shown here is hidden in onNetworkSuccess.
        showLoading(0);
        NameValuePair p = new NameValuePair();
        p.setKey("header_url");
        p.setValue(path);
        List<NameValuePair> ps = new ArrayList<NameValuePair>();
        ps.add(p);
        // Every request in this screen uses code 0, so onNetworkSuccess and parseResponse handle
        // each response as a profile update.
        sendRequest(0, ApiRequests.updateUserFields(ps));
    }

    private boolean hasEditPermission;

    // BUTTOM item初始化
    @Override
    protected void initItems() {
        hasEditPermission = ConfigPrefs.getInstance().isChinese();
        // The item helpers below read this field, so it must be assigned before any of them runs.
        profile = Profile.getInstance();
        // 头像
        addItem(createItem(0).setTitle(getString(R.string.avatar))
                .setValue(profile.getString(ProfileField.header_url)).related(9)
                .limit(1).enable(true));
        int userType = Profile.getInstance().getUserType();
        // User type 100 gets a read-only name row; types 200 and 300 get an editable one.
        switch (userType) {
            case 100:
                openNameEditor(0, false);
                break;
            case 200:
                openNameEditor(0, true);
                break;
            case 300:
                openNameEditor(0, true);
                break;
        }
        addItem(createItem(21).setTitle(getString(R.string.phone)).setText(profile.getString(ProfileField.mobile)));
        addItem(createItem(10));
        // Only type 100 adds the registration code, company name, corporation and city rows. The
        // stored city code is turned into a display name through CityConfig.
        switch (userType) {
            case 100:
                addRegisterCodeItem();
                addCompanyNameItem();
                addCorporationItem();
                addCityItem(CityConfig.getInstance().getCityName(profile.getString(ProfileField.city)));
                break;
        }

    }

    private void addRegisterCodeItem() {
        addItem(createItem(21)
                .setTitleRes(R.string.register_code)
                .setText(profile.getString(ProfileField.registcode)));

    }

    private void addCountryItem() {
        addItem(createItem(21)
                .setTitleRes(R.string.local_country)
                .setText(GlConfig.getInstance().getName(profile.getString(ProfileField.country))));

    }

    private void addCompanyNameItem() {
        addItem(createItem(21)
                .setTitleRes(R.string.company_name)
                .setText(profile.getString(ProfileField.real_name)).enable(false));

    }

    private void addCityItem(String field) {
        addItem(createItem(21)
                .setTitleRes(R.string.city)
                .setText(field));
    }

    private void addCorporationItem() {
        addItem(createItem(21)
                .setTitleRes(R.string.corporation)
                .setText(profile.getString(ProfileField.corporation)).enable(false));
    }

    private void addNationalityItem() {
        addItem(createItem(21)
                .setTitleRes(R.string.nationality)
                .setText(GlConfig.getInstance().getName(profile.getString(ProfileField.nation))));

    }

    private void addRealNameItem() {
        addItem(createItem(21)
                .setTitleRes(R.string.name)
                .setText(profile.getString(ProfileField.real_name)));
    }

    /**
     * Adds the user-name row, whose click opens the user-info editor by action string. The extras
     * pass the title, tip, hint and example texts, with "user_name" as the key being edited.
     */
    private void openNameEditor(int index, boolean editable) {
        Intent intent = new Intent("ut.biz.app.user_info_edit");
        intent.putExtra("title", getString(R.string.edit_user_name));
        intent.putExtra("tipContent", getString(R.string.user_name));
        intent.putExtra("contentHint", getString(R.string.enter_content));
        intent.putExtra("contentExample", getString(R.string.edit_user_name_example));
        intent.putExtra("editKey", "user_name");
        nameItem = addItem(createItem(21).setTitleRes(R.string.user_name)
                .setText(profile.getString(ProfileField.user_name))
                .intent(intent).enable(editable));
    }

    private void submitCertification() {
        ArrayList pics = (ArrayList) ((FormItem) findItem(9)).getObject(FormItemEx.FormField.data);
        bindItems(pics, new PicUploader.UploadCallback() {
            @Override
            public void onSuccess(String[] urls, String md5) {
                NetworkRequest bInitializer = ApiRequests.RegisterStepUpdater
                        .builder()
                        .setHeaderUrl(urls[0])
                        .setExtraValue(((FormItem) findItem(0)).getString(FormItemEx.FormField.val))
                        .build();
                sendRequest(0, bInitializer);
            }

            @Override
            public void onError(String msg) {
                onRequestError(0, new ApiError(msg));

            }
        });

    }

    private Profile profile;

    @Override
    public void onEvent(int id, Object data) {
        switch (id) {
            case 10:
                // The new name is read back from the singleton, not from data, because the sender
                // only posts the event id.
                nameItem.setField(FormItemEx.FormField.text, Profile.getInstance().getString(ProfileField.user_name));
                nameItem.refresh();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent leaves avatarPath unchanged.
        if (data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("images");
            if (!images.isEmpty() && images.size() > 0) {
                // Only the first picked image is kept, which matches the avatar item's limit of
                // one.
                avatarPath = images.get(0);
            } else {
                showResToast(new int[]{R.string.toast_pick_photo_failed});
            }
        }
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object response) {
        super.onNetworkSuccess(requestCode, response);
        hideLoading();
        ApiResult result = (ApiResult) response;
        // A failed result only hides the loader; no dialog is shown and the screen stays open.
        if (result.isSuccess()) {
            // The returned profile is merged into the singleton, so other screens that read it see
            // the new avatar URL.
            Profile.getInstance().mergeFrom((Profile) result.getData());
            ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(MyProfileActivity.this);
            confirmDialog2.setCallback(new SplashConfig.ConfirmCallback() {
                @Override
                public void onConfirm(Object... content) {
                    // Posting event 10 lets listeners, including onEvent here, refresh from the
                    // merged profile before this screen closes.
                    EventBus.getInstance().post(10);
                    finish();
                }
            });
            confirmDialog2.setMessage(R.string.edit_info_success);
            confirmDialog2.setConfirmText(R.string.confirm);
            confirmDialog2.show();
        }
    }

    @Override
    public Object parseResponse(int requestCode, ApiResponse response) throws Exception {
        // Every response body is parsed as a profile, whichever request produced it.
        return ApiParser.parseProfile(response.getBody());
    }

}
