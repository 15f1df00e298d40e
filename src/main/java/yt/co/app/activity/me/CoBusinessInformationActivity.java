/*
 * Shows the current profile's certification details as two clickable form rows. One row opens the
 * credentials editor and the other opens a generic field editor preloaded with the registration
 * code. initData picks the profile before setViewsValue builds the rows from it. Event 10, which
 * the edit screens in this package post after a successful save, recreates the activity so the
 * rows are rebuilt from the merged profile.
 */
package yt.co.app.activity.me;

import android.content.Intent;

import lib.ut.activity.base.BaseFormActivity;
import lib.ut.activity.me.NewCredentialsActivity;
import lib.ut.activity.me.UserInfoEditActivity;
import lib.ut.item.base.FormItem;
import lib.ut.model.Profile;

import yt.co.app.R;

public class CoBusinessInformationActivity extends BaseFormActivity {

    private Profile p;
    private boolean loaded;

    @Override
    public void initViews() {
        getNavBar().setTitle(R.string.certification_information);
        initBackBar();
    }

    @Override
    protected void initItems() {
    }

    @Override
    public void initData() {
        super.initData();
        if (p == null) {
            p = Profile.getInstance();
        }
    }

    @Override
    public void setViewsValue() {
        super.setViewsValue();
        // buildItems reads p without a null check, so initData must have assigned it before this
        // call.
        buildItems();
    }

    FormItem licenseItem, qualificationItem, spareItem;

    private void buildItems() {
        Intent mIntent = new Intent(this, NewCredentialsActivity.class);
        if (p != null) {
        }
        // The credentials screen is opened with edit_flag 1 in every case, whatever the profile
        // holds.
        mIntent.putExtra("edit_flag", 1);

        qualificationItem = addItem(createItem(21).setName(R.string.qualification_certificate).clickable(true).intent(mIntent));

        // The same registration code is shown as the row text and passed as mContent, so the
        // editor starts from the current value; editKey regist_code names the field it edits.
        String registCode = p.getString(Profile.ProfileField.registcode);
        Intent licenseIntent = new Intent(this, UserInfoEditActivity.class);
        licenseIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.biz_license));
        licenseIntent.putExtra("tipContent", getString(R.string.biz_license));
        licenseIntent.putExtra("editKey", "regist_code");
        licenseIntent.putExtra("mContent", registCode);
        licenseItem = addItem(
                createItem(21)
                        .setName(R.string.biz_license)
                        .clickable(true)
                        .intent(licenseIntent).setText(registCode)
        );
    }

    @Override
    public void onEvent(int eventId, Object param) {
        switch (eventId) {
            // Event 10 follows a profile save in the edit screens, and recreating rebuilds both
            // rows so the new registration code shows.
            case 10:
                recreate();
                break;
            case 4:
                finish();
                break;
            default:
                break;
        }
    }
}
