/*
 * Collects invoice details for an order and submits them as one createInvoice request. Clicks on
 * the two type tabs set invoiceType and show or hide the email field, the paper section and the
 * scan area. The radio group listener sets paperType and toggles the special-invoice detail
 * fields, and these two codes decide which inputs the submit handler checks. Scan images are
 * picked in PicUploadActivity, and their URLs come back through onActivityResult into taxUrl and
 * taxerUrl. The submit reply is parsed in onNetworkResponse and handled in onNetworkSuccess, which
 * closes the screen on success.
 */
package lib.ut.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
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
 * 添加发票信息界面
 */
public class AddServiceOrderTicketActivity extends BaseActivity {

    /**
     * Key passed to exeNetworkReq and matched in onNetworkResponse and onNetworkSuccess to
     * recognise the submit reply.
     */
    public static int KEY_SUBMIT = 100;
    /**
     * Request code for picking the invoice scan; its result fills taxUrl and taxTmpUrl in
     * onActivityResult.
     */
    public static int REQUEST_CODE_TAX_SCAN = 101;
    /**
     * Request code for picking the general taxpayer scan; its result fills taxerUrl and
     * taxerTmpUrl.
     */
    public static int REQUEST_CODE_TAXER_SCAN = 102;

    View detailLayout;//专票 详情布局
    View scanLayout;//纸质 或 专票 扫描件布局
    RadioGroup paperTypeGroup;
    String orderId;
    TextView typeOneTv;//电子发票tv
    TextView typeTwoTv;//纸质发票tv
    TextView taxScanFileTv;//发票扫描件
    TextView taxerScanFileTv;//一般纳税人扫描件
    TextView submitTv;//提交按钮
    EditText headerEt;//发票抬头
    EditText taxNoEt;//纳税人识别号
    EditText bankNameEt;//开户银行名称
    EditText bankAccountEt;//银行账号
    EditText regAddrEt;//注册场所地址
    EditText regTelephoneEt;//注册固定电话
    EditText taxReceiverEt;//收票人姓名
    EditText taxTelephoneEt;//收票人手机号码
    EditText taxReceiverAddrEt;//收票人收票地址
    EditText taxReceiverEmailEt;//收票人邮箱
    View paperTicketLayout;
    /**
     * Both start empty, so a submit before any upload stops at the taxUrl check, and taxerUrl is
     * sent as an empty string rather than null.
     */
    String taxUrl = "";
    String taxerUrl = "";
    /**
     * Raw url_json values from the last upload, passed back to PicUploadActivity as tmpUrl when
     * the same picker is reopened.
     */
    String taxTmpUrl = "";
    String taxerTmpUrl = "";
    String paperType = "1";//1纸质 0专票
    /**
     * Both defaults describe a paper ordinary invoice, so submit checks the paper fields until a
     * type tab is clicked.
     */
    String invoiceType = "1";//1纸质 2电子

    @Override
    public int getContentViewId() {
        return R.layout.activity_ticket_info_layout_new;
    }

