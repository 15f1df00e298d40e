/*
 * Shows a popup listing countries and reports the chosen country's id through a Listener given to
 * the constructor. The adapter is made in initData, findViews binds the list, and setViews sets
 * the adapter and the row click handler. setCountries stores the list and refreshes the adapter.
 * The click handler looks up the clicked row in that same stored list, which keeps the shown rows
 * and the reported ids in line.
 */
package yt.co.app.popup;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import lib.ut.model.Vip;
import lib.ys.ex.BasePopup;

import yt.co.app.R;
import yt.co.app.adapter.CountryAdapter;

public class CountryListPopup extends BasePopup {

    private boolean selected;

    private Listener listener;

    private ListView list;

    private CountryAdapter adapter;

    private List<Vip> countries;

    public CountryListPopup(@NonNull Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void initData() {
        adapter = new CountryAdapter();
    }

    @Override
    public @LayoutRes
    int getContentViewId() {
        return R.layout.popup_country_list;
    }

    @Override
    public void findViews() {
        list = findView(R.id.list);
    }

    @Override
    public void setViews() {
        list.setAdapter(adapter);
        adapter.setData(countries);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Sends the id field of the clicked entry, not its position. With no listener
                    // the popup stays open.
                    listener.onCountrySelected(countries.get(position).getString(Vip.VipField.id));
                    dismissPopup();
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the list and pushes it to the adapter together, so a later click reads the same entry
     * that the row shows.
     */
    public void setCountries(List<Vip> countries) {
        this.countries = countries;
        adapter.setData(this.countries);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getWindowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getWindowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Only stored for callers; no code here reads this flag.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public interface Listener {
        void onCountrySelected(String country);
    }
}
