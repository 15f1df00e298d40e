/*
 * Paged list of the user's service orders, requested ten per page through userOrder and read from
 * the data field. The adapter receives this activity as its OrderActionListener, so order actions
 * call back into onAction, which shows an information dialog. Event 32 closes the screen.
 */
package lib.ut.activity;

import lib.ut.R;
import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.adapter.ServiceOrderAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.dialog.ConfirmDialog2;
import lib.ut.model.ServiceOrderModel;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.config.SplashConfig;
import lib.ys.network.resp.ListResponse;

import org.json.JSONException;

/**
 * 服务订单
 */
public class UTServiceOrderListActivity extends BaseSRListActivity<ServiceOrderModel> implements ServiceOrderAdapter.OrderActionListener {
    private int REQUEST_LIST = 100 + 2;
    private String uid = "";


    @Override
    public ListAdapterBase initAdapter() {
        return createAdapter();
    }

    @Override
    public void initData() {
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    public int getContentViewId() {
        return R.layout.sr_service_order_list_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void getDataFromNet() {
        exeNetworkReq(REQUEST_LIST, ApiRequests.userOrder(getPageIndex(), 10));
    }

    @Override
    public ListResponse<ServiceOrderModel> parseNetworkResponse(int requestId, String responseBody) throws JSONException {
        return ApiParser.parseListAt(responseBody, ServiceOrderModel.class, "data");
    }

    @Override
    public void setViews() {
        super.setViews();
    }

    @Override
    public void initNavBar() {
        addBackButton();
        getNavBar().setTitle(R.string.ut_order_me);
    }


    @Override
    public AbstractAdapter<ServiceOrderModel, ? extends BaseViewHolder> createAdapter() {
        // Passing this activity lets the adapter call onAction.
        return new ServiceOrderAdapter(this);
    }

    @Override
    protected int getListLayoutId() {
        return R.drawable.ic_empty_no_information;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.string.empty_tip_no_content;
    }

    @Override
    public void onAction() {
        // The dialog shows str_buy_service_order_tip and has an empty confirm callback.
        ConfirmDialog2 dialog2 = new ConfirmDialog2(this);
        dialog2.setMessage(R.string.str_buy_service_order_tip);
        dialog2.setConfirmText(R.string.str_article_tip_ok);
        dialog2.setTitle(R.string.str_article_tip);
        dialog2.setConfirmCallback(new SplashConfig.ConfirmCallback() {
            @Override
            public void onConfirm(Object... params) {

            }
        });
        dialog2.showDialog();
    }

    @Override
    public void onEvent(int eventCode, Object source) {
        // The base class handles every event first; event 32 additionally finishes this screen.
        super.onEvent(eventCode,source);
        if (eventCode == 32) {
            finish();
        }
    }
}
