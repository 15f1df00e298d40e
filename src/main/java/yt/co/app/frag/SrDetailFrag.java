/*
 * Shows a demand's detail and lets the current user place a bid on it. After the demand loads,
 * onDemandLoaded adds pictures and rows, and refreshPriceView picks the footer. Users of type 300
 * get a fixed price built from the hours of service type 11; other users get a free offer input.
 * onClick checks approval and the profile state, picks the service to bid on and sends bidCreate
 * as request 3. The reply to request 3 is parsed and handled here, while every other request goes
 * to the base class.
 */
package yt.co.app.frag;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import lib.analytics.Analytics;
import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.dialog.ConfirmDialog;
import lib.ut.dialog.ConfirmDialog2;
import lib.ut.demand.detail.AbstractDemandDetailFragment;
import lib.ut.model.Bid;
import lib.ut.model.Demand;
import lib.ut.model.DemandServ;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import lib.ut.stats.EventBus;
import lib.ut.ui.UiUtil;
import lib.ys.config.SplashConfig;
import lib.ys.dimen.DimenUtil;
import lib.ys.util.DateUtil;
import lib.ys.util.StringUtils;
import lib.ys.util.TimeUtil;

import org.json.JSONException;

import yt.co.app.R;
import yt.co.app.filter.EntryRouter;

public class SrDetailFrag extends AbstractDemandDetailFragment {

    private View footerLayout;
    private EditText offerInput;
    private TextView footerButton;
    private TextView currencyView;

    private View offerLayout;
    private TextView umPriceView;
    private TextView umCurrencyView;
    private TextView umDurationView;
    private View umLayout;

