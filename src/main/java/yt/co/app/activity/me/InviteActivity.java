/*
 * Sends an invite for a person given by name and phone number, then reports the outcome. onClick
 * checks both fields before it sends the request, and parseResponse turns the body into an
 * ApiResult holding an InviteResult. onResult needs both a successful ApiResult and a non-negative
 * errono before it confirms and closes.
 */
package yt.co.app.activity.me;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseActivity;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.prefs.ConfigPrefs;
import lib.ys.util.StringUtils;

import yt.co.app.R;
import yt.co.app.model.InviteResult;
import yt.co.app.parser.ModelParser;

public class InviteActivity extends BaseActivity {

    private EditText nameEdit;
    private EditText telEdit;
    private ImageView headerImage;

    @Override
    public void initData() {

    }

    @Override
    public @LayoutRes int getContentViewId() {
        return R.layout.activity_invite;
    }

    @Override
    public void initNavBar() {
        initBackBar();
        getTitleBar().setTitle(R.string.title_invite);
    }

    @Override
    public void findViews() {
        nameEdit = (EditText) findView(R.id.invite_et_name);
        telEdit = (EditText) findView(R.id.invite_et_tel);
        headerImage = (ImageView) findView(R.id.invite_iv_header);
    }

    @Override
    public void setViews() {
        setOnClickListener(R.id.invite_tv_confirm);
        // Uses the English header image whenever the configured language is not Chinese, and the
        // localized one otherwise.
        if(!ConfigPrefs.getInstance().isChinese()) {
            headerImage.setBackgroundResource(R.mipmap.invite_header_en);
        } else {
            headerImage.setBackgroundResource(R.mipmap.invite_header);
        }
    }

    @Override
    public void onClick(View v) {
        // The name is checked before the phone, so when both are empty only the name toast
        // appears.
        if (StringUtils.isEmpty(nameEdit.getText().toString())) {
            showToast(new int[]{R.string.toast_user_name_not_null});
        } else if (StringUtils.isEmpty(telEdit.getText().toString())) {
            showToast(new int[]{R.string.toast_phone_not_null});
        } else {
            executeRequest(1, ApiRequests.inviteUser(nameEdit.getText().toString(), telEdit.getText().toString()));
        }
    }

    @Override
    public Object parseResponse(int type, ApiResponse res) throws Exception {
        return ModelParser.parseInviteResult(res.getBody());
    }

    @Override
    public void onResult(int type, Object res) {
        ApiResult apiResult = (ApiResult) res;
        if (apiResult.isSuccess()) {
            // A call can succeed at the API level yet be refused inside its data. An errono of 0
            // or above counts as success; for example, -1 falls to the else branch.
            if(((InviteResult)apiResult.getData()).getInt(InviteResult.InviteResultField.errono) >= 0) {
                showToast(new int[]{R.string.toast_invite_success});
                finish();
            } else {
                // The refusal text comes from the InviteResult msg field, not from the ApiResult
                // message.
                handleError(type, new ApiError(((InviteResult)apiResult.getData()).getString(InviteResult.InviteResultField.msg)));
            }
        } else {
            // On an API-level failure the activity stays open, so the user can submit again.
            handleError(type, new ApiError(apiResult.getMessage()));
        }
    }
}
