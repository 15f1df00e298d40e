/*
 * Shows one VIP order: a header with the chosen countries, discount, colored total tip and final
 * amount, followed by form rows for status and timestamps. setViews hides the details view and
 * requests the order named by the "order_id" extra. onNetworkResponse parses the body into an
 * ApiResult of Order. onNetworkSuccess then fills the header and adds the rows through
 * showOrderInfo, or reports the error and shows the failed state. initItems adds nothing, so rows
 * appear only after a successful response.
 */
package lib.ut.activity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.R;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ys.decor.DecorViewEx.ViewState;
import lib.ut.model.order.Order;
import lib.ut.ui.ProfileBinder;
import lib.ys.util.DateUtil;
import lib.ys.util.res.ResUtil;

public class VipOrderDetailActivity extends BaseFormActivity {

    /**
     * Read from the "order_id" extra in initData and sent as the only argument of the order
     * request.
     */
    private String orderId;
    private TextView amountText, tipText;

    @Override
    public Object onNetworkResponse(int what, ApiResponse response) throws Exception {
        return parseOrderResponse(what, response);
    }

    @Override
    public void initTitleBar() {
        getTitleBar().setTitle(R.string.title_order_detail);
        initBackBar();
    }

    @Override
    protected void initItems() {

    }

    @Override
    public View createHeaderView() {
        return inflate(R.layout.layout_vip_display);
    }

    @Override
    public void initData() {
        super.initData();
        orderId = getIntent().getStringExtra("order_id");
    }

    private ViewGroup countriesLayout;

    private TextView discountText;
    private View discountLayout;
    private View detailsView;

    @Override
    public void initViews() {
        super.initViews();

        tipText = (TextView) findView(R.id.vip_display_tv_tip);
        countriesLayout = (ViewGroup) findView(R.id.vip_countries_layout_flow);


        discountText = (TextView) findView(R.id.vip_display_tv_discount);
        discountLayout = findView(R.id.vip_display_layout_discount);
        amountText = (TextView) findView(R.id.vip_display_tv_amount);
        detailsView = findView(R.id.vip_display_tv_order_details);
    }

    @Override
    public void setViews() {
        super.setViews();
        goneView(detailsView);
        setState(1);
        // The reply goes through onNetworkResponse and then onNetworkSuccess.
        executeRequest(0, ApiRequests.orderInfo(orderId));
    }

    public ApiResult<Order> parseOrderResponse(int what, ApiResponse response) throws Exception {
        return ApiParser.parseItem(response.getBody(), Order.class);
    }

    @Override
    public void onNetworkSuccess(int what, Object result) {

        // This cast holds because onNetworkResponse returns parseOrderResponse for every request.
        ApiResult<Order> apiResponse = (ApiResult<Order>) result;
        if (apiResponse.isSuccess()) {
            final Order order = apiResponse.getData();
            String coinSymbol = getString(R.string.coin_symbol_cny);

            // A missing discount counts as 0, which hides the discount row. Otherwise it shows as
            // "-" plus the value plus the symbol, e.g. 20 becomes "-20" with the symbol.
            int discount = order.getInt(Order.OrderField.discount, 0);
            if (discount == 0) {
                goneView(discountLayout);

            } else {
                discountText.setText("-" + order.getString(Order.OrderField.discount) + coinSymbol);
            }

            String total = order.getString(Order.OrderField.original_price);
            // The codes are comma-separated, e.g. "US,JP" gives two entries. Each is turned into a
            // display name through GlConfig and added to the countries layout, and the count also
            // feeds the tip.
            String[] countriesNameEns = order.getString(Order.OrderField.nation_code_en).split(",");

            for (int i = 0; i < countriesNameEns.length; i++) {
                ProfileBinder.addSelectedItem(new Child().<Child>put(Child.ChildField.name, GlConfig.getInstance().getName(countriesNameEns[i])), countriesLayout, null);
            }
            showView(countriesLayout);

            // Formats the tip from the country count, original price, currency symbol and currency
            // name. The price and symbol are then colored red.
            String tip = getString(R.string.bank_pay_total_cost, countriesNameEns.length, total, coinSymbol, getString(R.string.currency_cny));
            SpannableString tipSpan = new SpannableString(tip);
            int coloRed = ResUtil.getColor(R.color.red);
            // indexOf colors the first place the text occurs in the tip.
            applyColorSpan(tipSpan, coloRed, tip.indexOf(total), total.length());
            applyColorSpan(tipSpan, coloRed, tip.indexOf(coinSymbol), coinSymbol.length());
            tipText.setText(tipSpan);

            // Final amount is the original price minus the discount, e.g. 300 - 20 shows "280"
            // with the symbol.
            amountText.setText(String.valueOf(order.getInt(Order.OrderField.original_price) - discount) + coinSymbol);

            // Tapping the discount row opens the order's huodong_desc in a web view.
            discountLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.open(VipOrderDetailActivity.this, null,
                            order.getString(Order.OrderField.huodong_desc), "60");
                }
            });

            showOrderInfo(order);
            showView(detailsView);
            setViewState(ViewState.normal);
        } else {
            onRequestError(what, new ApiError(apiResponse.getMessage()));
            setViewState(ViewState.failed);
        }
    }

    private void showOrderInfo(Order order) {

        addItem(createItem(10));
        int payStatus = order.getInt(Order.OrderField.pay_status);


        addItem(createItem(21).setTitle(R.string.order_detail_status).
                setValue(getPayStatusText(payStatus)));
        addItem(createItem(21).setTitle(R.string.order_detail_num).
                setValue(order.getString(Order.OrderField.order_id)));
        addItem(createItem(21).setTitle(R.string.order_detail_create_time).
                setValue(DateUtil.format(order.getLong(Order.OrderField.c_time), "yyyy/MM/dd HH:mm:ss")));


        // a pay time exists only once the order is no longer unpaid
        if (payStatus != 0) {
            addItem(createItem(21).setTitle(R.string.order_detail_pay_time).
                    setValue(DateUtil.format(order.getLong(Order.OrderField.pay_time), "yyyy/MM/dd HH:mm:ss")));
        }


        // The check time row appears only when confirm_status is non-zero.
        if (order.getInt(Order.OrderField.confirm_status) != 0) {


            addItem(createItem(21).setTitle(R.string.order_detail_check_time).
                    setValue(DateUtil.format(order.getLong(Order.OrderField.confirm_time), "yyyy/MM/dd HH:mm:ss")));
        }
    }

    /**
     * Status 1 maps to paid and 0 to unpaid. Any other value gives an empty string.
     */
    private String getPayStatusText(int payStatus) {
        String text = "";
        switch (payStatus) {
            case 1:
                text = getString(R.string.paid);
                break;
            case 0:
                text = getString(R.string.un_pay);
                break;


        }
        return text;
    }


    /**
     * The span covers start up to start + length, and its exclusive ends keep it from growing onto
     * neighbouring text.
     */
    private void applyColorSpan(SpannableString spannableString, int color, int start, int length) {
        spannableString.setSpan(new ForegroundColorSpan(color), start, start + length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
