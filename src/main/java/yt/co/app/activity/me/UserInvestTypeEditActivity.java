/*
 * Lets the user choose an investment type from the options in GlConfig. The form has one title row
 * and one selectable item with id 10. optType from the intent picks what the confirm button does.
 * With 0 the chosen id is sent to the server, and the returned profile is merged into the shared
 * one. With any other value the id and display name go back to the caller as the activity result
 * without a request. The screen closes in either case.
 */
package yt.co.app.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.item.ItemConfigType;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import lib.ys.util.ToastUtil;

import yt.co.app.R;

public class UserInvestTypeEditActivity extends BaseFormActivity {
    /**
     * 0 means save to the server; any other value means return the choice to the caller.
     */
    private int optType = 0;
    private TextView confirmButton;
    /**
     * Preselected value from the intent, used as the default of item 10.
     */
    private String initialValue;

    @Override
    public void initParams() {
        super.initParams();
        optType = getIntent().getIntExtra("optType", 0);
        initialValue = getIntent().getStringExtra("data");
    }

    @Override
    public void initViews() {
        initBackBar();
        getTitleBar().setTitle(R.string.invest_type);
    }

    @Override
    protected void initItems() {
        addItem(createItem(22).setTitle(R.string.title_invest_type));
        // Item id 10 is the key that setViewsValue, onClick and onResult use to find this item
        // again; the options come from GlConfig's invest entry.
        addItem(createItem(50).data(GlConfig.getInstance().getObject(GlConfig.Key.invest)).setEditable(1).setDefaultValue(initialValue).setId(10).setHint(getString(R.string.hint_select) + getString(R.string.invest_type)));
    }

    @Override
    public void findViews() {
        super.findViews();
        confirmButton = (TextView) findView(R.id.btn_footer_tv);
    }

    @Override
    public void setViewsValue() {
        super.setViewsValue();
        showView(confirmButton);
        setOnClickListener(confirmButton);
        confirmButton.setText(R.string.confirm);
        ItemConfigType investType = (ItemConfigType) findItem(10);
        // The item's mode follows optType: 1 when saving to the server, 0 when returning a result.
        if (optType == 0) {
            investType.setMode(1);
        } else {
            investType.setMode(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing happens unless the form's checks pass.
        if (checkItems()) {
            // id is the stored value of the choice and name its shown text; the result path
            // returns both.
            String id = getItemValue(10);
            String name = getItemText(10);

            if (optType == 0) {
                showLoading(0);
                executeRequest(0, ApiRequests.updateInvestType(id));
            } else {
                Intent data = new Intent();
                data.putExtra("invest_type", id);
                data.putExtra("invest_type_name", name);
                // The caller gets RESULT_OK with invest_type and invest_type_name extras, and no
                // request is made.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public View createFooterView() {
        return inflateView(R.layout.layout_btn_footer);
    }

    @Override
    public Object parseResponse(int action, ApiResponse response) throws Exception {
        // Parses the reply into a Profile result for onResult.
        return ApiParser.parseProfile(response.getBody());
    }

    @Override
    public void onResult(int action, Object obj) {
        hideLoading();
        ApiResult result = (ApiResult) obj;
        if (result.isSuccess()) {
            Profile profile = (Profile) result.getData();
            // The returned profile is merged into the shared instance before item 10 is refreshed.
            Profile.getInstance().mergeFrom(profile);

            refreshItem(10);
            ToastUtil.show(R.string.edit_info_success);
        } else {
            // A failure is passed to onError as an ApiError and also shown as a toast.
            onError(action, new ApiError(result.getMessage()));
            ToastUtil.show(result.getMessage());
        }
        // The screen closes after success and after failure alike.
        finish();
    }

    @Override
    public void onError(int action, ApiError error) {
        super.onError(action, error);
    }
}
