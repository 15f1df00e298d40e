/*
 * Loads the user's bank card into an editable form and saves it back. setViews starts the load.
 * onResult then builds blank fields (no card, or error code 90002) or fields filled from the card,
 * and records in cardMissing whether a usable card number came back. Saving needs checkItems to
 * pass and the user to confirm a dialog; only then does the bind request go out, with cardMissing
 * attached. Both request results keep the "bank_card" preference flag in step and post event 10.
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

public class NewBizBankCardAddActivity extends BaseFormActivity {

    /**
     * These request tags let parseResponse and onResult tell the load call from the bind call.
     */
    private static final int REQUEST_LOAD_CARD = 0x0065;

    private static final int REQUEST_BIND_CARD = 0x0066;

    /**
     * Sent with the bind request; true when no card came back, when its card number was empty, or
     * when the load returned code 90002.
     */
    private boolean cardMissing = false;

    @Override
    public Object parseResponse(int type, ApiResponse res) throws Exception {
        return parseCardResponse(type, res);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initNavBar() {
        setNavTitle(R.string.title_bank_bind);
        initBackBar();
        setClickListener(R.string.save_info, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs before the dialog, so invalid input never reaches the
                // confirmation prompt.
                if (checkItems()) {
                    ConfirmDialog dlg = new ConfirmDialog(NewBizBankCardAddActivity.this);
                    dlg.setContent(R.string.save_info_dialog_tip);
                    dlg.setCancelText(R.string.cancel);
                    dlg.setConfirmText(R.string.confirm);
                    dlg.setCallback(new SplashConfig.ConfirmCallback() {
                        @Override
                        public void onConfirm(Object... args) {
                            // The dialog reports its choice in args[0]; only 1 sends the bind
                            // request, and any other value does nothing.
                            int res = (int)args[0];
                            if (res == 1) {
                                // Field values are read with the same numbers passed to related()
                                // when the items were built; for example, 35 is the card holder
                                // name item.
                                executeRequest(
                                        REQUEST_BIND_CARD,
                                        ApiRequests.bindBankCardDetailed("123456",String.valueOf(1),getItemValue(35),getItemValue(36),getItemValue(37),getItemValue(39),getItemValue(40),getItemValue(42),getItemValue(8),getItemValue(43),getItemValue(42),getItemValue(45),cardMissing)
                                );
                            }
                        }
                    });
                    dlg.show();
                }
            }
        });
    }

    /**
     * Left empty because fields are added only after the load response, by addDefaultFields or
     * fillFields.
     */
    @Override
    protected void initItems() {

    }

    @Override
    public void setViews() {
        super.setViews();
        // The form is filled from the load response, so the load starts here, right after the base
        // views are set.
        loadBankCard();
    }

    /**
     * Builds the same items as fillFields, but blank, for when there is no card to show.
     */
    protected void addDefaultFields() {
        // default items
        addItem(createItem(42).setLabel(R.string.cart_linkman).related(39).setRequired(true));
        addItem(createItem(42).setLabel(R.string.contact_number).related(40).setRequired(true));
        addItem(createItem(42).setLabel(R.string.contact_email).related(42).setRequired(true));
        addItem(createItem(42).setLabel(R.string.bank_name_).related(37).setRequired(true));
        addItem(createItem(42).setLabel(R.string.bank_card_name).related(35).setRequired(true));
        addItem(createItem(42).setLabel(R.string.bank_card_num).related(36).setRequired(true));
        addItem(createItem(42).setLabel(R.string.swift).related(43).setRequired(true));
        addItem(createItem(42).setLabel(R.string.bank_address).related(45).setRequired(true));
        addItem(createItem(67).setLabel(R.string.friendly_tip).hintRes(R.string.friendly_tip_content).intent(new Intent(this, ContactUsActivity.class)).setRequired(true));
    }

    /**
     * Each call appends a full set of items, and onResult calls it once per successful load that
     * returned a card.
     */
    protected void fillFields(BankCard card) {
        addItem(createItem(42).setLabel(R.string.cart_linkman).related(39).setText(card.getString(BankCard.BankCardField.cart_linkman)).setRequired(true));
        addItem(createItem(42).setLabel(R.string.contact_number).related(40).setText(card.getString(BankCard.BankCardField.contact_number)).setRequired(true));
        addItem(createItem(42).setLabel(R.string.contact_email).setText(card.getString(BankCard.BankCardField.address)).related(42).setRequired(true));
        addItem(createItem(42).setLabel(R.string.bank_name_).setText(card.getString(BankCard.BankCardField.card_bank_name)).related(37).setRequired(true));
        addItem(createItem(42).setLabel(R.string.bank_card_name).setText(card.getString(BankCard.BankCardField.card_user_name)).related(35).setRequired(true));
        addItem(createItem(42).setLabel(R.string.bank_card_num).setText(card.getString(BankCard.BankCardField.card_number)).related(36).setRequired(true));
        addItem(createItem(42).setLabel(R.string.swift).setText(card.getString(BankCard.BankCardField.swift)).related(43).setRequired(true));
        addItem(createItem(42).setLabel(R.string.bank_address).setText(card.getString(BankCard.BankCardField.bank_address)).related(45).setRequired(true));
        addItem(createItem(67).setLabel(R.string.friendly_tip).intent(new Intent(this, ContactUsActivity.class)).setRequired(true).hintRes(R.string.friendly_tip_content));
    }

    private void loadBankCard() {
        // Puts the screen in its loading state until onResult calls setState(0).
        setViewState(0);
        executeRequest(REQUEST_LOAD_CARD, ApiRequests.getBank());
    }

    public ApiResult<?> parseCardResponse(int type, ApiResponse res) throws Exception {
        // Both request types parse the "data" node into a BankCard; any other type yields null,
        // which onResult ignores.
        if (type == REQUEST_LOAD_CARD) {
            return ApiParser.parseItemAt(res.getBody(), BankCard.class, "data");
        } else if (type == REQUEST_BIND_CARD) {
            return ApiParser.parseItemAt(res.getBody(), BankCard.class, "data");
        }
        return null;
    }

    @Override
    public void onResult(int type, Object res) {
        // A null result skips everything below, the event post included.
        if (res == null) {
            return;
        }
        if (type == REQUEST_LOAD_CARD) {
            ApiResult apiResult = (ApiResult) res;
            if (apiResult.isSuccess()) {
                BankCard card = (BankCard) apiResult.getData();
                // A successful response without data counts as no card: the fields stay blank and
                // cardMissing is true.
                if (card == null) {
                    cardMissing = true;
                    addDefaultFields();
                    notifyItems();
                } else {
                    // The flag is stored as soon as a card record exists, even one whose number is
                    // empty.
                    SpHelper.getInstance().put("bank_card", "1");
                    cardMissing = false;
                    // A card whose number is empty still fills the form, but it counts as missing
                    // for the next save.
                    if(TextUtils.isEmpty(card.getString(BankCard.BankCardField.card_number))) {
                        cardMissing = true;
                    }
                    fillFields(card);
                    notifyItems();
                }
                setState(0);
            } else {
                // Code 90002 is handled like an absent card instead of an error, so the user gets
                // an empty form to fill.
                if(apiResult.getCode() == 90002) {
                    cardMissing = true;
                    addDefaultFields();
                    notifyItems();
                    setState(0);
                } else {
                    handleError(type, new ApiError(apiResult.getMessage()));
                }
                // Every failed load, 90002 included, clears the stored flag.
                SpHelper.getInstance().remove("bank_card");
            }
        } else if (type == REQUEST_BIND_CARD) {
            ApiResult apiResult = (ApiResult) res;
            if (apiResult.isSuccess()) {
                notifyItems();
                SpHelper.getInstance().put("bank_card", "1");
                showToast(new int[]{R.string.toast_bind_card_success});
                // RESULT_OK tells the caller that the card was saved.
                setResult(RESULT_OK);
                finish();
            } else {
                handleError(type, new ApiError(apiResult.getMessage()));
                // A failed bind clears the flag, even if a card had loaded earlier.
                SpHelper.getInstance().remove("bank_card");
            }
        }
        // Posted after every non-null result of either request, whether it succeeded or not.
        postEvent(10);
    }
}
