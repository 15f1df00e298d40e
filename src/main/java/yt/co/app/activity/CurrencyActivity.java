/*
 * A dialog that lists selectable currencies from GlConfig and returns one id under "data" with
 * RESULT_OK. Before showing the list, setViews resets each currency's selected mark. It then marks
 * the one whose country_id matches the "data" extra and sets a flag drawable for a fixed set of
 * ids. Both a row click and the adapter's selection callback end the dialog with a result. The row
 * click returns the row's country_id as a string; the callback returns whatever id the adapter
 * hands it.
 */
package yt.co.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import lib.ut.activity.base.BaseDialogActivity;
import lib.ut.model.config.Cu;
import lib.ut.model.config.GlConfig;

import yt.co.app.R;
import yt.co.app.adapter.CurrencyAdapter;

public class CurrencyActivity extends BaseDialogActivity implements AdapterView.OnItemClickListener, CurrencyAdapter.OnCurrencySelectedListener{

    List<Cu> currencies;
    private String selectedCountry;
    private ListView listView;

    private CurrencyAdapter adapter;

    @Override
    public int getContentViewId() {
        return R.layout.dialog_currencies;
    }

    @Override
    public void initData() {
        // This extra must be present, because setViews calls equals on it.
        selectedCountry = getIntent().getStringExtra("data");
        currencies = GlConfig.getInstance().getObject(GlConfig.Key.can_select_currency);
        adapter = new CurrencyAdapter();
    }

    @Override
    public void findViews() {
        listView = (ListView) findView(R.id.dialog_currencies_lv);

    }

    @Override
    public void setViews() {
        initDialog();
        // The config list must be non-null. Each Cu is updated in place before it is added to the
        // adapter.
        for(Cu cu:currencies){
            cu.put(Cu.CuField.selected, false);
            int area_id = cu.getInt(Cu.CuField.country_id);
            // The int id is compared as a string: with selectedCountry "86", a currency with
            // country_id 86 matches.
            if(selectedCountry.equals(String.valueOf(area_id)))
                cu.put(Cu.CuField.selected, true);

            // Ids without a case get no flag set here. Every listed id gets the same drawable.
            switch (area_id) {
                case 86:
                    cu.put(Cu.CuField.flag, R.drawable.ic_chinese_flag);
                    break;
                case 10000:
                    cu.put(Cu.CuField.flag, R.drawable.ic_chinese_flag);
                    break;
                case 1:
                    cu.put(Cu.CuField.flag, R.drawable.ic_chinese_flag);
                    break;
                case 852:
                    cu.put(Cu.CuField.flag, R.drawable.ic_chinese_flag);
                    break;
                case 64:
                    cu.put(Cu.CuField.flag, R.drawable.ic_chinese_flag);
                    break;
                case 65:
                    cu.put(Cu.CuField.flag, R.drawable.ic_chinese_flag);
                    break;
                case 44:
                    cu.put(Cu.CuField.flag, R.drawable.ic_chinese_flag);
                    break;
                case 81:
                    cu.put(Cu.CuField.flag, R.drawable.ic_chinese_flag);
                    break;
                case 41:
                    cu.put(Cu.CuField.flag, R.drawable.ic_chinese_flag);
                    break;
                case 43:
                    cu.put(Cu.CuField.flag, R.drawable.ic_chinese_flag);
                    break;
            }

            // Rows are appended, so each call of setViews adds the whole list again to the same
            // adapter.
            adapter.add(cu);

        }
        adapter.setOnCurrencySelectedListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        // Returns the clicked row's country_id as a string, e.g. "86" for id 86.
        intent.putExtra("data", ((Cu)adapter.getItem(i)).getString(Cu.CuField.country_id));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCurrencySelected(String currencyId) {
        Intent intent = new Intent();
        intent.putExtra("data", currencyId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
