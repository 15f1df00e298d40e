/*
 * Binds CustomEVal entries as a two-level service-type list. An entry with status 0 is shown in
 * the parent-label section, and any other status in the child-label section. Each section shows
 * the entry's data text.
 */
package lib.ut.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.ut.R;
import lib.ut.adapter.holder.PlainHolder;
import lib.ut.model.CustomEVal;
import lib.ut.model.CustomEVal.CustomEValField;
import lib.ys.adapter.BaseItemAdapter;

public class ProfileServiceTypeAdapter extends BaseItemAdapter<CustomEVal, PlainHolder> {

	@Override
	public int getLayoutId() {
		return R.layout.layout_item_profile_service_type;
	}

	@Override
	protected void bindItem(int position, PlainHolder h) {
		CustomEVal cEval = getItem(position);
		LinearLayout fatherService = (LinearLayout) h.findView(R.id.father_service);
		LinearLayout childService = (LinearLayout) h.findView(R.id.child_service);
		// Both sections are hidden first, so exactly one is visible after each bind, even in a
		// reused row.
		fatherService.setVisibility(View.GONE);
		childService.setVisibility(View.GONE);
		// Only 0 counts as a parent label. For example, status 1, 2 or -1 all render as child
		// labels.
		int status = cEval.getInt(CustomEValField.status);
		if (status==0) {	//是父标签
			fatherService.setVisibility(View.VISIBLE);
			((TextView)h.getView(R.id.father_service_name)).setText(cEval.getString(CustomEVal.CustomEValField.data));
		} else {	//子标签
			childService.setVisibility(View.VISIBLE);
			((TextView)h.getView(R.id.child_service_name)).setText(cEval.getString(CustomEVal.CustomEValField.data));
		}
	}
}
