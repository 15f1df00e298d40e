/*
 * Shows a read-only summary of the company profile and invest types, together with the selected
 * VIP countries, and on confirm sends registration step 4. The country list comes from the "data"
 * extra; when "is_free" is set it is replaced by a single placeholder entry named with the
 * experience string. Confirming sends request 1 with either a comma-joined id list or the fixed
 * free value. On success the returned profile is merged, the main screen is opened, this screen
 * finishes, and events 5 and 14 are posted.
 */
package yt.co.app.activity.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.ui.ProfileBinder;
import lib.ut.ui.UiUtil;
import lib.ys.util.StringUtils;

import yt.co.app.R;
import yt.co.app.activity.NewMainActivity;

public class RegisterConfirmActivity extends BaseFormActivity {
    /**
     * Null when the intent has no "data" extra and is_free is false; setViews and onClick both
     * allow for that case.
     */
    private ArrayList<Child> children;
    private boolean isFree;

    @Override
    public void initData() {
        super.initData();
        children = (ArrayList<Child>) getIntent().getSerializableExtra("data");
        isFree = getIntent().getBooleanExtra("is_free", false);

        // In free mode the placeholder child has a name but no id; only its name is displayed, and
        // onClick never reads its id because the free branch sends a fixed value.
        if (isFree) {
            Child testChild = new Child();
            testChild.put(Child.ChildField.name, getString(R.string.main_calc_title_experience));

            children = new ArrayList<>();
            children.add(testChild);
        }
    }

    @Override
    protected View createHeaderView() {
        return inflateLayout(R.layout.activity_info_confirm);
    }

    @Override
    public void initTitleBar() {
        initBackBar();
        getTitleBar().setMidText(R.string.title_account_info_confirm);
    }


    private ViewGroup flowLayout;
    private TextView footerButton;

    @Override
    public void findViews() {
        super.findViews();
        flowLayout = (ViewGroup) findView(R.id.info_confirm_layout_flow);
        footerButton = (TextView) findView(R.id.btn_footer_tv);
    }

    @Override
    public void setViews() {
        super.setViews();
        getLayoutRoot().setBackgroundResource(R.color.app_bg);
        setOnClickListener(footerButton);
        footerButton.setText(R.string.dialog_confirm);

        if (children != null) {
            // Each selected country is added as an item to the flow layout inside the header view.
            ProfileBinder.addSelectedItems(children, flowLayout, null);
        }
    }


    @Override
    public View createFooterView() {
        return inflateLayout(R.layout.layout_btn_footer);
    }


    @Override
    protected void initItems() {

        // The two rows with the app background colour carry only a name and head the company group
        // and the invest-type group; every row is disabled, which keeps the whole screen
        // read-only.
        addItem(createItem(122)
                .enable(false)
                .nameRes(R.string.me_company_info)
                .bgColor(getResources().getColor(R.color.app_bg))
        );

        Profile p = Profile.getInstance();
        addItem(createItem(122)
                .enable(false)
                .nameRes(R.string.me_company_name)
                .text(p.getString(Profile.ProfileField.real_name))
        );
        addItem(createItem(122)
                .enable(false)
                .nameRes(R.string.me_company_corporate)
                .text(p.getString(Profile.ProfileField.corporation))
        );
        addItem(createItem(122)
                .enable(false)
                .nameRes(R.string.me_company_address)
                .text(p.getString(Profile.ProfileField.addr))
        );
        addItem(createItem(122)
                .enable(false)
                .nameRes(R.string.register_phone_number)
                .text(p.getString(Profile.ProfileField.mobile))
        );
        addItem(createItem(122)
                .enable(false)
                .nameRes(R.string.invest_type)
                .bgColor(getResources().getColor(R.color.app_bg))
        );
        // With no stored invest type, no label rows are added and the invest-type heading stands
        // alone; otherwise getInvestTypeNames turns the stored value into names, and each name
        // gets its own row.
        if (StringUtils.isNotEmpty(Profile.getInstance().getString(Profile.ProfileField.investtype))) {
            String[] investTypes = getInvestTypeNames();
            for (int s = 0; s < investTypes.length; s++) {
                addItem(createItem(21)
                        .enable(false)
                        .label(investTypes[s])
                );

            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.btn_footer_tv) {
            if (isFree) {
                showLoading(0);
                // Free mode sends the fixed buy-country value instead of any child ids.
                executeRequest(1, ApiRequests.RegisterStepUpdater.builder()
                        .setBuyCountry("999999")
                        .setStep(4)
                        .build()
                );

            } else {

                showLoading(0);
                // Child ids are joined with commas and no trailing comma: ids 3 and 7 give "3,7",
                // a single id gives just that id, and a null or empty list gives an empty string.
                StringBuilder builder = new StringBuilder();
                int size = children == null ? 0 : children.size();
                for (int s = 0; s < size; s++) {
                    builder.append(children.get(s).getString(Child.ChildField.id));
                    if (s != size - 1) {
                        builder.append(",");
                    }
                }

                executeRequest(1, ApiRequests.RegisterStepUpdater.builder()
                        .setBuyCountry(builder.toString())
                        .setStep(4)
                        .build()
                );
            }
        }
    }

    @Override
    public Object onNetworkResponse(int id, ApiResponse respRaw) throws Exception {
        return ApiParser.parseProfile(respRaw.getText());
    }

    @Override
    public void onNetworkSuccess(int id, Object respJson) {

        // Both requests use id 1, so this handler does not branch on the id.
        ApiResult result = (ApiResult) respJson;
        if (result.isSuccess()) {
            Profile.getInstance().mergeFrom((Profile) result.getData());
            startActivity(NewMainActivity.class);
            finish();
            // Event 5 makes Register3Activity finish as well, so both registration screens close
            // once step 4 succeeds.
            postEvent(5);
            postEvent(14);

        } else {
            onNetworkError(id, new ApiError(result.getMessage()));
        }


    }

    private String[] getInvestTypeNames() {
        // splitToNames maps the stored investtype string onto the invest options from GlConfig,
        // the same source that Register3Activity uses for its selector.
        return UiUtil.splitToNames(Profile.getInstance().getString(Profile.ProfileField.investtype), GlConfig.getInstance().getObject(GlConfig.Key.invest));
    }
}
