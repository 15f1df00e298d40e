/*
 * Lists the bids for one demand and service and lets the customer accept one. The demand and
 * service ids come from the launching intent and are sent with both requests. LOAD_BIDS fills the
 * list through the base list class. CHOOSE_BID goes out after a confirm dialog, is parsed as a
 * single item, and on success closes the screen with RESULT_OK so the caller can react. Tapping a
 * row opens the bidding provider's preview and shop. Analytics events record opening the selection
 * screen and confirming a choice.
 */
package lib.ut.activity;

import lib.ut.R;
import android.content.Intent;
import android.view.View;

import lib.analytics.Analytics;
import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.adapter.BidAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.dialog.ConfirmDialog2;
import lib.ut.dialog.OfferDialog;
import lib.ut.model.Bid;
import lib.ut.model.Profile;
import lib.ut.ui.Navigator;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.adapter.interfaces.OnAdapterClickListener;
import lib.ys.config.SplashConfig;
import lib.ys.network.resp.ListResponse;

import org.json.JSONException;

public class BidsActivity extends BaseSRListActivity<Bid> {

    /**
     * Both ids default to 0 when the intent lacks the extra, and that 0 is still sent in both
     * requests.
     */
    private int demandId;

    private int serviceId;

    /**
     * Request ids that route each response through onNetworkResponse, onNetworkSuccess and
     * onNetworkError.
     */
    private static final int LOAD_BIDS = 0;
    private static final int CHOOSE_BID = 1;

    @Override
    public ListAdapterBase initAdapter() {
        return createAdapter();
    }

    @Override
    public void initData() {
        demandId = getIntent().getIntExtra("demand_id", 0);
        serviceId = getIntent().getIntExtra("service_id", 0);
    }

    @Override
    public void initNavBar() {
        findTextView(R.string.title_bids);
        initBackBar();
    }

    @Override
    public void setViews() {
        super.setViews();
        // One listener serves both child buttons of a row and tells them apart by view id; clicks
        // on other child views do nothing.
        setOnAdapterClickListener(new OnAdapterClickListener() {
            @Override
            public void onAdapterClick(final int position, View childView) {
                int id1 = childView.getId();
                if (id1 == R.id.item_bid_tv_select) {
                    //选择报价
                    ConfirmDialog2 bidsConfirmDialog = new ConfirmDialog2(BidsActivity.this);
                    bidsConfirmDialog.setSubHint(R.string.bids_select_server);
                    bidsConfirmDialog.setMainHint(R.string.bids_select_server_title);
                    bidsConfirmDialog.setConfirmText(R.string.confirm);
                    bidsConfirmDialog.setConfirmListener(new SplashConfig.ConfirmCallback() {
                        @Override
                        public void onConfirm(Object... param) {
                            // The dialog refresh mode pairs with the dismissLoadingDialog calls in
                            // the CHOOSE_BID success and error paths. The bid id is read from the
                            // row at the captured position when the user confirms.
                            refresh(RefreshWay.dialog);
                            submitChoice(getItem(position).getInt(Bid.BidField.id));
                        }
                    });
                    bidsConfirmDialog.show();
                } else if (id1 == R.id.item_bid_tv_offer) {
                    OfferDialog offerDialog = new OfferDialog(BidsActivity.this);
                    // Shows the bid's amount_detail text in a separate dialog; nothing is sent to
                    // the server.
                    offerDialog.setContent(getItem(position).getString(Bid.BidField.amount_detail));
                    offerDialog.show();
                    //报价信息
                }
            }
        });
        // Starts the first load as soon as the views and the click listener are in place.
        refresh(LOAD_BIDS);

        // Logs the screen event with the current uid and the demand id, sent under the "serviceId"
        // label.
        Analytics.track("cu_click_selectmerchant", String.valueOf(Profile.getInstance().getUid()), "serviceId", String.valueOf(demandId), false);
    }

    @Override
    public AbstractAdapter createAdapter() {
        return new BidAdapter();
    }

    @Override
    public int getLimit() {
        // the server sends the whole list at once: no page follows
        return Integer.MAX_VALUE;
    }

    @Override
    public void getDataFromNet(){
        // The base list class calls this hook to load data; it always reloads the full bid list.
        loadBids();
    }

    private void loadBids() {
        executeRequest(LOAD_BIDS, ApiRequests.bidList(demandId, serviceId));
    }

    private void submitChoice(int bidId) {
        executeRequest(CHOOSE_BID, ApiRequests.bidSelected(demandId, serviceId, bidId));
    }

    @Override
    public Object onNetworkResponse(int reqId, ApiResponse resp) throws Exception {
        // LOAD_BIDS uses the base list parsing. Any other id is parsed as one Bid item, which
        // onNetworkSuccess then casts to ApiResult.
        return reqId == LOAD_BIDS ? super.onNetworkResponse(reqId, resp)
                : ApiParser.parseItem(resp.getText(), Bid.class);
    }

    @Override
    public ListResponse<Bid> parseNetworkResponse(int reqId, String content) throws JSONException {
        // Parses the whole bid list in one pass, which fits getLimit returning Integer.MAX_VALUE.
        return ApiParser.parseBids(content);
    }

    @Override
    public void onNetworkSuccess(int reqId, Object result) {
        if (reqId == LOAD_BIDS) {
            // The list response is handed to the base class so it can fill the adapter.
            super.onNetworkSuccess(reqId, result);
        } else {
            dismissLoadingDialog();
            ApiResult apiResult = (ApiResult) result;
            if (apiResult.isSuccess()) {
                Analytics.track("cu_click_choice", String.valueOf(Profile.getInstance().getUid()), "serviceId", String.valueOf(demandId), false);

                // RESULT_OK plus finish lets the opening screen know a bid was chosen.
                setResult(RESULT_OK);
                finish();
            } else {
                // A server-side failure goes through onNetworkError, which also dismisses the
                // loading dialog for CHOOSE_BID.
                onNetworkError(reqId, new ApiError(apiResult.getMessage()));
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Starts the user preview by action string with the provider uid and userType 1, then also
        // opens the shop through Navigator with the same uid as both ids. Both screens are
        // launched.
        Intent intent = new Intent("yt.co.app.app.user_preview");
        intent.putExtra("id",getItem(position).getString(Bid.BidField.service_provider_uid));
        intent.putExtra("userType", 1);
        startActivity(intent);
        String serverId = getItem(position).getString(Bid.BidField.service_provider_uid);
        Navigator.openShopWithProfile(getApplication(), 1, serverId, serverId);
    }

    @Override
    protected int getListLayoutId() {
        return R.drawable.ic_empty_bids;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.string.empty_tip_bids;
    }

    @Override
    public void onNetworkError(int reqId, ApiError error) {
        super.onNetworkError(reqId, error);
        // Only CHOOSE_BID showed the dialog-mode refresh, so the loading dialog is dismissed only
        // for that request.
        if(reqId == CHOOSE_BID){
            dismissLoadingDialog();
        }
    }
}
