/*
 * Lets the user edit a company's registration code and tax number, then sends both to the server
 * after a confirmation dialog. initData takes the profile from the Profile intent extra and falls
 * back to the shared instance. setViewsValue fills the two fields and a locale-dependent contact
 * tip, and saveInfo validates the input and asks for confirmation before issuing request 0. The
 * parsed reply is merged into the shared profile and broadcast as event 10 so other screens
 * refresh. saveState then keeps this screen's own onEvent from acting on that broadcast.
 */
package yt.co.app.activity.me;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.network.response.ApiResponse;
import lib.network.model.NetworkRequest;
import lib.ut.activity.ContactUsActivity;
import lib.ut.activity.SelectableListActivity;
import lib.ut.activity.base.BaseActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.dialog.ConfirmDialog;
import lib.ut.model.Profile;
import lib.ut.model.config.CityConfig;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.stats.EventBus;
import lib.ys.config.SplashConfig;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

import yt.co.app.R;

public class CoBusinessInformationEditActivity extends BaseActivity {

    private Profile profile;

    EditText companyNumberEdit, taxNoEdit;

    LinearLayout contactUsLayout;
    TextView contactUsTv;
    String selectedId, selectedName;
    private boolean isChineseLocale;
    /**
     * Set to 1 only in onNetworkSuccess, just before event 10 is posted, so onEvent ignores event
     * 10 from then on.
     */
    private int saveState = 0;//0 没有保存，1保存

    @LayoutRes
    @Override
    public int getContentViewId() {
        return R.layout.activity_business_info_edit_co_new;
    }

    @Override
    public void initViews() {
        getNavBar().setTitle(R.string.business_information);
        addBackIcon();
        setClickListener(R.string.save_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInfo();
            }
        });
    }

    @Override
    public void findViews() {
        companyNumberEdit = (EditText) findView(R.id.edit_aic_company_number);
        taxNoEdit = (EditText) findView(R.id.edit_tax_no);

        contactUsLayout = (LinearLayout) findView(R.id.contact_us_layout);
        contactUsTv = (TextView) findView(R.id.contact_us_tv);
        contactUsLayout.setOnClickListener(this);
    }

    @Override
    public void setViewsValue() {
        // profile is read here without a null check; it is assigned in initData.
        String registCode = profile.getString(Profile.ProfileField.registcode);
        String taxNo = profile.getString(Profile.ProfileField.tax_no);
        companyNumberEdit.setText(registCode);
        taxNoEdit.setText(taxNo);
        String tip;

        // Both branches build HTML with two font spans, grey text followed by an accent-coloured
        // call to action; only the language of the wording depends on the locale.
        if(!ConfigPrefs.getInstance().isChinese()){
            tip = "<font color='#999999'>If you need any changes\uff0c </font><font color='#f3bc2f'> please contact us.</font>";
        }else{
            tip = "<font color='#999999'>\u5982\u679c\u60a8\u9700\u8981\u4efb\u4f55\u66f4\u6539\uff0c </font><font color='#f3bc2f'> \u8bf7\u4e0e\u6211\u4eec\u8054\u7cfb\u3002</font>";
        }
        // Html.fromHtml turns the font tags into coloured spans; tapping the surrounding
        // contactUsLayout opens ContactUsActivity through onClick.
        contactUsTv.setText(Html.fromHtml(tip));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.item_layout_country:
                startActivityForResult(SelectableListActivity.createIntent(CityConfig.getInstance().getCityList(), 0, R.string.title_city_select), cityRequestCode);
                break;
            case R.id.contact_us_layout:

                startActivity(new Intent(this, ContactUsActivity.class));

                break;
            default:
                break;
        }
    }


    @Override
    public void initData() {
        isChineseLocale = ConfigPrefs.getInstance().isChinese();
        // A profile passed by the caller takes precedence over the shared instance.
        profile = (Profile) getIntent().getSerializableExtra("Profile");
        if (profile == null) {
            profile = Profile.getInstance();
        }
    }

    int cityRequestCode = 1002;

    public void saveInfo() {
        String companyNumber = this.companyNumberEdit.getText().toString();
        String taxNo = this.taxNoEdit.getText().toString();
        // Both fields are required, and a blank one shows a toast without opening the dialog.
        // Whitespace-only input passes, because TextUtils.isEmpty only tests for null or zero
        // length.
        if (TextUtils.isEmpty(taxNo) || TextUtils.isEmpty(companyNumber)) {
            ToastUtil.show(R.string.enter_content_null);
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setContent(R.string.save_info_dialog_tip);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.confirm);
        dialog.setCallback(new SplashConfig.ConfirmCallback() {
            @Override
            public void onConfirm(Object... param) {
                // Only the value 1 in param[0] starts the save; any other value just lets the
                // dialog close.
                int wh = (Integer) param[0];
                switch (wh) {
                    case 1:
                        showLoading(0);
                        // companyNumber and taxNo are locals captured by this callback, so the
                        // values sent are those read when save was pressed, not any later edits.
                        NetworkRequest  initializer = ApiRequests.CompanyProfileUpdater.builder()
                                .setRegistCode(companyNumber)
                                .setTaxNo(taxNo).build();

                        executeRequest(0, initializer);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();

    }

    @Override
    public Object onNetworkResponse(int id, ApiResponse response) throws Exception {
        // The screen issues only request 0, so every reply is parsed as a profile whatever its id.
        return ApiParser.parseProfile(response.getText());
    }

    @Override
    public void onNetworkSuccess(int id, Object data) {
        super.onNetworkSuccess(id, data);
        dismissLoading();
        ApiResult ret = (ApiResult) data;

        // On success the returned profile is merged into the shared instance before event 10
        // carries it to listeners, and the screen closes. On failure the server message is toasted
        // and the screen stays open for another try.
        if (ret.isSuccess()) {
            saveState = 1;

            Profile.getInstance().mergeFrom((Profile) ret.getData());

            EventBus.getInstance().post(10, ret.getData());
            ToastUtil.show(R.string.edit_info_success);
            finish();
        } else {
            ToastUtil.show(ret.getMessage());
        }
    }

    @Override
    public void onEvent(int eventId, Object param) {
        switch (eventId) {
            case 10:
                // The event is ignored once this screen has saved, and when it carries no profile.
                if (param != null && saveState != 1) {
                    updateCountry((Profile) param);
                }
                break;
            default:
                break;
        }
    }

    private void updateCountry(Profile p) {
        String city = GlConfig.getInstance().getName(p.getString(Profile.ProfileField.country));

        if (StringUtils.isNotEmpty(city)) {
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to cityRequestCode is read, and data is used without a check.
        // Such a reply must therefore carry a Child under selector_result.
        if (resultCode == RESULT_OK) {
            if (requestCode == cityRequestCode) {
                Child area = (Child) data.getSerializableExtra("selector_result");
                selectedId = area.getString(Child.ChildField.id);
                selectedName = area.getString(Child.ChildField.name);
            }
        }
    }
}
