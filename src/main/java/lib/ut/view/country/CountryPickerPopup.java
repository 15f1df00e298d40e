/*
 * Shows a full-width, wrap-height popup list of countries held as Vip records, and reports the id
 * of the tapped entry to an OnCountrySelectedListener before dismissing itself. initData creates
 * the adapter, findViews locates the list, and setViews binds the adapter and the tap handler.
 * setCountries swaps in the data later and needs the adapter that initData created. The same
 * countries list backs both the adapter and the tap lookup.
 */
package lib.ut.view.country;

import lib.ut.R;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import lib.ut.adapter.VipCountryAdapter;
import lib.ut.model.Vip;
import lib.ys.ex.PopupWindowEx;

public class CountryPickerPopup extends PopupWindowEx {

    public interface OnCountrySelectedListener {
        void onSelected(String id);
    }

    private VipCountryAdapter adapter;
    private ListView listView;
    private OnCountrySelectedListener listener;
    private List<Vip> countries;
    /**
     * Only stored and exposed through isChecked and setChecked; nothing in this class reads it.
     */
    private boolean checked;

    public CountryPickerPopup(@NonNull Context context, OnCountrySelectedListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void initData() {
        adapter = new VipCountryAdapter();
    }

    @Override
    @LayoutRes
    public int getContentViewId() {
        return R.layout.popup_country_list;
    }

    @Override
    public void findViews() {
        listView = (ListView) findView(R.id.list);
    }

    @Override
    public void setViews() {

        listView.setAdapter(adapter);
        // countries is still null here unless setCountries ran before the views were set up.
        adapter.setData(this.countries);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener, a tap does nothing and the popup stays open.
                if (listener != null) {
                    // The position indexes this class's own list, so it relies on the adapter
                    // showing the same list in the same order.
                    listener.onSelected(countries.get(position).getString(Vip.VipField.id));
                    dismissPopup();
                }
            }
        });

        adapter.notifyDataSetChanged();
    }

    /**
     * Also refreshes the adapter, so it can be called after the popup is set up; it needs initData
     * to have run first.
     */
    public void setCountries(List<Vip> countries){
        this.countries = countries;
        this.adapter.setData(this.countries);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public int getWindowWidth() {
        return android.view.WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getWindowHeight() {
        return android.view.WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
