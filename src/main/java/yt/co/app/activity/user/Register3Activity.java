/*
 * Collects the company-profile registration step: avatar, company name, corporation, address, city
 * and a multi-select invest type, with the text fields prefilled from the shared Profile.
 * Submitting validates the items and uploads the avatar with this activity as the PicUploader
 * callback. onSuccess then sends the step-3 update as request 0, and the parsed profile is merged
 * into Profile before navigating. Both skip and success open the main screen when the profile
 * already has VIPs, and the VIP country selector otherwise. Items are found again later by their
 * tag numbers, so each tag set in initItems must match its lookup.
 */
package yt.co.app.activity.user;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.SelectableListActivity;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.item.ItemConfigType;
import lib.ut.item.base.FormItem;
import lib.ut.model.Profile;
import lib.ut.model.config.CityConfig;
import lib.ut.model.config.GlConfig;
import lib.ut.prefs.UserPrefs;
import lib.ut.ui.PicUploader;
import lib.ys.form.FormItemEx;

import yt.co.app.R;
import yt.co.app.activity.NewMainActivity;
import yt.co.app.activity.vip.VipSelectableActivity;

public class Register3Activity extends BaseFormActivity
        implements PicUploader.UploadCallback {


    @Override
    public void initTitleBar() {
        findTextView(R.string.title_complete_company_info);
        initBackBar();
    }

    @Override
    protected void initItems() {
        // Tag 9 is how onClick finds this avatar item again, to read what must be uploaded before
        // the step request can be sent.
        addItem(createItem(1)
                        .nameRes(R.string.avatar)
                        .drawable(R.mipmap.ic_take_pic_def)
                        .tag(Integer.valueOf(9))
                        .enable(true)
        );

        //设置真实姓名
        Profile p = Profile.getInstance();
        // Tags 49, 50, 48, 2 and 10 are the keys onSuccess passes to getItemValue, so changing a
        // tag here means changing it there too.
        addItem(createItem(40)
                        .nameRes(R.string.company_name)
                        .text(p.getString(Profile.ProfileField.real_name))
                        .tag(Integer.valueOf(49))
                        .enable(true)
        );

        //设置法人
        addItem(createItem(40)
                        .nameRes(R.string.corporation)
                        .text(p.getString(Profile.ProfileField.corporation))
                        .tag(Integer.valueOf(50))
                        .enable(true)
        );

        //设置真实地址
        addItem(createItem(40)
                        .nameRes(R.string.address)
                        .text(p.getString(Profile.ProfileField.addr))
                        .tag(Integer.valueOf(48))
                        .enable(true)
        );

        //设置居住城市/地区
        Intent intent = SelectableListActivity.createIntent(CityConfig.getInstance().getCities(), 0, R.string.title_city_select);
        // The city is picked in SelectableListActivity, launched from the intent built above with
        // the city list from CityConfig.
        addItem(createItem(30)
                        .nameRes(R.string.city)
                        .intent(intent)
                        .tag(Integer.valueOf(2))
                        .enable(true)
        );
        addItem(createItem(10));

        //投资类型
        addItem(createItem(22)
                        .nameRes(R.string.title_invest_type)
                        .tip(R.string.info_multi_select)
        );
        // The invest-type options come from the invest entry of GlConfig; mode 1 is set here and
        // again on the related item in setViews.
        addItem(createItem(50)
                        .data(GlConfig.getInstance().getObject(GlConfig.Key.invest))
                        .mode(1)
                        .tag(Integer.valueOf(10))
                        .hint(getString(R.string.hint_select) + getString(R.string.invest_type))
        );
        addItem(createItem(10));

    }


    @Override
    public void setViews() {
        super.setViews();
        // Both footer controls go to onClick below, where the skip text and the submit button are
        // told apart by view id.
        setOnClickListenerById(R.id.btn_footer_tv);
        setOnClickListenerById(R.id.edit_footer_skip_tv);

        ((ItemConfigType) getRelatedItem(10)).setMode(1);
    }

    @Override
    public View createFooterView() {
        // This footer layout supplies both the submit button and the skip text whose ids setViews
        // registers.
        return inflateLayout(R.layout.layout_edit_footer_skip);
    }


    @Override
    public void onClick(View v) {

        // Only the skip text is matched by id; any other registered click, such as the footer
        // button, goes through checkItems and submits.
        if (v.getId() == R.id.edit_footer_skip_tv) {
            //跳过
            if (Profile.getInstance().hasVips()) {
                startActivity(NewMainActivity.class);
            } else {
                startActivity(new Intent(this, VipSelectableActivity.class)
                        .putExtra("data", GlConfig.getInstance().getContinents())
                        .putExtra("selectable_extra", GlConfig.getInstance().getObject(GlConfig.Key.continent_free))
                        .putExtra("mode", 1)
                        .putExtra("jump_register_confirm", true)
                        .putExtra("title_id", R.string.title_vip_country_selected)
                );
            }
            // The step is marked as ignored after the navigation has started, whichever screen was
            // opened.
            UserPrefs.getInstance().setStepIgnored(3);

        } else if (checkItems()) {
            //完成
            showLoading(0);
            // When the avatar item's data field holds an ArrayList, all of its strings are
            // uploaded through bindItems; otherwise the single val string goes through bindItem.
            // In both cases this activity is the callback, so the upload ends in onSuccess or
            // onError.
            Object obj = ((FormItem) getRelatedItem(9)).getObject(FormItemEx.FormField.data);
            if (obj instanceof ArrayList) {
                bindItems((ArrayList<String>) obj, this);
            } else {
                bindItem(((FormItem) getRelatedItem(9)).getString(FormItemEx.FormField.val), this);
            }
        }
    }

    @Override
    public Object onNetworkResponse(int id, ApiResponse respRaw) throws Exception {
        // The step-3 response body is parsed into an ApiResult carrying a Profile, which
        // onNetworkSuccess casts back.
        return ApiParser.parseProfile(respRaw.getText());
    }

    @Override
    public void onNetworkSuccess(int id, Object respJson) {

        // The loading indicator shown in onClick is dismissed before the result is checked, so the
        // failure path also hides it.
        dismissLoading();
        ApiResult result = (ApiResult) respJson;
        if (result.isSuccess()) {
            Profile.getInstance().mergeFrom((Profile) result.getData());

            // A completed step sets the KStepIgnore_3 preference to false, whereas the skip path
            // calls setStepIgnored(3).
            UserPrefs.getInstance().put("KStepIgnore_3", false);
            if (Profile.getInstance().hasVips()) {
                startActivity(NewMainActivity.class);
                // Event 11 is posted only on the branch that goes straight to the main screen.
                postEvent(11);
            } else {
                startActivity(new Intent(this, VipSelectableActivity.class)
                        .putExtra("data", GlConfig.getInstance().getContinents())
                        .putExtra("selectable_extra", GlConfig.getInstance().getObject(GlConfig.Key.continent_free))
                        .putExtra("mode", 1)
                        .putExtra("jump_register_confirm", true)
                        .putExtra("title_id", R.string.title_vip_country_selected)
                );
            }

        } else {
            // A server-side failure takes the same error path as a network failure and carries the
            // server's message.
            onNetworkError(id, new ApiError(result.getMessage()));
        }

    }

    /**
     * Only urls[0] becomes the logo URL; the other fields are read from the items by their tags
     * when the upload completes.
     */
    @Override
    public void onSuccess(String[] urls, String key) {
        //进行下一步网络请求
        executeRequest(0, ApiRequests.RegisterStepUpdater.builder()
                .setLogoUrl(urls[0])
                .setRealName(getItemValue(49))
                .setCorporation(getItemValue(50))
                .setAddr(getItemValue(48))
                .setCity(getItemValue(2))
                .setInvestType(getItemValue(10))
                .setStep(3)
                .build()
        );
    }

    @Override
    public void onError(String error) {
        // Upload failures are reported as an error of request 0, the same id that the step-3
        // request uses.
        onNetworkError(0, new ApiError(error));
    }

    @Override
    public void onEvent(int type, Object data) {
        // RegisterConfirmActivity posts event 5 after its step-4 request succeeds, which makes
        // this screen finish as well.
        if (type == 5) {
            finish();
        }
    }
}
