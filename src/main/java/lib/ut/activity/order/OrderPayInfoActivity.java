/*
 * Lets the user upload one payment proof image for an order and submit its URL with
 * addInvoiceCert. The pick view opens PicUploadActivity, and onActivityResult stores the returned
 * URL in payProofUrl. Submit sends the request only when that field is non-empty. The reply is
 * parsed in onNetworkResponse and handled in onNetworkSuccess.
 */
package lib.ut.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import lib.network.response.ApiResponse;
import lib.ut.R;
import lib.ut.activity.PicUploadActivity;
import lib.ut.activity.base.BaseActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.CustomEVal;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

/**
 * 上传支付凭证
 */
public class OrderPayInfoActivity extends BaseActivity {

    public static int KEY_UPLOAD = 100;
    public static int REQUEST_CODE_PAY_INFO = 101;
    String orderId;
    TextView taxScanFileTv;
    TextView taxerScanFileTv;
    TextView submitTv;
    /**
     * Stays empty until a pick returns RESULT_OK, so submitting earlier shows the missing-proof
     * toast instead of sending.
     */
    String payProofUrl = "";

    @Override
    public int getContentViewId() {
        return R.layout.activity_service_order_pay_info_layout;
    }

    @Override
    public void initData() {
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void initNavBar() {
        initBackBar();
        getNavBar().addTitle(R.string.str_buy_service_order);
    }

    @Override
    public void findViews() {
        taxScanFileTv = (TextView) findView(R.id.enter_ticket_tax_scan_file_tv);
        taxerScanFileTv = (TextView) findView(R.id.enter_ticket_taxer_scan_file_tv);
        submitTv = (TextView) findView(R.id.ticket_submit_tv_btn);
        // Listeners are attached here for the submit and pick views only, which is why setViews is
        // empty.
        submitTv.setOnClickListener(this);
        taxerScanFileTv.setOnClickListener(this);
    }

    @Override
    public void setViews() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ticket_submit_tv_btn) {
            if (StringUtils.isNotEmpty(payProofUrl)) {
                exeNetworkReq(KEY_UPLOAD, ApiRequests.addInvoiceCert(payProofUrl, orderId));
            } else {
                ToastUtil.show(R.string.str_not_pay_info);
            }
        } else if (id == R.id.enter_ticket_taxer_scan_file_tv) {
            Intent intent = new Intent(this, PicUploadActivity.class);
            intent.putExtra("title", getString(R.string.str_pay_detail_info));
            startActivityForResult(intent, REQUEST_CODE_PAY_INFO);
        }
    }

    @Override
    public Object onNetworkResponse(int requestCode, ApiResponse msg) throws Exception {
        if (requestCode == KEY_UPLOAD) {
            return ApiParser.parseItem(msg.getText(), CustomEVal.class);
        }
        return super.onNetworkResponse(requestCode, msg);
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object obj) {
        if (requestCode == KEY_UPLOAD) {
            dismissLoadingDialog();
            ApiResult result = (ApiResult) obj;
            // Success closes the screen; failure shows the server message and keeps payProofUrl,
            // so the user can submit again without a new upload.
            if (result.isSuccess()) {
                ToastUtil.show(R.string.edit_info_success);
                finish();
            } else {
                ToastUtil.show(result.getMessage());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PAY_INFO) {
            if (resultCode == Activity.RESULT_OK) {
                // url_json is taken first and is replaced by the single entry of urls when that
                // array has exactly one element; a null array or any other length keeps url_json.
                payProofUrl = data.getStringExtra("url_json");
                String[] url = data.getStringArrayExtra("urls");
                if (url != null && url.length == 1) {
                    payProofUrl = url[0];
                }
                Log.e("PayInfo", payProofUrl);
            }
        }
    }
}
