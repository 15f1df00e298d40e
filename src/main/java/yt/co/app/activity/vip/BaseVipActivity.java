/*
 * Base form screen for choosing paid VIP countries. It reads the chosen countries from the "data"
 * extra, shows a red-highlighted price summary and a company bank account section. That section is
 * taken from CbaCache or, when nothing is cached, fetched as request 0. The footer click sends the
 * ids as a comma list, as a step-4 register update (request 1) when the profile has no VIPs or as
 * a VIP purchase (request 2) otherwise. On success the returned profile is merged and the main
 * screen opens. An answer to request 3 fills the discount and amount rows; the two loaded flags
 * let the later of requests 0 and 3 switch the view state. Subclasses add the title and footer,
 * and may replace initItems.
 */
package yt.co.app.activity.vip;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.WebViewActivity;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.Cba;
import lib.ut.model.CbaCache;
import lib.ut.model.CountryPrice;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.ui.ProfileBinder;
import lib.ys.util.res.ResUtil;

import yt.co.app.R;
import yt.co.app.activity.NewMainActivity;
import yt.co.app.filter.EntryRouter;
import yt.co.app.model.VipOrderInfo;

public abstract class BaseVipActivity extends BaseFormActivity {

    /**
     * Countries picked on the previous screen; when the extra is absent this stays null, and both
     * the summary and the footer click then return early.
     */
    private ArrayList<Child> selectedChildren;
    private ViewGroup countriesLayout;
    private TextView tipView;
    private View orderDetailsView;

    private View vipLayout;
    private View discountLayout;

    private TextView amountView;
    private TextView discountView;

    /**
     * Request ids: 0 bank account, 1 register-step update, 2 VIP purchase, 3 order info. 1 and 2
     * share parsing and handling.
     */
    private final int requestCode0 = 0;
    private final int requestCode1 = 1;
    private final int requestCode2 = 2;
    private final int requestCode3 = 3;
    /**
     * Each flag is set by its own successful answer and checked by the other, so setViewState(0)
     * runs only once both bank and order info have arrived.
     */
    private boolean orderInfoLoaded;
    private boolean bankInfoLoaded;