    private int serviceId;
    private boolean isDomestic;
    /**
     * When set from the "status_offered" extra, the footer is hidden and an offer row is added to
     * the details.
     */
    private boolean statusOffered;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_sr_detail;
    }

    @Override
    public void initData() {
        super.initData();
        statusOffered = getIntent().getBooleanExtra("status_offered", false);
        serviceId = getIntent().getIntExtra("service_id", 0);
    }

    @Override
    public void findViews() {
        super.findViews();

        umLayout = findView(R.id.sr_detail_layout_um);
        umPriceView = (TextView) findView(R.id.sr_detail_tv_um_price);
        umCurrencyView = (TextView) findView(R.id.sr_detail_tv_um_currency);
        umDurationView = (TextView) findView(R.id.sr_detail_tv_um_duration);

        offerLayout = findView(R.id.sr_detail_layout_offer);
        footerButton = (TextView) findView(R.id.btn_footer_tv);
        offerInput = (EditText) findView(R.id.sr_detail_tv_offer);
        currencyView = (TextView) findView(R.id.sr_detail_tv_currency);

        footerLayout = findView(R.id.sr_detail_layout_footer);

    }

    @Override
    public View createHeaderView() {
        return inflateView(R.layout.layout_demand_header_all);
    }

    @Override
    protected boolean shouldLoadOnCreate() {
        return true;
    }

    @Override
    protected void onDemandLoaded(Demand demand) {
        addPicsSection(demand);

        Profile profile = Profile.getInstance();
        // User type 300 is shown the active service of type 11 with its start time and hour count.
        // If the demand has no such service, the early return also skips refreshPriceView.
        if (profile.getUserType() == 300) {
            DemandServ serv = UiUtil.findActiveService(demand.getList(Demand.DemandField.services), 11);
            if (serv == null) {
                return;
            }

            String startTimeFromServer = serv.getString(DemandServ.DemandServField.start_time);
            long duration = serv.getLong(DemandServ.DemandServField.duration);
            // start_time and duration are multiplied by 1000 before use, which treats the server
            // values as seconds: a duration of 10800 becomes 10800000 before TimeUtil.toHours.
            String startTime = DateUtil.format(serv.getLong(DemandServ.DemandServField.start_time) * 1000, "yyyy-MM-dd HH");
            addItem(createItem(21).setName(R.string.start_time).setText(startTime));

            long hours = TimeUtil.toHours(duration * 1000);
            addItem(createItem(21).setName(R.string.hour_count).setText(hours + ""));
            addItem(createItem(10).setHeight(DimenUtil.getDimenPx(R.dimen.gap_vertical)).backgroundColor(Color.WHITE));
            if (statusOffered) {
                addItem(createItem(10));
                // The offer shown is hours times the getYoumiPrice value for the profile's
                // country, followed by the currency name; for example, 3 hours at 50 gives "150"
                // plus the name.
                addItem(createItem(21).setName(R.string.offer)
                        .setText(String.valueOf(hours * GlConfig.getInstance().getYoumiPrice(profile.getCountry()))
                                + profile.getCurrencyName()));
            }
        } else {
            if (statusOffered) {
                // Other users see the amount of the first bid on the first service, when both
                // lists are non-empty.
                List<DemandServ> services = this.demand.getList(Demand.DemandField.services);
                if (services != null && !services.isEmpty()) {
                    List<Bid> bids = services.get(0).getList(DemandServ.DemandServField.bids);
                    if (bids != null && !bids.isEmpty()) {
                        addItem(createItem(21).setName(R.string.offer)
                                .setText(bids.get(0).getString(Bid.BidField.amount) + profile.getCurrencyName()));
                    }
                }
            }
        }

        refreshPriceView(demand);
    }

    private void refreshPriceView(Demand demand) {
        isDomestic = UiUtil.isLargeAmount(demand.getInt(Demand.DemandField.country_id));

        if (statusOffered) {
            // Once statusOffered is set, the whole footer is hidden and nothing else in it is
            // filled.
            goneView(footerLayout);
        } else {
            Profile profile = Profile.getInstance();
            // A currency text is derived from the profile's currency, or from its country when the
            // currency is empty, through UiUtil.getCurrencyText.
            String country = Profile.getInstance().getCurrency();
            if (StringUtils.isEmpty(country)) {
                country = Profile.getInstance().getCountry();
            }

            String currency = null;
            if (StringUtils.isNotEmpty(country)) {
                currency = UiUtil.getCurrencyText(country);
            } else {
                if (profile.getCountry().equals("86")) {
                    currency = getString(R.string.currency_cny);
                } else {
                    currency = getString(R.string.currency_local);
                }
            }

            // For user type 300 the fixed-price block replaces the offer input. Its price and
            // duration are filled only when an active type-11 service exists, but the currency is
            // always set.
            if (profile.getUserType() == 300) {
                showView(umLayout);
                goneView(offerLayout);

                List<DemandServ> servs = demand.getList(Demand.DemandField.services);
                DemandServ serv = UiUtil.findActiveService(servs, 11);
                if (serv != null) {
                    long duration = serv.getLong(DemandServ.DemandServField.duration);
                    long hours = TimeUtil.toHours(duration * 1000);
                    umDurationView.setText("(" + hours + getString(R.string.hour_count) + ")");
                    // The price is the hourly price for the profile's country times the whole hours,
                    // e.g. 50 × 3 = 150.
                    umPriceView.setText(String.valueOf(GlConfig.getInstance().getYoumiPrice(profile.getCountry()) * hours));
                }

                umCurrencyView.setText(currency);

            } else {
                goneView(umLayout);

                if (statusOffered) {
                    goneView(footerButton);
                    goneView(offerLayout);
                } else {
                    // Other users get the offer input with the currency text beside it.
                    showView(offerLayout);
                    currencyView.setText(currency);
                }
            }
        }
    }

    @Override
    public void setViews() {
        super.setViews();
        // Only the footer button is wired to onClick, so every click handled here is a bid
        // attempt.
        setOnClickListener((View) footerButton);
    }

    @Override
    public void onClick(View v) {
        Profile profile = Profile.getInstance();
        if (profile == null) {
            return;
        }
        // The analytics event is logged before any check, so refused attempts are counted too;
        // serviceId is sent as "0".
        Analytics.onEvent("cu_click_offer", String.valueOf(profile.getUserType()), "serviceId",
                String.valueOf(0), false);

        // Completeness here means approval, as decided by EntryRouter.hasCompleteInfo.
        boolean isCompleted = EntryRouter.hasCompleteInfo(profile);//用户有完整信息

        int state = profile.getInt(Profile.ProfileField.state);

        if (isCompleted) {
            // state 0: the user may not bid
            if (state != 0) {
                String offer = null;
                // Type 300 sends a null offer because its price is fixed; other users must enter a
                // non-empty amount.
                if (Profile.getInstance().getUserType() != 300) {
                    offer = offerInput.getText().toString();
                    if (offer.isEmpty()) {
                        showToast(R.string.toast_please_input_offer);
                        return;
                    }

                    // An offer of "0" is refused only when isLargeAmount is false for the
                    // profile's country.
                    if (!UiUtil.isLargeAmount(Profile.getInstance()
                            .getInt(Profile.ProfileField.country)) && offer.equals("0")) {
                        showToast(R.string.toast_please_offer_not_zero);
                        return;
                    }
                }

                showLoading();

                List<DemandServ> services = demand.getList(Demand.DemandField.services);
                int offerServiceId = -1;
                // The loop keeps the last match: type 300 bids on the last service of type 11, and
                // other users on the last service of any other type. With no match, the id stays
                // -1 and is sent as such.
                for (int i = 0; i < services.size(); i++) {
                    DemandServ service = services.get(i);
                    if (Profile.getInstance().getUserType() == 300) {
                        if (service.getInt(DemandServ.DemandServField.service_type_id) == 11) {
                            offerServiceId = service
                                    .getInt(DemandServ.DemandServField.id);
                        }
                    } else {
                        if (service.getInt(DemandServ.DemandServField.service_type_id)
                                != 11) {
                            offerServiceId = service
                                    .getInt(DemandServ.DemandServField.id);
                        }
                    }
                }
                // Request id 3 routes the reply through parseDemandResponse and onNetworkSuccess
                // below.
                executeRequest(3, ApiRequests.bidCreate(demandNumericId, offerServiceId, offer));
            } else {
                ConfirmDialog2 dialog = new ConfirmDialog2(getContext());
                dialog.setListener(new SplashConfig.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object... datas) {

                    }
                });
                dialog.setMessage(R.string.user_state_not_allow_content_bid);
                dialog.setFirstButton(R.string.confirm);
                dialog.show();

            }
        } else {
            // Unapproved users are asked to complete their info; when the dialog reports action 1,
            // event 21 is posted with "MeFrag" and this screen closes.
            ConfirmDialog dialog = new ConfirmDialog(getContext());
            dialog.setMessage(R.string.user_info_not_whole_bid);
            dialog.setFirstButton(R.string.cancel);
            dialog.setSecondButton(R.string.to_complete_info);
            dialog.setListener(new SplashConfig.ConfirmCallback() {
                @Override
                public void onConfirm(Object... datas) {
                    int action = (Integer) datas[0];
                    if (action == 1) {
                        EventBus.getInstance().post(21, "MeFrag");
                        getActivity().finish();
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public Object onNetworkResponse(int requestId, ApiResponse resp) throws Exception {
        // Every reply goes through parseDemandResponse, so the override below can claim request 3.
        return parseDemandResponse(requestId, resp);
    }

    @Override
    public ApiResult parseDemandResponse(int requestId, ApiResponse resp) throws JSONException {
        if (requestId == 3) {
            return ApiParser.parseItem(resp.getBody(), DemandServ.class);
        }

        return super.parseDemandResponse(requestId, resp);
    }

    @Override
    public void onNetworkSuccess(int requestId, Object response) {
        if (requestId == 3) {
            ApiResult<Object> result = (ApiResult<Object>) response;
            if (result.isSuccess()) {
                showToast(R.string.toast_offer_success);
                // On success, event 3 is posted on the EventBus, loading is hidden and the screen
                // closes.
                EventBus.getInstance().post(3);
                hideLoading();
                getActivity().finish();
            } else {
                // A failed bid is turned into an ApiError carrying the server message and handled
                // as a network error.
                onNetworkError(requestId, new ApiError(result.getMessage()));
            }
        } else {
            super.onNetworkSuccess(requestId, response);
        }
    }
}
