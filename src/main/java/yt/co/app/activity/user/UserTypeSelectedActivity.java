/*
 * Identity picker: four options each map to a customId and a registration screen, and that id is
 * passed on as "mType". Types 100 and 200 go to NewRegisterTabActivity, and 500 and 600 go to
 * OtherTypeRegisterActivity. The two agreement links open documents through Navigator and leave
 * this screen open. Every click records an analytics event with the chosen customId. Only an
 * identity choice starts a new screen and closes this one.
 */
package yt.co.app.activity.user;

import android.content.Intent;
import android.view.View;

import lib.analytics.Analytics;
import lib.ut.activity.base.BaseActivity;
import lib.ut.model.Profile;
import lib.ut.ui.Navigator;

import yt.co.app.R;

/**
 * @description 选择身份
 */
public class UserTypeSelectedActivity extends BaseActivity {

    /**
     * Clicks are bound by id below, so onClick reads the clicked view's id rather than these
     * references.
     */
    View vipView, storeView, govView, parkView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_register_user_type_selected;
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initViews() {
        initBackBar();
        getTitleBar().setTitle(R.string.user_type_selected);
    }

    @Override
    public void findViews() {
        vipView = findView(R.id.user_type_vip);
        storeView = findView(R.id.user_type_store);
        govView = findView(R.id.user_type_gov);
        parkView = findView(R.id.user_type_park);

        bindClick(R.id.user_type_vip);
        bindClick(R.id.user_type_store);
        bindClick(R.id.user_type_gov);
        bindClick(R.id.user_type_park);

        bindClick(R.id.tv_service_agreement);
        bindClick(R.id.tv_private_agreement);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        // customId starts at 100, so agreement clicks and any other bound view report 100 to
        // analytics.
        int customId = 100;
        switch (v.getId()) {
            case R.id.user_type_vip:
                intent = new Intent(this, NewRegisterTabActivity.class);
                customId = 100;
                intent.putExtra("mType", customId);
                break;
            case R.id.user_type_store:
                intent = new Intent(this, NewRegisterTabActivity.class);
                customId = 200;
                intent.putExtra("mType", customId);
                break;
            case R.id.user_type_gov:
                intent = new Intent(this, OtherTypeRegisterActivity.class);
                customId = 500;
                intent.putExtra("mType", customId);
                break;
            case R.id.user_type_park:
                intent = new Intent(this, OtherTypeRegisterActivity.class);
                customId = 600;
                intent.putExtra("mType", customId);
                break;
            case R.id.tv_service_agreement:
                Navigator.openUserAgreement(0);
                break;
            case R.id.tv_private_agreement:
                Navigator.openPrivacyPolicy();
                break;
        }
        // The event fires for every click, including agreement links, before any navigation.
        Analytics.trackEvent("cu_click_imidentity", String.valueOf(Profile.getInstance().getUserType()),
                "customId", String.valueOf(customId), false);
        // The agreement cases leave intent null, so this picker stays on screen. An identity
        // choice replaces it, and back does not return here.
        if (intent != null) {
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void initData() {
    }
}
