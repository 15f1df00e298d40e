/*
 * Backs a list of topic check boxes, of which up to four can be selected. For rows whose status is
 * 0, getView checks only the row at checkedPosition. For other rows it matches the row against
 * selectedItems, by id or else by data text, and records the last match in selectedPosition.
 * Clicks go to the OnItemClickListener with the row's position and that selectedPosition.
 * onCheckBoxToggled, when called with a clicked box, adds the topic's id to selectedItems or
 * removes it.
 */
package yt.co.app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import lib.ut.model.CustomEVal;

import yt.co.app.R;

public class TopicSelectAdapter extends BaseAdapter {
    private ArrayList<CustomEVal> items = new ArrayList<CustomEVal>();
    /**
     * Null until setSelectedItems runs or the first checked toggle creates it; getView and
     * onCheckBoxToggled both treat null as no selection.
     */
    protected ArrayList<CustomEVal> selectedItems;
    /**
     * Stays -1 until a row matches selectedItems or setCheckedPosition runs.
     */
    private int selectedPosition = -1;
    /**
     * The checked row among status 0 items; defaults to the first row.
     */
    private int checkedPosition = 0;
    private Activity activity;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position,int selectedPosition);
    }

    private OnItemClickListener itemClickListener;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public TopicSelectAdapter(Activity context, OnItemClickListener listener) {
        this.itemClickListener = listener;
        this.activity           = context;
    }

    public void setItems(ArrayList<CustomEVal> list) {
        this.items = list;
    }

    public void setSelectedItems(ArrayList<CustomEVal> list) {
        this.selectedItems = list;
    }

    public List<CustomEVal> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public CustomEVal getItemAt(int position) {
        // Returns null only when items is null, and getCount is then 0, so the list asks for no
        // rows.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new view is inflated and its check box cached in a holder; a recycled view reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(activity, R.layout.custom_topic_selected_item, null);
            holder.checkBox = convertView.findViewById( R.id.topic_name );
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CustomEVal ceval = getItemAt(position);

        // Status 0 rows ignore selectedItems and are checked only at checkedPosition; with
        // checkedPosition 0, only the first row can be checked this way.
        if (ceval.getInt(CustomEVal.CustomEValField.status) == 0){
            holder.checkBox.setChecked(false);
            if (position == checkedPosition){
                holder.checkBox.setChecked(true);
            }
        }else{
            holder.checkBox.setChecked(false);
        if (selectedItems != null && !selectedItems.isEmpty())
        {
            for (CustomEVal eval : selectedItems) {
                // Items are compared by id when both have one. When either id is empty the data
                // text is compared instead, so a selection holding only data still finds its row.
                if(!TextUtils.isEmpty(eval.getString(CustomEVal.CustomEValField.id))
                        &&!TextUtils.isEmpty(ceval.getString(CustomEVal.CustomEValField.id))){
                    if (eval.getString(CustomEVal.CustomEValField.id).equals(ceval.getString(CustomEVal.CustomEValField.id))) {
                        holder.checkBox.setChecked(true);
                        // selectedPosition ends up as the last matching row drawn, not necessarily
                        // the row last tapped.
                        selectedPosition=position;
                    }
                }else {
                    if(!TextUtils.isEmpty(eval.getString(CustomEVal.CustomEValField.data))
                            &&!TextUtils.isEmpty(ceval.getString(CustomEVal.CustomEValField.data))
                            &&eval.getString(CustomEVal.CustomEValField.data).equals(ceval.getString(CustomEVal.CustomEValField.data))){
                        holder.checkBox.setChecked(true);
                        selectedPosition=position;
                    }
                }

            }
        }}

        holder.checkBox.setText(ceval.getString(CustomEVal.CustomEValField.data));
        // The row's item is stored on the box so onCheckBoxToggled can read its id.
        holder.checkBox.setTag(ceval);

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TopicLog", "onClick isChecked " );
                // selectedPosition is read from the field when the click happens, so it reflects
                // the rows drawn before that moment.
                itemClickListener.onItemClick(v, position,selectedPosition);
            }
        });

        holder.checkBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.e("TopicLog", "onCheckedChanged isChecked " + isChecked);
            }
        } );



        return convertView;
    }

    /**
     * Keeps selectedItems in step with a toggled box; the tag must be the row's CustomEVal.
     */
    public void onCheckBoxToggled(CheckBox checkbox){
        String topicId = ((CustomEVal) checkbox.getTag()).getString(CustomEVal.CustomEValField.id);
        boolean isChecked = checkbox.isChecked();
        if (selectedItems != null) {
            // at most four topics can be selected
            if (selectedItems.size() >= 4
                    && isChecked){
                // Unchecks the box again, so a fifth pick is refused; with four topics selected,
                // checking another leaves selectedItems at four.
                checkbox.setChecked(false);
                return;
            }
            // An id already present returns early when checked, which avoids duplicates. When
            // unchecked, the item is removed and the loop breaks right after the removal.
            for(CustomEVal eval : selectedItems){
                if (eval.getString(CustomEVal.CustomEValField.id).equals(topicId)){
                    if (isChecked){
                        return;
                    }
                    selectedItems.remove(eval);
                    break;
                }
            }
        }
        // A new item holding only the id is added when the box is checked; when it is unchecked,
        // the item is built but not added.
        CustomEVal ceval = new CustomEVal();
        ceval.put(CustomEVal.CustomEValField.id,topicId);
        if (isChecked){
            if (selectedItems == null) {
                selectedItems = new ArrayList<CustomEVal>();
            }
            selectedItems.add(ceval);
        }
    }

    private class ViewHolder {
        public CheckBox checkBox;

    }

    /**
     * Sets both the checked row for status 0 items and the position reported on clicks.
     */
    public void setCheckedPosition(int p){
        checkedPosition = p;
        selectedPosition = p;
    }
}