    @Override
    public void initData() {
        super.initData();
        selectedChildren = (ArrayList<Child>) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findViews() {
        super.findViews();
        tipView = (TextView) findView(R.id.vip_display_tv_tip);
        countriesLayout = (ViewGroup) findView(R.id.vip_countries_layout_flow);
        orderDetailsView = findView(R.id.vip_display_tv_order_details);

        discountLayout = findView(R.id.vip_display_layout_discount);
        vipLayout = findView(R.id.vip_display_layout_vip);
        discountView = (TextView) findView(R.id.vip_display_tv_discount);
        amountView = (TextView) findView(R.id.vip_display_tv_amount);
    }

    @Override
    public void setViewsValue() {
        super.setViewsValue();
        getLayoutRoot().setBackgroundResource(R.color.app_bg);
        bindClick(R.id.btn_footer_tv);
    }

    /**
     * Builds the tip line from the global unit price, highlights the price and currency symbol in
     * red, and adds the selected countries to the flow layout.
     */
    protected void showPriceSummary() {
        if (selectedChildren == null)
            return;
        int size = selectedChildren.size();
        CountryPrice countryUnitPrice = (CountryPrice) GlConfig.getInstance().get(GlConfig.Key.country_unit_price);
        if (selectedChildren.isEmpty()) {
            Child child = new Child();
            child.put(Child.ChildField.id, "999999");
            child.put(Child.ChildField.name, getString(R.string.free_country));
        }

        String unitPrice = null;
        // Only the first country decides the trial case; otherwise the normal price is multiplied
        // by the count, e.g. normal_price 300 with 3 countries gives "900".
        if (selectedChildren.isEmpty() || EntryRouter.isTrialCountry(selectedChildren.get(0).getString(Child.ChildField.id))) {
            unitPrice = countryUnitPrice.getString(CountryPrice.CountryPriceField.trial_price);
        } else {
            unitPrice = String.valueOf(countryUnitPrice.getInt(CountryPrice.CountryPriceField.normal_price) * size);
        }

        String symbol = getString(R.string.coin_symbol_cny);
        // Format arguments in order: country count, price text, currency symbol, currency name.
        String text = getString(R.string.bank_pay_total_cost,
                size, unitPrice, symbol, getString(R.string.currency_cny));
        SpannableString s = new SpannableString(text);

        int colorRed = ResUtil.getColor(R.color.red);
        // indexOf picks the first occurrence, so the span lands on whichever part of the formatted
        // text first matches the price string.
        setColorSpan(s, colorRed, text.indexOf(unitPrice), unitPrice.length());
        setColorSpan(s, colorRed, text.indexOf(symbol), symbol.length());

        tipView.setText(s);

        ProfileBinder.addSelectedItems(selectedChildren,
                countriesLayout, null);
    }

    /**
     * Colours the characters from start to start + length - 1; exclusive-exclusive spans do not
     * grow when text is inserted at either edge.
     */
    private void setColorSpan(SpannableString s, int color, int start, int length) {
        s.setSpan(new ForegroundColorSpan(color),
                start, start + length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Page state 1 is set first. A cached bank account fills the items at once; with no cache,
     * fillBankInfo returns false and request 0 is sent instead.
     */
    @Override
    protected void initItems() {
        setPageState(1);
        if (!fillBankInfo(CbaCache.getInstance().getCba())) {
            requestTrialInfo();
        } else {
            bankInfoLoaded = true;
        }
        // Ends loading right away in the cached case, because no request 0 answer will arrive to
        // do it.
        onPostLoad();
    }

    private void onPostLoad() {
        // the bank info came from the cache: no answer will end the loading state
        if (bankInfoLoaded) {
            hideLoading();
        }
    }

    @Override
    public View createHeaderView() {
        return inflateLayout(R.layout.layout_vip_display);
    }

    /**
     * Any bound click submits; with no selection it does nothing. A profile without a VIP list
     * goes through the register step, an existing VIP through the purchase request.
     */
    @Override
    public void onClick(View v) {
        if (selectedChildren == null) {
            return;
        }
        if (Profile.getInstance().getVips() == null) {
            submitOrder(buildCountryIds());
        } else {
            requestOrder(buildCountryIds());
        }
    }

    /**
     * Joins ids in list order with commas only between items, e.g. ids 12, 34, 56 give "12,34,56"
     * and an empty list gives "".
     */
    private String buildCountryIds() {
        StringBuilder sb = new StringBuilder();
        int size = selectedChildren.size();
        Child child;
        for (int i = 0; i < size; i++) {
            child = selectedChildren.get(i);
            sb.append(child.getString(Child.ChildField.id));
            if (i != size - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    private void requestTrialInfo() {
        executeRequest(requestCode0, ApiRequests.getCompanyBankAccount());
    }

    /**
     * Sends the countries as step 4 of registration after setting page state 0.
     */
    private void submitOrder(String vipIds) {
        setPageState(0);
        executeRequest(requestCode1, ApiRequests.RegisterStepUpdater.builder()
                .setBuyCountry(vipIds)
                .setStep(4)
                .build());
    }

    private void requestOrder(final String vipIds) {
        setPageState(0);
        executeRequest(requestCode2, ApiRequests.buyVip(vipIds));
    }

    /**
     * Requests 1 and 2 are read as a profile, 3 as VipOrderInfo, and 0 or any other code as a
     * company bank account.
     */
    @Override
    public Object parseResponse(int requestCode, ApiResponse response) throws Exception {
        ApiResult result;
        switch (requestCode) {
            case requestCode1:
            case requestCode2:
                result = ApiParser.parseProfile(response.getBody());
                break;
            case requestCode3:
                result = ApiParser.parseItem(response.getBody(), VipOrderInfo.class);
                break;
            default:
                result = ApiParser.parseItem(response.getBody(), Cba.class);
        }

        return result;
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object data) {
        switch (requestCode) {
            case requestCode1:
            case requestCode2:
                ApiResult apiResult = (ApiResult) data;
                // The server profile is merged into the shared Profile before the main screen
                // opens; events 5 and 14 are posted after finish().
                if (apiResult.isSuccess()) {
                    Profile.getInstance().mergeFrom((Profile) apiResult.getData());
                    startActivity(NewMainActivity.class);
                    finish();
                    postEvent(5);
                    postEvent(14);
                } else {
                    // A failed result is passed to onError with the server message, so the user
                    // stays on this screen.
                    onError(requestCode, new ApiError(apiResult.getMessage()));
                }
                break;
            case requestCode3:
                apiResult = (ApiResult) data;
                if (apiResult.isSuccess()) {
                    orderInfoLoaded = true;
                    if (bankInfoLoaded) {
                        hideLoading();
                        setViewState(0);
                    }

                    final VipOrderInfo orderInfo = (VipOrderInfo) apiResult.getData();

                    String symbol = getString(R.string.coin_symbol_cny);
                    ProfileBinder.addSelectedItems(selectedChildren,
                            countriesLayout, null);

                    // A missing discount counts as 0 and hides the discount row; otherwise the row
                    // shows "-" + discount + symbol.
                    int discount = orderInfo.getInt(VipOrderInfo.VipOrderInfoField.discount, 0);
                    if (discount == 0) {
                        goneView(discountLayout);
                    } else {
                        discountView.setText("-"
                                + orderInfo.getString(VipOrderInfo.VipOrderInfoField.discount)
                                + symbol);
                    }

                    String unitPrice = orderInfo.getString(VipOrderInfo.VipOrderInfoField.original_price);
                    String text = getString(R.string.bank_pay_total_cost,
                            selectedChildren.size(), unitPrice, symbol,
                            getString(R.string.currency_cny));
                    SpannableString s = new SpannableString(text);
                    int colorRed = ResUtil.getColor(R.color.red);
                    setColorSpan(s, colorRed, text.indexOf(unitPrice), unitPrice.length());
                    setColorSpan(s, colorRed, text.indexOf(symbol), symbol.length());;
                    tipView.setText(s);
                    // Amount is original_price minus discount, e.g. 500 and 50 give "450" followed
                    // by the symbol.
                    amountView.setText(String.valueOf(
                            orderInfo.getInt(VipOrderInfo.VipOrderInfoField.original_price) - discount)
                            + symbol);
                    // Tapping the discount row opens WebViewActivity with the order's huodong_desc
                    // value.
                    discountLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewActivity.open(BaseVipActivity.this, null, orderInfo.getString(VipOrderInfo.VipOrderInfoField.huodong_desc), "60");
                        }
                    });
                } else {
                    onError(requestCode, new ApiError(apiResult.getMessage()));

                }
                break;
            // Request 0 and any unlisted code. A success caches the account so the next initItems
            // skips the request, then adds the bank items; a failure sets view state 2.
            case requestCode0:
            default:
                apiResult = (ApiResult) data;
                if (apiResult.isSuccess()) {
                    bankInfoLoaded = true;
                    if (orderInfoLoaded) {
                        hideLoading();
                        setViewState(0);
                    }
                    final Cba cba = (Cba) apiResult.getData();
                    CbaCache.getInstance().setCba(cba);
                    fillBankInfo(cba);
                    // Loading is hidden here whether or not order info has arrived; only
                    // setViewState(0) waits for both.
                    hideLoading();
                } else {
                    onError(requestCode, new ApiError(apiResult.getMessage()));
                    setViewState(2);
                }
        }
    }

    /**
     * When the base check fails, the bank account is requested again and onPostLoad ends loading
     * if bank info is already marked loaded.
     */
    @Override
    public boolean checkItems() {
        boolean res = super.checkItems();
        if (!res) {
            requestTrialInfo();
            onPostLoad();
        } else {
            res = true;
        }
        return res;
    }

    /**
     * Returns false with no items for a null account. Otherwise it adds one header item (type 23)
     * and three rows (type 21) for company name, bank and account number.
     */
    private boolean fillBankInfo(Cba cba) {
        if (cba == null) {
            return false;
        }
        findItem(createItem(23).setTitleRes(R.string.bank_pay));
        findItem(createItem(21)
                .setTitleRes(R.string.bank_info_title_name)
                .text(cba.getString(Cba.CbaField.company_name)));
        findItem(createItem(21)
                .setTitleRes(R.string.bank_info_title_bank)
                .text(cba.getString(Cba.CbaField.bank_name)));
        findItem(createItem(21)
                .setTitleRes(R.string.bank_info_title_account)
                .text(cba.getString(Cba.CbaField.bank_account)));
        return true;
    }

    /**
     * Hides the tip, VIP and order-detail views; the free variants call this so only the country
     * list and footer remain.
     */
    protected void hideVipViews() {
        goneView(tipView);
        goneView(vipLayout);
        goneView(orderDetailsView);
    }

}
