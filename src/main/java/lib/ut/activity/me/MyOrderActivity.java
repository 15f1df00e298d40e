/*
 * Hosts one order-list tab for each status code in the "order_types" int array extra. Each tab is
 * an OrderListFragment that receives its status through the "order_status" argument and takes its
 * title from OsUnitManager. initData builds the tabs, and setViewsValue then jumps to the tab
 * index given by "vp_item".
 */
package lib.ut.activity.me;

import lib.ut.R;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import lib.ut.activity.base.BaseTabActivity;
import lib.ut.fragment.OrderListFragment;
import lib.ut.model.order.OsUnit;
import lib.ut.model.order.OsUnitManager;
import lib.ys.util.view.LayoutUtil;

/**
 * 查看全部订单容器
 */
public class MyOrderActivity extends BaseTabActivity{


	@Override
	public void initData() {
		super.initData();
		// Tabs are added in array order, so "vp_item" is an index into this array.
		int[] types = getIntent().getIntArrayExtra("order_types");
		for(int i =0;i<types.length;i++){
			addOrderTab(types[i]);
		}
	}

	@Override
	public void initViews() {
		setTitle(R.string.title_my_order);
		initBackBar();
	}

	@Override
	public View getHeaderView() {
		View header = inflate(R.layout.layout_tab);
		header.setBackgroundColor(Color.WHITE);
		// Fixes the tab strip at full width and 44dp high.
		header.setLayoutParams(LayoutUtil.getLinearParams(LayoutParams.MATCH_PARENT, dpToPx(44.0F)));
		return header;
	}

	@Override
	public void setViewsValue() {
		super.setViewsValue();
		// Without a "vp_item" extra the first tab is selected.
		int toIndex = getIntent().getIntExtra("vp_item", 0);
		setCurrentItemSmooth(toIndex,false);
	}

	private void addOrderTab(int status) {
		OrderListFragment f = new OrderListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("order_status", status);
		f.setArguments(bundle);
		addTab(f, OsUnitManager.getUnit(status).getString(OsUnit.OsUnitField.text));
	}

}
