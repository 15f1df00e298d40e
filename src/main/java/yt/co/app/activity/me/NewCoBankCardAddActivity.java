/*
 * Shows a bank-card form and binds the entered card. setViewsValue sends REQUEST_LOAD_CARD, and
 * its reply decides whether the form is built empty or prefilled and sets needsCardInput. The save
 * button checks the rows, asks for confirmation, then sends REQUEST_BIND_CARD with the three row
 * values and that flag; success closes the screen with RESULT_OK. Both replies keep the
 * "bank_card" preference in step with whether a card exists.
 */
package yt.co.app.activity.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.ContactUsActivity;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.dialog.ConfirmDialog;
import lib.ut.im.prefs.SpHelper;
import lib.ut.model.BankCard;
import lib.ys.config.SplashConfig;

import yt.co.app.R;

public class NewCoBankCardAddActivity extends BaseFormActivity {
    private static final int REQUEST_LOAD_CARD = 101;
    private static final int REQUEST_BIND_CARD = 102;
    /**
     * Set to true when no card exists, when the load fails with code 90002, or when the stored
     * card has no number. It is passed unchanged into the bind request.
     */
    private boolean needsCardInput = false;



    @Override
    public Object parseResponse(int i, ApiResponse apiResponse) throws Exception {
        return buildRequest(i, apiResponse);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initViews() {

        findTextView(R.string.title_bank_bind);
        initBackBar();
        setClickListener(R.string.save_info, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless checkItems accepts the rows; the request goes out only
                // after the dialog is confirmed.
                if (checkItems()){

                    ConfirmDialog dialog=new ConfirmDialog(NewCoBankCardAddActivity.this);
                    dialog.setContent(R.string.save_info_dialog_tip);
                    dialog.setCancelText(R.string.cancel);
                    dialog.setConfirmText(R.string.confirm);
                    dialog.setCallback(new SplashConfig.ConfirmCallback() {
                        @Override
                        public void onConfirm(Object... args) {
                            // The bind request is sent only when the first callback argument
                            // equals 1.
                            if ((int) args[0]==1){

                                // Row values are read by their related ids: 36 is the card number,
                                // 35 the holder name and 37 the bank name, matching the rows built
                                // in initEmptyForm and fillForm.
                                executeRequest(REQUEST_BIND_CARD,
                                        ApiRequests.bindBankCard("123456", getItemValue(36), getItemValue(35),
                                                getItemValue(37), 1, needsCardInput));
                            }
                        }
                    });
                    dialog.showDialog();

                }
            }
        });
    }

    @Override
    protected void initItems() {

    }

    @Override
    public void setViewsValue() {
        super.setViewsValue();
        loadBankCard();
    }

    protected void initEmptyForm() {

        addItem(createItem(42).nameRes(R.string.bank_card_name).related(35).enable(true));
        addItem(createItem(42).nameRes(R.string.bank_name_).related(37).enable(true));
        addItem(createItem(42).nameRes(R.string.bank_card_num).related(36).enable(true));
        addItem(createItem(67).nameRes(R.string.friendly_tip).intent(new Intent(this, ContactUsActivity.class)).enable(true));
    }
    /**
     * Uses the same related ids as initEmptyForm so the bind call reads either form alike; only
     * this version fills in the tip row's text.
     */
    protected  void fillForm(BankCard card){

        addItem(createItem(42).nameRes(R.string.bank_card_name)
                .text(card.getString(BankCard.BankCardField.card_user_name))
                .related(35).enable(true));
        addItem(createItem(42).nameRes(R.string.bank_name_)
                .text(card.getString(BankCard.BankCardField.card_bank_name))
                .related(37).enable(true));
        addItem(createItem(42).nameRes(R.string.bank_card_num)
                .text(card.getString(BankCard.BankCardField.card_number))
                .related(36).enable(true));
        addItem(createItem(67).nameRes(R.string.friendly_tip).intent(new Intent(this, ContactUsActivity.class)).enable(true).textRes(R.string.friendly_tip_content));
    }


    private void loadBankCard() {
        showLoading(0);
        executeRequest(REQUEST_LOAD_CARD, ApiRequests.getBank());
    }

    /**
     * The load reply is parsed from its "data" key and the bind reply as a whole item. Any other
     * id yields null, which onRequestSuccess ignores.
     */
    public ApiResult<?> buildRequest(int requestId, ApiResponse response) throws Exception {
        if (requestId == REQUEST_LOAD_CARD) {
            return ApiParser.parseItemAt(response.getText(), BankCard.class, "data");
        } else if (requestId == REQUEST_BIND_CARD) {
            return ApiParser.parseItem(response.getText(), BankCard.class);
        }
        return null;
    }

    @Override
    public void onRequestSuccess(int requestId, Object data) {
        // A null result does nothing, not even stopRefresh or the event post.
        if (data != null) {
            if (requestId == REQUEST_LOAD_CARD) {
                ApiResult<BankCard> requestResult = (ApiResult<BankCard>) data;
                if (requestResult.isSuccess()) {
                    BankCard bankCard = requestResult.getData();
                    if (bankCard == null) {
                        needsCardInput = true;
                        initEmptyForm();
                        stopRefresh();
                    } else {
                        SpHelper.getInstance().put("bank_card", (Object) "1");
                        needsCardInput = false;
                        // A card record without a number is still shown prefilled, but the bind
                        // request is told that input is needed.
                        if (TextUtils.isEmpty(bankCard.getString(BankCard.BankCardField.card_number))) {
                            needsCardInput = true;
                        }
                        fillForm(bankCard);
                        stopRefresh();
                    }
                    setViewState(0);
                } else {
                    // Code 90002 is treated as "no card yet" and shows the empty form; any other
                    // failure goes to onRequestError. Both paths remove the "bank_card"
                    // preference.
                    if (requestResult.getCode() == 90002) {
                        needsCardInput = true;
                        initEmptyForm();
                        stopRefresh();
                        setViewState(0);
                    } else {
                        onRequestError(requestId, new ApiError(requestResult.getMessage()));
                    }
                    SpHelper.getInstance().remove("bank_card");
                }
            } else if (requestId == REQUEST_BIND_CARD) {
                ApiResult<BankCard> requestResult = (ApiResult<BankCard>) data;
                if (requestResult.isSuccess()) {
                    stopRefresh();
                    BankCard bankCard = requestResult.getData();
                    SpHelper.getInstance().put("bank_card", (Object) "1");
                    showToast(new int[]{R.string.toast_bind_card_success});
                    // RESULT_OK is set before finish() so the caller can tell that the bind
                    // succeeded.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    onRequestError(requestId, new ApiError(requestResult.getMessage()));
                    SpHelper.getInstance().remove("bank_card");
                }
            }
            // Event 10 is posted after every non-null reply, whether it succeeded or failed.
            postEvent(10);
        }
    }
}
