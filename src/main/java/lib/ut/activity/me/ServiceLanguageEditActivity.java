/*
 * Edits which service languages the account offers, stored as a comma-separated list of codes. The
 * current list arrives in the "data" extra, and setViews ticks one box for each code it finds
 * there. The nav-bar save action rebuilds the list from the ticked boxes and sends it as the
 * single field service_language_en. On a successful reply the shared Profile is updated, event 10
 * is sent and the page closes.
 */
package lib.ut.activity.me;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import lib.network.response.ApiResponse;
import lib.network.param.NameValuePair;
import lib.ut.R;
import lib.ut.activity.base.BaseActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.Profile;
import lib.ut.stats.EventBus;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

/**
 * 服务语言编辑页
 */

public class ServiceLanguageEditActivity extends BaseActivity {

    private CheckBox zhCheckBox;
    private CheckBox enCheckBox;
    private CheckBox arCheckBox;
    private CheckBox ruCheckBox;
    private CheckBox frCheckBox;
    private CheckBox esCheckBox;

    /**
     * Holds the incoming list until setViews reads it, then is rebuilt from the boxes on save.
     */
    private String languageData = "";

    @Override
    public void initData() {
        languageData = getIntent().getStringExtra("data");

    }

    @LayoutRes
    @Override
    public int getContentViewId() {
        return R.layout.activity_service_language_layout;
    }

    @Override
    public void initNavBar() {
        initBackBar();
        getNavBar().setTitle(R.string.service_language);
        setClickListener(R.string.save_info, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each ticked box adds its code and a comma, always in the order zh, en, ar, ru,
                // fr, es. For example, ticking zh and fr sends "zh,fr,", and ticking nothing sends
                // an empty string.
                languageData = "";
                if (zhCheckBox.isChecked()) {
                    languageData += "zh,";
                }
                if (enCheckBox.isChecked()) {
                    languageData += "en,";
                }
                if (arCheckBox.isChecked()) {
                    languageData += "ar,";
                }
                if (ruCheckBox.isChecked()) {
                    languageData += "ru,";
                }
                if (frCheckBox.isChecked()) {
                    languageData += "fr,";
                }
                if (esCheckBox.isChecked()) {
                    languageData += "es,";
                }
                submitLanguages(languageData);
            }
        });
    }

    @Override
    public void findViews() {
        zhCheckBox = (CheckBox) findView(R.id.id_select_language_type_1);
        enCheckBox = (CheckBox) findView(R.id.id_select_language_type_2);
        arCheckBox = (CheckBox) findView(R.id.id_select_language_type_3);
        ruCheckBox = (CheckBox) findView(R.id.id_select_language_type_4);
        frCheckBox = (CheckBox) findView(R.id.id_select_language_type_5);
        esCheckBox = (CheckBox) findView(R.id.id_select_language_type_6);
    }

    @Override
    public void setViews() {
        if (StringUtils.isNotEmpty(languageData)) {
            // Each code is found by a substring test, so the order of the incoming list and any
            // trailing comma do not matter.
            if (languageData.contains("zh")) {
                zhCheckBox.setChecked(true);
            }
            if (languageData.contains("en")) {
                enCheckBox.setChecked(true);
            }
            if (languageData.contains("ar")) {
                arCheckBox.setChecked(true);
            }
            if (languageData.contains("ru")) {
                ruCheckBox.setChecked(true);
            }
            if (languageData.contains("fr")) {
                frCheckBox.setChecked(true);
            }
            if (languageData.contains("es")) {
                esCheckBox.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Sends the list as a one-pair field update under request code 10001, the only code the
     * network callbacks handle.
     */
    private void submitLanguages(String data) {
        showLoading(0);

        NameValuePair item = new NameValuePair();
        item.setKey("service_language_en");
        item.setValue(data);
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(item);
        executeRequest(10001, ApiRequests.updateUserFields(list));
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object response) {
        super.onNetworkSuccess(requestCode, response);

        // Only a successful reply updates the Profile, sends event 10 and closes the page. A
        // failed reply hides the loading indicator and leaves the page open without a message.
        if (requestCode == 10001) {
            hideLoading();
            ApiResult apiResult = (ApiResult) response;
            if (apiResult.isSuccess()) {
                Profile p = Profile.getInstance();
                p.mergeFrom((Profile)apiResult.getData());
                EventBus.getInstance().send(10);
                ToastUtil.show(R.string.edit_info_success);
                finish();
            }
        }
    }

    @Override
    public Object onNetworkResponse(int requestCode, ApiResponse apiResponse) throws Exception {
        // Other request codes produce null, since this page sends only 10001.
        return requestCode == 10001 ? ApiParser.parseProfile(apiResponse.getText()) : null;
    }
}
