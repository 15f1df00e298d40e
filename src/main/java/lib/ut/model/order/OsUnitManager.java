/*
 * Lazily built singleton mapping a pay_status value to an OsUnit label and icon. The labels for
 * statuses 3 and 4 depend on whether AppUT.getChannel() is "customer". update and clear both empty
 * the map and drop the instance, so the next getUnit or getInstance rebuilds it from current
 * resources.
 */
package lib.ut.model.order;

import lib.ut.R;
import android.support.annotation.DrawableRes;

import java.util.HashMap;
import java.util.Observable;

import lib.ut.AppUT;
import lib.ys.callback.ChangeObserver;
import lib.ys.util.res.ResUtil;

public class OsUnitManager implements ChangeObserver {
	private static OsUnitManager instance;
	/**
	 * Keys are pay_status values 1 to 4; each unit's own id is separate, e.g. key 4 holds id 2 and
	 * key 3 holds id 4.
	 */
	private HashMap<Integer, OsUnit> units = new HashMap<>();

	private OsUnitManager() {
		units.put(1, createUnit(0, ResUtil.getString(R.string.un_pay), R.drawable.order_state_ic_un_pay));
		units.put(2, createUnit(1, ResUtil.getString(R.string.un_check), R.drawable.order_status_ic_un_check));
		// For "customer" status 4 reads un_receive and status 3 reads finish; any other channel
		// gets un_collection and receipt with the received icon.
		if (AppUT.getChannel().equals("customer")) {
			units.put(4, createUnit(2, ResUtil.getString(R.string.un_receive), R.drawable.order_state_ic_un_pay));
			units.put(3, createUnit(4, ResUtil.getString(R.string.finish), R.drawable.order_status_ic_finish));
		} else {
			units.put(4, createUnit(2, ResUtil.getString(R.string.un_collection), R.drawable.order_state_ic_un_pay));
			units.put(3, createUnit(4, ResUtil.getString(R.string.receipt), R.drawable.order_status_ic_received));
		}
	}

	private OsUnit createUnit(int id, String text, @DrawableRes int drawableId) {
		OsUnit u = new OsUnit();
		u.put(OsUnit.OsUnitField.id, id);
		u.put(OsUnit.OsUnitField.text, (Object) text);
		u.put(OsUnit.OsUnitField.drawable_id, drawableId);

		return u;
	}

	public static OsUnit getUnit(int pay_status) {
		if (instance == null) instance = new OsUnitManager();
		// Returns null for any pay_status other than 1, 2, 3 or 4.
		return instance.units.get(pay_status);
	}

	@Override
	public void update(Observable observable, Object o) {
		// Clearing the old map and nulling the instance means a later getUnit builds a new manager
		// with freshly resolved strings.
		units.clear();
		instance = null;
	}

	public static OsUnitManager getInstance() {
		if (instance == null) instance = new OsUnitManager();
		return instance;
	}

	public void clear() {
		units.clear();
		instance = null;
	}
}
