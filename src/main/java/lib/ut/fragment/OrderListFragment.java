package lib.ut.fragment;

import lib.ut.adapter.OrderAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.frag.base.BaseListFragment;
import lib.ut.model.Profile;
import lib.ut.model.order.Order;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.resp.ListResponse;

/**
 * One tab of MyOrderActivity: the user's orders of the status given in the "order_status"
 * argument (/api/order/listorder), page by page. The unpaid tab (status 1) shows the pay button.
 */
public class OrderListFragment extends BaseListFragment<Order> {

    private int status;

    @Override
    public void initParams() {
        super.initParams();
        status = getArguments() == null ? 0 : getArguments().getInt("order_status");
    }

    @Override
    public AbstractAdapter<Order, ? extends BaseViewHolder> createAdapter() {
        return new OrderAdapter(status == 1 ? 1 : 0);
    }

    @Override
    public void loadData() {
        executeRequest(0, ApiRequests.listOrder(getPageNo(), getPageSize(), status, Profile.getInstance().getUid()));
    }

    @Override
    public ListResponse<Order> parseResponse(int id, String text) throws Exception {
        return ApiParser.parseOrders(text);
    }
}
