/*
 * Lets the current user report another user, given by the "toId" intent extra, for one of six
 * reasons. Picking a radio button marks it with a check icon, maps its view id to a report type
 * from 1 to 6 and stores its label text. Submitting first checks the target and the reason, then
 * asks for confirmation, then sends the report. The reply is parsed from its "data" member when
 * present. On success a toast is shown and the screen closes.
 */
package lib.ut.activity;

import lib.ut.R;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.dialog.ConfirmDialog2;
import lib.ut.model.CustomEVal;
import lib.ut.model.Profile;
import lib.ys.config.SplashConfig;
import lib.ys.util.StringUtils;

import org.json.JSONObject;

public class ComplaintActivity extends BaseActivity {
    private RadioGroup reasonGroup;
    private TextView submitView;
    /**
     * The button currently marked with the check icon; null until the first selection. It is
     * tracked so the icon can be cleared from it.
     */
    private RadioButton selectedReason = null;
    private String toId;
    private String userId;
    private String reasonText;
    /**
     * -1 means no reason chosen yet; onClick blocks submission while it stays -1.
     */
    private int reportType = -1;
    /**
     * Both switch statements match the literal 621 rather than this constant, so changing the
     * value means updating those case labels as well.
     */
    private static int REQUEST_COMPLAINT = 621;// 处理投诉请求
    @Override
    public void initData() {
        // toId may be null when the extra is missing; onClick checks for this before sending.
        toId = getIntent().getStringExtra("toId");
        userId = Profile.getInstance().getUid();

    }

    @Override
    public
    @LayoutRes
    int getContentViewId() {
        return R.layout.activity_complaint;
    }

    @Override
    public void initNavBar() {
        initBackBar();
        getNavBar().setTitleText(R.string.complaint);
    }

    @Override
    public void findViews() {
        reasonGroup = (RadioGroup) findView(R.id.rg_report_reason);
        submitView = (TextView) findView(R.id.tv_submit);
    }

    @Override
    public void setViews() {
        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                //设置选中的影藏
                if (selectedReason != null) {
                    // Clears the icon from the previous choice before marking the new one, so only
                    // one button carries it.
                    selectedReason.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // get selected radio button from radioGroup
                selectedReason = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                // Puts the check icon on the right side of the newly checked button.
                selectedReason.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_choice, 0);
                // 处理举报类型
                reportType = -1;
                reasonText = "";
                if(selectedReason.getId()== R.id.illegal_harass){
                    reportType = 1;
                }else if(selectedReason.getId()== R.id.illegal_porn){
                    reportType = 2;
                }else if(selectedReason.getId()== R.id.illegal_advert){
                    reportType = 3;
                }else if(selectedReason.getId()== R.id.illegal_fraud){
                    reportType = 4;
                }else if(selectedReason.getId()== R.id.illegal_delict){
                    reportType = 5;
                }else if(selectedReason.getId()== R.id.illegal_other){
                    reportType = 6;
                }
                reasonText = selectedReason.getText().toString();

            }
        });
        setOnClickListener(R.id.tv_submit);
    }

    @Override
    public void onClick(final View v) {
        if(v.getId() == R.id.tv_submit){
            if(StringUtils.isEmpty(toId)) {
                showToast(R.string.text_specify_user);
            } else{
                // Both a known type and non-empty label text are needed, for example reportType 3
                // with the advert label.
                if(reportType == -1 || StringUtils.isEmpty(reasonText)) {
                    showToast(R.string.text_specify_report_reason);
                } else {
                    ConfirmDialog2 confirmDialog = new ConfirmDialog2(this);
                    confirmDialog.setMainHint(R.string.complaint_confirm_text);
                    confirmDialog.setSubHint(R.string.complaint_confirm_sub_text);
                    confirmDialog.setConfirmText(R.string.dialog_confirm);
                    confirmDialog.setConfirmListener(new SplashConfig.ConfirmCallback() {
                        @Override
                        public void onConfirm(Object... params) {
                            // Sends the request only after the user confirms, using the values
                            // captured at that moment.
                            executeRequest(REQUEST_COMPLAINT, ApiRequests.report(userId, toId, reportType, reasonText));
                        }
                    });
                    confirmDialog.show();
                }

            }
        }
    }

    @Override
    public Object onNetworkResponse(int reqId, ApiResponse resp) throws Exception {
        Object obj = null;
        switch (reqId) {
            case 621:
                // The body must be a JSON object, or the JSONObject constructor throws. When it
                // has a "data" member the item is parsed from there, otherwise from the whole
                // body.
                if(new JSONObject(resp.getText()).has("data")){
                    obj = ApiParser.parseItemAt(resp.getText(), CustomEVal.class, "data");
                } else{
                    obj =  ApiParser.parseItem(resp.getText(), CustomEVal.class);
                }
                break;
        }
        return obj;
    }


    @Override
    public void onNetworkSuccess(int reqId, Object result) {
        switch (reqId) {
            // Only the complaint request is handled here; any other request id is ignored.
            case 621:{
                ApiResult apiResult = (ApiResult) result;
                if (apiResult.isSuccess()) {
                    showToast(R.string.guest_book_success);
                    finish();
                } else {
                    // A server-side failure is sent to the shared error path with the server's
                    // message.
                    onNetworkError(reqId, new ApiError(apiResult.getMessage()));
                }
            }
            break;
        }
    }
}
