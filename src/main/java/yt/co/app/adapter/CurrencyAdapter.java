/*
 * Lists currencies as check boxes beside a flag, each labelled with its code name followed by the
 * code in parentheses. A row's check state comes from the Cu selected flag. Checking a box reports
 * the currency's country_id to the listener set through setOnCurrencySelectedListener. The adapter
 * never updates the selected flags itself, so a changed choice only shows after the caller updates
 * them and redraws.
 */
package yt.co.app.adapter;

import android.view.View;
import android.widget.CheckBox;

import lib.ut.model.config.Cu;

import yt.co.app.R;
import yt.co.app.adapter.holder.CurrencyHolder;

public class CurrencyAdapter extends lib.ys.adapter.BaseItemAdapter<Cu,CurrencyHolder> {
    private OnCurrencySelectedListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_currency;
    }

    @Override
    protected void bindItem(int position, CurrencyHolder viewHolder) {
        Cu currency = getItem(position);
//        根据country_id的值来显示国家的国旗
        switch (currency.getInt(Cu.CuField.country_id)) {
            case 1:
                viewHolder.getLanguageFlag().setBackgroundResource(R.drawable.ic_canada_flag);
                break;
            case 10000:
                viewHolder.getLanguageFlag().setBackgroundResource(R.drawable.ic_american_flag);
                break;
            case 81:
                viewHolder.getLanguageFlag().setBackgroundResource(R.drawable.ic_riben_flag);
                break;
            case 65:
                viewHolder.getLanguageFlag().setBackgroundResource(R.drawable.ic_singapore_flag);
                break;
            case 64:
                viewHolder.getLanguageFlag().setBackgroundResource(R.drawable.ic_new_zealand_flag);
                break;
            case 41:
                viewHolder.getLanguageFlag().setBackgroundResource(R.drawable.ic_switzerland_flag);
                break;
            case 44:
                viewHolder.getLanguageFlag().setBackgroundResource(R.drawable.ic_gbp_flag);
                break;
            case 852:
                viewHolder.getLanguageFlag().setBackgroundResource(R.drawable.ic_hong_kong_flag);
                break;
            case 43:
                viewHolder.getLanguageFlag().setBackgroundResource(R.drawable.ic_europe_flag);
                break;
            case 86:
                viewHolder.getLanguageFlag().setBackgroundResource(R.drawable.ic_chinese_flag);
                break;

        }

        // For example, code name Euro with code EUR gives the label "Euro(EUR)".
        viewHolder.getCurrencyCheckBox()
                .setText(currency.getString(Cu.CuField.code_name) + "(" + currency.getString(Cu.CuField.code) + ")");
        // The tag carries country_id as text, so the click handler can report it without looking
        // the item up again.
        viewHolder.getCurrencyCheckBox().setTag(currency.getString(Cu.CuField.country_id));
        // Cleared first because a reused row may still be checked from the item it showed before.
        viewHolder.getCurrencyCheckBox().setChecked(false);
        if (currency.getBoolean(Cu.CuField.selected)) {
            viewHolder.getCurrencyCheckBox().setChecked(true);
        }


        viewHolder.getCurrencyCheckBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a click that leaves the box checked notifies the listener; unchecking
                // reports nothing.
                if (((CheckBox)v).isChecked() && listener != null) {
                    listener.onCurrencySelected((String)v.getTag());
                }
            }
        });
    }


    public void setOnCurrencySelectedListener(OnCurrencySelectedListener e) {
        listener = e;
    }



    public interface OnCurrencySelectedListener {
        void onCurrencySelected(String id);
    }
}
