/*
 * Shows one order's details as a form. setViews requests the order by the id from the launch
 * intent, fetchOrder parses the reply into an Order, and onNetworkSuccess fills the screen. A type
 * 1 order binds its demand into the header view; any other type hides the header. Form items are
 * built only after a successful reply, in fillOrderDetails, followed by refreshItems and view
 * state 0. A failed result goes to onNetworkError and view state 2.
 */
package lib.ut.activity;

import lib.ut.R;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.AppUT;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.adapter.holder.DemandHolder;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.Demand;
import lib.ut.model.Pic;
import lib.ut.model.Profile;
import lib.ut.model.order.Order;
import lib.ut.ui.ProfileBinder;
import lib.ys.util.DateUtil;
import lib.ys.util.res.ResUtil;

/**
 * 订单详情页面
 *
 */
public class CostOrderDetailActivity extends BaseFormActivity {

	/**
	 * Read from the "order_id" intent extra in initData and used as the only argument of the order
	 * request; it stays null if the extra is absent.
	 */
	private String orderId;

	@Override
	public Object onNetworkResponse(int requestType, ApiResponse response) throws Exception {
		// Every request from this screen goes through fetchOrder, so each response is parsed as a
		// single Order whatever the request type.
		return fetchOrder(requestType, response);
	}

	@Override
	public void initNavBar() {
		getNavBar().setTitle(R.string.title_order_detail);
		initBackBar();
	}

	/**
	 * Left empty because no item exists until fillOrderDetails runs on a successful order reply.
	 */
	@Override
	protected void initItems() {

	}

	@Override
	public View createHeaderView() {
		return inflate(R.layout.layout_demand_header_all);
	}

	@Override
	public void initData() {
		super.initData();
		orderId = getIntent().getStringExtra("order_id");
	}

	@Override
	public void setViews() {
		super.setViews();
		refresh(1);
		exeNetworkReq(0, ApiRequests.orderInfo(orderId));
	}

	public ApiResult<Order> fetchOrder(int requestType, ApiResponse response) throws Exception {
		String data = response.getText();
		return ApiParser.parseItem(data, Order.class);
	}

	@Override
	public void onNetworkSuccess(int requestType, Object response) {
		// The cast holds because onNetworkResponse always returns the ApiResult built by
		// fetchOrder.
		ApiResult<Order> result = (ApiResult<Order>) response;
		if (result.isSuccess()) {
			Order order = result.getData();
			int type = order.getInt(Order.OrderField.order_type);
			// Only order_type 1 fills the demand header; for any other value the header view is
			// hidden.
			if (type == 1) {
				showDemand(order);
			} else {
				goneView(getHeaderView());
			}
			fillOrderDetails(order);
			refreshItems();
			setViewState(0);
		} else {
			onNetworkError(requestType, new ApiError(result.getMessage()));
			setViewState(2);
		}
	}

	private void showDemand(Order order) {
		Demand demand = order.getDemand();
		ProfileBinder.bindDemand(new DemandHolder(getHeaderView()), demand);
	}

	private void fillOrderDetails(Order order) {
		addPictures(order);
		if (AppUT.getChannel().equals("customer")) {
			// The customer channel shows the CNY amount followed by the CNY symbol, so "120" is
			// shown as "120" plus that symbol, and attaches the amount_detail string as item data.
			// Other channels show home_amount with the profile's currency name and attach no data.
			findItem(createItem(29).nameRes(R.string.order_detail_price).text((CharSequence) (order.getString(Order.OrderField.cny_amount) + ResUtil
					.getString(R.string.coin_symbol_cny))).data((Object) order.getString(Order.OrderField.amount_detail)));
		} else {
			findItem(createItem(29).nameRes(R.string.order_detail_price).text((CharSequence) (order.getString(Order.OrderField.home_amount) + Profile
					.getInstance().getCurrencyName())));
		}

		int payStatus = order.getInt(Order.OrderField.pay_status);
		findItem(createItem(21).nameRes(R.string.order_detail_status).text((CharSequence) statusText(payStatus)));

		findItem(createItem(10));
		findItem(createItem(21).nameRes(R.string.order_detail_num).text((CharSequence) order.getString(Order.OrderField.order_id)));
		findItem(createItem(21).nameRes(R.string.order_detail_create_time).text((CharSequence) DateUtil.format(order.getLong(Order.OrderField.c_time), "yyyy/MM/dd HH:mm:ss")));

		// A pay time row is added only when pay_status is not 0, the unpaid value in statusText.
		// The confirm time row below follows the same rule with confirm_status.
		if (payStatus != 0) {
			findItem(createItem(21).nameRes(R.string.order_detail_pay_time).text((CharSequence) DateUtil.format(order.getLong(Order.OrderField.pay_time), "yyyy/MM/dd HH:mm:ss")));
		}
		if (order.getInt(Order.OrderField.confirm_status) != 0) {
			findItem(createItem(21).nameRes(R.string.order_detail_check_time).text((CharSequence) DateUtil.format(order.getLong(Order.OrderField.confirm_time), "yyyy/MM/dd HH:mm:ss")));
		}
	}

	protected void addPictures(Order order) {
		// Type 2 orders get no picture entry and no createItem(10) entry; any other type reads the
		// demand's pic list.
		if (order.getInt(Order.OrderField.order_type) != 2) {
			List<Pic> pics = order.getDemand().getList(Demand.DemandField.pics);
			// A null or empty picture list skips the picture item, but the createItem(10) entry
			// after it is still added.
			if (pics != null && !pics.isEmpty()) {
				List<String> demandPics = new ArrayList<>();
				for (Pic pic : pics) {
					demandPics.add(pic.getString(Pic.PicField.url));
				}
				findItem(createItem(51).data(demandPics));
			}
			findItem(createItem(10));
		}
	}

	/**
	 * Maps pay_status to text: 0 gives the unpaid string, 1 the paid string, and any other value,
	 * such as 3, gives an empty string.
	 */
	private String statusText(int status) {
		String text = "";
		switch (status) {
			case 0:
				text = getString(R.string.un_pay);
				break;
			case 1:
				text = getString(R.string.paid);
				break;
		}
		return text;
	}

}
