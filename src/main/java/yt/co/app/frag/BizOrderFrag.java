/*
 * Shows a paged list of business demand orders, 10 per page, filtered by an order type string that
 * starts as "all". A title-bar image button opens and closes a DemandSwitchPopup, and the popup's
 * selected flag tracks whether it is showing. The popup reports the user's choice to
 * onModeChanged, which maps mode -1, 0 and 1 to the types all, member and free. When the type
 * changes, it clears the list and requests page 1 again. Mode 0 is refused with a notice when a
 * profile exists but EntryRouter finds its info incomplete. Tapping a row opens
 * BizSrDetailActivity with the order's id, its service id and whether its status is nonzero.
 */
package yt.co.app.frag;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import lib.analytics.Analytics;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.dialog.ConfirmDialog2;
import lib.ut.frag.base.BaseListFragment;
import lib.ut.model.BizOrder;
import lib.ut.model.BizOrder.BizOrderField;
import lib.ut.model.Profile;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.config.SplashConfig;
import lib.ys.dimen.DimenUtil;
import lib.ys.network.resp.ListResponse;
import lib.ys.util.view.ViewVisibility;

import org.json.JSONException;

import yt.co.app.R;
import yt.co.app.activity.user.BizSrDetailActivity;
import yt.co.app.adapter.ServiceRequestAdapter;
import yt.co.app.popup.DemandSwitchPopup;
import yt.co.app.filter.EntryRouter;

/**
 * 商机列表
 *
 */

public class BizOrderFrag extends BaseListFragment<BizOrder> implements DemandSwitchPopup.Listener{

    /** 筛选弹出窗口 */
    private DemandSwitchPopup filterPopup;
    /**
     * Anchor view for the filter popup; it is set in setupTitleBar and read by the click handler
     * each time the popup is shown.
     */
    private View filterButton;
    /**
     * Type string sent with every list request; onModeChanged compares the newly chosen type
     * against it, so picking the current mode again sends no request.
     */
    private String orderType = "all";

    @Override
    public ListAdapterBase getListAdapter() {
        return createAdapter();
    }

    @Override
    public AbstractAdapter createAdapter() {
        return new ServiceRequestAdapter();
    }

    @Override
    public void initData() {

    }

    @Override
    public void setupTitleBar() {
        getTitleBar().addBackIcon(R.drawable.back_selector_dark, getActivity());
        getTitleBar().addTextToMid(R.string.main_calc_trade_hall);
        // The handler uses filterPopup, which setupViews creates, so setupViews must have run
        // before the first tap.
        filterButton = getTitleBar().addImageRight(R.mipmap.ic_select, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The toggle is decided by the popup's selected flag. The flag is set here when
                // the popup is shown and cleared by the dismiss listener from setupViews, so it
                // also resets however the popup closes.
                if (filterPopup.isSelected()) {
                    filterPopup.dismiss();
                } else {
                    // The popup drops below the button, shifted 150 pixels left of the button's
                    // left edge, with no vertical offset.
                    filterPopup.showAsDropDown(filterButton, -150, 0);
                    filterPopup.setSelected(true);
                }
                updateFilterPopup();
            }
        });
    }

    @Override
    public void setupViews() {
        super.setupViews();
        setListPadding(0);
        // This fragment is passed as the listener, so choices made in the popup arrive at
        // onModeChanged.
        filterPopup = new DemandSwitchPopup(getContext(), this);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterPopup.setSelected(false);
                updateFilterPopup();
            }
        });
    }

    public int getLoadType() {
        return 1;
    }

    @Override
    public void loadData() {
        // Request code 1 is the only code sent here; the page number comes from the base class
        // paging and the type from the current filter.
        sendRequest(1, ApiRequests.businessDemandList(getPageNo(), getPageSize(), orderType));
    }
    @Override
    public int getPageSize() {
        return 10;
    }

    @Override
    public ListResponse<BizOrder> parseResponse(int requestCode, String content) throws JSONException {
        // Every response is parsed the same way, whatever its request code.
        return ApiParser.parseBizOrders(content);
    }

    public View createHeaderView() {
        // The header is a blank spacer whose height is the card_gap_vertical dimension.
        return ViewVisibility.createSpaceView(DimenUtil.getDimenPx(R.dimen.card_gap_vertical));
    }

    @Override
    protected int getEmptyImageId() {
        return R.mipmap.ic_empty_order;
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.empty_tip_order;
    }

    @Override
    public void onEvent(int eventCode, Object eventObj) {
        // Only event code 3 is handled, and it reloads the list; every other code is ignored.
        switch(eventCode) {
            case 3:
                refresh();
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        BizOrder order = getItem(position);
        // status_offered is true for any nonzero business_demand_status: 0 gives false, 2 gives
        // true.
        startActivity(new Intent(getContext(), BizSrDetailActivity.class)
                .putExtra("status_offered", order.getInt(BizOrderField.business_demand_status) != 0)
                .putExtra("demand_id", order.getInt(BizOrderField.id))
                .putExtra("service_id", order.getInt(BizOrderField.demand_service_id)));
    }

    @Override
    public void onModeChanged(int mode) {
        // This guard applies only to member mode. If the profile lacks complete info, it shows a
        // notice and returns, leaving orderType and the list unchanged. When Profile.getInstance()
        // returns null, the check is skipped.
        if(mode == 0) {
            Profile profile = Profile.getInstance();
            if(profile != null) {
                boolean hasInfo = EntryRouter.hasCompleteInfo(profile);
                int state = profile.getInt(Profile.ProfileField.state);
                if(!hasInfo) {
                    ConfirmDialog2 dialog = new ConfirmDialog2(getContext());
                    dialog.setConfirmCallback(new SplashConfig.ConfirmCallback() {
                        @Override
                        public void onConfirm(Object... args) {

                        }
                    });
                    dialog.setContent(R.string.user_state_not_allow_content);
                    dialog.setConfirmText(R.string.confirm);
                    dialog.show();

                    return;
                }
            }
        }

        // temp starts empty, so any mode other than -1, 0 or 1 yields an empty type. An empty type
        // differs from any set orderType and therefore still sends a request.
        String temp = "";
        switch(mode) {
            case -1:
                temp = "all";
                break;
            case 0:
                temp = "member";
                // Member and free selections are tracked with the current user's type; the all
                // selection is not tracked.
                Analytics.track("cu_click_realstate", String.valueOf(Profile.getInstance().getUserType()),
                        "serviceId", String.valueOf(0), false);
                break;
            case 1:
                temp = "free";
                Analytics.track("cu_click_fictitious", String.valueOf(Profile.getInstance().getUserType()),
                        "serviceId", String.valueOf(0), false);
                break;
        }
        Log.e("dbg", "onChangeTypeChanged area " + orderType + ", temp " + temp);
        if(!temp.equals(orderType)) {
            orderType = temp;

            // Old rows are cleared before fetching, so items of the previous type don't stay above
            // the new results. Page 1 is requested directly, not through loadData's getPageNo.
            getData().clear();
            sendRequest(1, ApiRequests.businessDemandList(1, getPageSize(), orderType));
        }
    }

    public void updateFilterPopup() {
        if(filterPopup.isSelected()) {

        } else {

        }
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object o) {
        super.onNetworkSuccess(requestCode, o);
        // After the base class handles the result, the loading indicator is hidden, both for
        // normal loads and for the request sent by onModeChanged.
        hideLoading();
    }
}
