/*
 * Shows a received invite as a dialog and lets the user accept it. The ChatCustom passed in
 * "invite_info" supplies both the text shown and the inviter's uid. Accepting sends a request;
 * once both the ApiResult and the InviteResult errono pass, event 10 is posted and the dialog
 * closes. Close and cancel just finish, with no request.
 */
package yt.co.app.activity.me;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseDialogActivity;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.im.model.chat.ChatCustom;
import lib.ut.stats.EventBus;

import yt.co.app.R;
import yt.co.app.model.InviteResult;
import yt.co.app.parser.ModelParser;

public class InviteDialogActivity extends BaseDialogActivity {

    private TextView titleText;
    private TextView contentText;

    private ChatCustom inviteInfo;

    @Override
    public void initData() {
        // This extra is required: setViews dereferences inviteInfo, so starting without it fails
        // there.
        inviteInfo = (ChatCustom) getIntent().getSerializableExtra("invite_info");
    }

    @Override
    public @LayoutRes int getContentViewId() {
        return R.layout.activity_invite_tip;
    }

    @Override
    public void findViews() {
        titleText = (TextView) findView(R.id.dialog_tv_title);
        contentText = (TextView) findView(R.id.dialog_invite_tip_content);
    }

    @Override
    public void setViews() {
        setOnClickListener(R.id.dialog_iv_close);
        setOnClickListener(R.id.dialog_invite_tip_cancel);
        setOnClickListener(R.id.dialog_invite_tip_agree);
        titleText.setText(R.string.title_invite_dialog);
        contentText.setText(inviteInfo.getString(ChatCustom.ChatCustomField.content));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_iv_close:
                finish();
                break;
            case R.id.dialog_invite_tip_cancel:
                finish();
                break;
            case R.id.dialog_invite_tip_agree:
                // Sends "1" together with the inviter's main_uid from the invite payload.
                executeRequest(1, ApiRequests.agreeInviteUser("1",inviteInfo.getString(ChatCustom.ChatCustomField.main_uid)));
                break;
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
            // Two-level check: the API call must succeed and errono must be at least 0.
            if(((InviteResult)apiResult.getData()).getInt(InviteResult.InviteResultField.errono) >= 0) {
                // Posted before finishing, so listeners learn of the acceptance even though this
                // dialog closes.
                EventBus.getInstance().post(10);
                showToast(new int[]{R.string.toast_accepted_invite_success});
                finish();
            } else {
                // The refusal text is taken from the msg field of the InviteResult.
                handleError(type, new ApiError(((InviteResult)apiResult.getData()).getString(InviteResult.InviteResultField.msg)));
            }
        } else {
            handleError(type, new ApiError(apiResult.getMessage()));
        }
    }
}
