/*
 * Runs an offline bank-transfer purchase: the user copies the bank details, uploads a payment
 * proof picture and submits it against an order. If an order id came in the arguments, the proof
 * is attached to it directly. Otherwise submitting first creates an order and, once its id
 * arrives, attaches the proof with a second request. onNetworkResponse parses each reply by
 * request id, onNetworkSuccess chains the two requests, and proofUrl, set in onActivityResult,
 * gates the submit.
 */
package yt.co.app.frag;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import lib.network.response.ApiResponse;
import lib.ut.activity.PicUploadActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.frag.base.BaseFrag;
import lib.ys.view.scrollableLayout.ScrollableHelper;
import lib.ut.model.CustomEVal;
import lib.ut.model.ServiceOrderModel;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

import yt.co.app.R;

public class BuyOfflineFrag extends BaseFrag implements ScrollableHelper.ScrollableView {

    /**
     * REQUEST_EDIT_INFO tags the attach-proof request, REQUEST_PICK_PROOF the picture screen's
     * result and REQUEST_SUBMIT_ORDER order creation.
     */
    public static int REQUEST_EDIT_INFO = 1003;
    public static int REQUEST_PICK_PROOF = 1004;
    private static int REQUEST_SUBMIT_ORDER = 1005;

    private ScrollView scrollView;

    /**
     * An empty orderId means no order exists yet; it is replaced by the id from the create-order
     * reply.
     */
    private String orderId = "";
    /**
     * Stays empty until a picture is chosen, and submit refuses to run while it is empty.
     */
    private String proofUrl = "";

    //order info
    private int price;
    private String goodsName;
    private int goodsId;
    private int quantity;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_buy_product_offline;
    }

    @Override
    public void initData() {

        orderId = getArguments().getString("orderId");
        price = getArguments().getInt("price");
        goodsName = getArguments().getString("goods_name");
        goodsId = getArguments().getInt("goods_id");
        // Quantity is fixed at 1, matching the count sent with createOrder.
        quantity = 1;
        Log.e("dbg", "orderId " + orderId + ", goodsName " + goodsName + ", goodsId " + goodsId + ", price " + price);
    }

    @Override
    public void initNavBar() {
        getNavBar().addBackIcon();
    }

    @Override
    public void findViews() {
        scrollView = (ScrollView) findView(R.id.scroll_layout);

        setOnClickListener(R.id.tv_copy_account_name);
        setOnClickListener(R.id.tv_copy_bank_name);
        setOnClickListener(R.id.tv_copy_bank_num);
        setOnClickListener(R.id.ticket_submit_tv_btn);
        setOnClickListener(R.id.enter_ticket_taxer_scan_file_tv);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_copy_account_name:
                // Each copy button puts a fixed string resource on the clipboard, not text read
                // from the screen.
                copyText(getString(R.string.str_band_account_name));
                break;
            case R.id.tv_copy_bank_name:
                copyText(getString(R.string.str_bank_name_info));
                break;
            case R.id.tv_copy_bank_num:
                copyText(getString(R.string.str_bank_num_info));
                break;
            case R.id.enter_ticket_taxer_scan_file_tv:
                Intent intent = new Intent(getActivity(), PicUploadActivity.class);
                intent.putExtra("title", getString(R.string.str_pay_detail_info));
                // The chosen picture comes back in onActivityResult under REQUEST_PICK_PROOF.
                startActivityForResult(intent, REQUEST_PICK_PROOF);

                break;
            case R.id.ticket_submit_tv_btn:
                if (StringUtils.isNotEmpty(proofUrl)) {
                    if (StringUtils.isNotEmpty(orderId)) {
                        executeRequest(REQUEST_EDIT_INFO, ApiRequests.addInvoiceCert(proofUrl, orderId));
                    } else {
                        // No order yet: one is created first, and onNetworkSuccess then attaches
                        // the proof to the new order id.
                        executeRequest(REQUEST_SUBMIT_ORDER, ApiRequests.createOrder(goodsName, goodsId, 1, price));
                    }
                } else {
                    ToastUtil.show(R.string.str_not_pay_info);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public Object onNetworkResponse(int requestId, ApiResponse resp) throws Exception {
        if (requestId == REQUEST_EDIT_INFO) {
            // The attach reply is parsed whole, while the create-order reply is read from its
            // "data" field.
            return ApiParser.parseItem(resp.getBody(), CustomEVal.class);
        } else if (requestId == REQUEST_SUBMIT_ORDER) {
            return ApiParser.parseItemAt(resp.getBody(), ServiceOrderModel.class, "data");
        }

        return super.onNetworkResponse(requestId, resp);
    }

    @Override
    public void onNetworkSuccess(int requestId, Object response) {
        if (requestId == REQUEST_EDIT_INFO) {
            // hideLoading runs here and when order creation fails, but not between the two chained
            // requests.
            hideLoading();
            ApiResult<CustomEVal> result = (ApiResult<CustomEVal>) response;
            if (result.isSuccess()) {
                ToastUtil.show(R.string.edit_info_success);
                getActivity().finish();
            } else {
                ToastUtil.show(result.getMessage());
            }
        } else if (requestId == REQUEST_SUBMIT_ORDER) {
            ApiResult<ServiceOrderModel> result = (ApiResult<ServiceOrderModel>) response;
            if (result.isSuccess()) {
                ServiceOrderModel serviceOrderModel = result.getData();
                // Storing the new id means a later submit after a failed attach goes straight to
                // attaching instead of creating another order.
                orderId = serviceOrderModel.getString(ServiceOrderModel.ServiceOrderModelField.order_id);
                executeRequest(REQUEST_EDIT_INFO, ApiRequests.addInvoiceCert(proofUrl, orderId));
            } else {
                hideLoading();
                ToastUtil.show(result.getMessage());
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_PROOF && resultCode == Activity.RESULT_OK) {
            // The "urls" array overrides "url_json" only when it holds exactly one entry; with
            // zero or several entries the "url_json" value is kept.
            proofUrl = data.getStringExtra("url_json");
            String[] urls = data.getStringArrayExtra("urls");
            if (urls != null && urls.length == 1) {
                proofUrl = urls[0];
            }
            Log.e("dbg", proofUrl);
        }
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }

    public void copyText(String content){
        Log.e("dbg", "actionCopy content " + content);
        // Uses the system clipboard service and confirms with a toast.
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", content);
        cm.setPrimaryClip(mClipData);
        ToastUtil.show(R.string.copy_success);
    }
}