    @Override
    public void initData() {
        // Order id from the launching intent; it is only forwarded in the createInvoice request.
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void initNavBar() {
        initBackBar();
        getNavBar().addTitle(R.string.str_enter_ticket_info);
    }


    @Override
    public void findViews() {
        typeOneTv = (TextView) findView(R.id.enter_ticket_type_1);
        typeTwoTv = (TextView) findView(R.id.enter_ticket_type_2);
        taxReceiverEmailEt = (EditText) findView(R.id.enter_ticket_tax_receiver_email);
        headerEt = (EditText) findView(R.id.enter_ticket_header_et);
        taxNoEt = (EditText) findView(R.id.enter_ticket_tax_no_et);
        bankNameEt = (EditText) findView(R.id.enter_ticket_bank_name_et);
        bankAccountEt = (EditText) findView(R.id.enter_ticket_bank_account_et);
        regAddrEt = (EditText) findView(R.id.enter_ticket_reg_addr_et);
        regTelephoneEt = (EditText) findView(R.id.enter_ticket_reg_telephone_et);
        taxReceiverEt = (EditText) findView(R.id.enter_ticket_tax_receiver_et);
        taxTelephoneEt = (EditText) findView(R.id.enter_ticket_tax_telephone_et);
        taxReceiverAddrEt = (EditText) findView(R.id.enter_ticket_tax_receiver_addr_et);
        taxScanFileTv = (TextView) findView(R.id.enter_ticket_tax_scan_file_tv);
        taxerScanFileTv = (TextView) findView(R.id.enter_ticket_taxer_scan_file_tv);
        paperTypeGroup = (RadioGroup) findView(R.id.id_select_paper_type);
        paperTicketLayout = findView(R.id.paper_ticket_layout);
        detailLayout = findView(R.id.paper_ticket_detail_layout);
        scanLayout = findView(R.id.paper_ticket_scan_layout);
        submitTv = (TextView) findView(R.id.ticket_submit_tv_btn);
    }

    @Override
    public void setViews() {
        setOnClickListener(R.id.enter_ticket_type_1);
        setOnClickListener(R.id.enter_ticket_type_2);
        setOnClickListener(R.id.enter_ticket_tax_scan_file_tv);
        setOnClickListener(R.id.enter_ticket_taxer_scan_file_tv);
        setOnClickListener(R.id.ticket_submit_tv_btn);
        setOnClickListener(R.id.id_select_paper_type_1);
        setOnClickListener(R.id.id_select_paper_type_2);
        //选择纸质类型
        paperTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                //专票
                if (checkedId == R.id.id_select_paper_type_1) {
                    paperType = "0";
                    showView(detailLayout);
                    showView(taxerScanFileTv);
                }
                //纸质
                else if (checkedId == R.id.id_select_paper_type_2) {
                    paperType = "1";
                    goneView(detailLayout);
                    goneView(taxerScanFileTv);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Electronic tab: invoiceType "2" hides every paper-only section, shows the email field
        // and moves the highlight style to this tab; paperType keeps its last value and is still
        // passed to createInvoice.
        if (id == R.id.enter_ticket_type_1) {
            invoiceType = "2";
            showView(taxReceiverEmailEt);
            goneView(paperTicketLayout);
            goneView(paperTypeGroup);
            goneView(detailLayout);
            goneView(taxerScanFileTv);
            goneView(scanLayout);
            typeOneTv.setTextColor(getResources().getColor(R.color.yellow));
            typeOneTv.setBackgroundResource(R.drawable.bg_yellow_border_gray);
            typeTwoTv.setTextColor(getResources().getColor(R.color.text_666));
            typeTwoTv.setBackgroundResource(R.drawable.black_border_while_corner);
        } else if (id == R.id.enter_ticket_type_2) {
            invoiceType = "1";
            // paperType is set here as well as in the listener because check() on an id that is
            // already checked does not fire onCheckedChanged. Returning from electronic with
            // ordinary still selected therefore relies on these lines alone.
            paperType = "1";
            paperTypeGroup.check(R.id.id_select_paper_type_2);
            goneView(taxReceiverEmailEt);
            showView(paperTicketLayout);
            showView(paperTypeGroup);
            showView(scanLayout);
            goneView(detailLayout);
            goneView(taxerScanFileTv);
            typeTwoTv.setTextColor(getResources().getColor(R.color.yellow));
            typeTwoTv.setBackgroundResource(R.drawable.bg_yellow_border_gray);
            typeOneTv.setTextColor(getResources().getColor(R.color.text_666));
            typeOneTv.setBackgroundResource(R.drawable.black_border_while_corner);
        } else if (id == R.id.ticket_submit_tv_btn) {
            // Fields not required by the chosen type stay as empty strings and are sent that way.
            String taxReceiverEmail = "";
            String bankName = "";
            String bankAccount = "";
            String regAddr = "";
            String regTelephone = "";
            String taxReceiver = "";
            String taxTelephone = "";
            String taxReceiverAddr = "";
            String header = headerEt.getText().toString();
            // checkNotEmpty shows the field's prompt and returns true when the value is empty, so
            // each check stops the submit at the first missing field.
            if (checkNotEmpty(header, R.string.str_enter_ticket_header)) {
                return;
            }
            String taxNo = taxNoEt.getText().toString();
            if (checkNotEmpty(taxNo, R.string.str_enter_ticket_tax_no)) {
                return;
            }
            // Required fields per case: electronic needs header, tax number and email. Paper
            // ordinary needs header, tax number, receiver name, phone, address and the invoice
            // scan. Paper special also needs bank name, account, registered address and telephone,
            // checked before the receiver fields.
            if ("2".equals(invoiceType)) {
                taxReceiverEmail = taxReceiverEmailEt.getEditableText().toString();
                if (checkNotEmpty(taxReceiverEmail, R.string.str_enter_ticket_tax_receiver_email)) {
                    return;
                }
            } else {
                if ("0".equals(paperType)) {
                    bankName = bankNameEt.getText().toString();
                    if (checkNotEmpty(bankName, R.string.str_enter_ticket_bank_name)) {
                        return;
                    }
                    bankAccount = bankAccountEt.getText().toString();
                    if (checkNotEmpty(bankAccount, R.string.str_enter_ticket_bank_account)) {
                        return;
                    }
                    regAddr = regAddrEt.getText().toString();
                    if (checkNotEmpty(regAddr, R.string.str_enter_ticket_reg_addr)) {
                        return;
                    }
                    regTelephone = regTelephoneEt.getText().toString();
                    if (checkNotEmpty(regTelephone, R.string.str_enter_ticket_reg_telephone)) {
                        return;
                    }
                }
                taxReceiver = taxReceiverEt.getText().toString();
                if (checkNotEmpty(taxReceiver, R.string.str_enter_ticket_tax_receiver)) {
                    return;
                }
                taxTelephone = taxTelephoneEt.getText().toString();
                if (checkNotEmpty(taxTelephone, R.string.str_enter_ticket_tax_telephone)) {
                    return;
                }
                taxReceiverAddr = taxReceiverAddrEt.getText().toString();
                if (checkNotEmpty(taxReceiverAddr, R.string.str_enter_ticket_tax_receive_addr)) {
                    return;
                }
                // taxUrl is only filled by a successful invoice scan pick, so this blocks the
                // submit until one upload has returned.
                if (checkNotEmpty(taxUrl, R.string.str_enter_ticket_tax_scan_file_upload)) {
                    return;
                }
            }
            // Every text argument is a String, so a swapped position would still compile; the
            // order must follow createInvoice's parameter list.
            exeNetworkReq(KEY_SUBMIT, ApiRequests.createInvoice(paperType, header,
                    taxNo, bankName, bankAccount, regAddr, regTelephone, taxReceiver,
                    taxTelephone, taxReceiverAddr, taxUrl, taxerUrl, orderId, invoiceType, taxReceiverEmail));
        } else if (id == R.id.enter_ticket_tax_scan_file_tv) {
            // Both scan entries open the same picker with the same title and differ only in the
            // saved tmpUrl and the request code.
            Intent intent = new Intent(this, PicUploadActivity.class);
            intent.putExtra("title", getString(R.string.str_pay_detail_info));
            intent.putExtra("tmpUrl", taxTmpUrl);
            startActivityForResult(intent, REQUEST_CODE_TAX_SCAN);
        } else if (id == R.id.enter_ticket_taxer_scan_file_tv) {
            Intent intent = new Intent(this, PicUploadActivity.class);
            intent.putExtra("title", getString(R.string.str_pay_detail_info));
            intent.putExtra("tmpUrl", taxerTmpUrl);
            startActivityForResult(intent, REQUEST_CODE_TAXER_SCAN);
        }
    }

    @Override
    public Object onNetworkResponse(int requestCode, ApiResponse msg) throws Exception {
        if (requestCode == KEY_SUBMIT) {
            // The parsed object is handed to onNetworkSuccess, which casts it to ApiResult.
            return ApiParser.parseItem(msg.getText(), CustomEVal.class);
        }
        return super.onNetworkResponse(requestCode, msg);
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object obj) {
        if (requestCode == KEY_SUBMIT) {
            // Only the submit reply is handled here. Success shows a toast and finishes; failure
            // shows the server message and keeps the form for another try.
            dismissLoadingDialog();
            ApiResult result = (ApiResult) obj;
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
        if (requestCode == REQUEST_CODE_TAX_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                // url_json is read first and also kept as the tmp value. When urls holds exactly
                // one entry, that entry replaces the URL sent to the server. For example, a null
                // urls or one of length 2 leaves taxUrl equal to url_json.
                taxUrl = data.getStringExtra("url_json");
                taxTmpUrl = data.getStringExtra("url_json");
                String[] urls = data.getStringArrayExtra("urls");
                if (urls != null && urls.length == 1) {
                    taxUrl = urls[0];
                }
            }
        } else if (requestCode == REQUEST_CODE_TAXER_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                // Same handling as the invoice scan, applied to the taxpayer scan fields.
                taxerUrl = data.getStringExtra("url_json");
                taxerTmpUrl = data.getStringExtra("url_json");
                String[] urls = data.getStringArrayExtra("urls");
                if (urls != null && urls.length == 1) {
                    taxerUrl = urls[0];
                }
            }
        }
    }

    /**
     * 为空时提示并返回true
     */
    private boolean checkNotEmpty(String str, int strResId) {
        if (StringUtils.isEmpty(str)) {
            ToastUtil.show(strResId);
            return true;
        }
        return false;
    }
}
