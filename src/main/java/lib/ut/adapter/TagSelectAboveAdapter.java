/*
 * List adapter that shows each TagEVal's name as a checkbox that is always drawn unchecked. Any
 * change to a checkbox is reported to the listener as onTagDeselected; onTagSelected is never
 * called, and clicks never change selectedTags. The setters store the given lists by reference and
 * do not call notifyDataSetChanged, so the list redraws only when the caller triggers it.
 */
package lib.ut.adapter;

import lib.ut.R;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import lib.ut.model.TagEVal;

/**
 * 主题选择Adapter
 */

public class TagSelectAboveAdapter extends BaseAdapter {

    private ArrayList<TagEVal> tags = new ArrayList<>();
    protected ArrayList<TagEVal> selectedTags = new ArrayList<>();
    private Activity context;
    private OnTagSelectListener listener;

    public TagSelectAboveAdapter(Activity context) {
        this.context = context;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the list object that was passed in. A null list reads as zero items in getCount.
     */
    public void setTags(ArrayList<TagEVal> subjects) {
        this.tags = subjects;
    }

    public void setSelectedTags(ArrayList<TagEVal> selectedSubjects) {
        this.selectedTags = selectedSubjects;
    }

    public List<TagEVal> getSelectedTags() {
        return selectedTags;
    }

    public List<TagEVal> getTags() {
        return tags;
    }

    @Override
    public int getCount() {
        return tags != null ? tags.size() : 0;
    }

    /**
     * Returns null when no list is set. Otherwise the position must be in range, or ArrayList.get
     * throws IndexOutOfBoundsException.
     */
    public TagEVal getTagAt(int position) {
        return tags != null ? tags.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getTagAt(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // The layout is inflated only for a new row and the checkbox is cached in the view's tag.
        // Recycled rows reuse the cached checkbox.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.custom_topic_selected_item_above, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.topic_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TagEVal tag = getTagAt(position);
        holder.checkBox.setText(tag.getString(TagEVal.TagEValField.name));
        // The tag object is stored on the checkbox, so the change listener finds the tag bound at
        // that moment even after the view is reused for another position.
        holder.checkBox.setTag(tag);
        // The listener is removed before setChecked(false), so unchecking a recycled, checked box
        // does not report a deselection for the tag it showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(false);

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                Log.e("dev", "onCheckedChanged isChecked " + isChecked);
                // Both checking and unchecking report the tag as deselected. The next bind draws
                // the box unchecked again.
                TagEVal tag = (TagEVal) buttonView.getTag();
                // 任意点击都视为取消选中
                if (listener != null) {
                    listener.onTagDeselected(tag);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's single checkbox so findViewById runs only once per inflated row.
     */
    private class ViewHolder {
        public CheckBox checkBox;
    }

    /**
     * This adapter only ever calls onTagDeselected.
     */
    public interface OnTagSelectListener {
        void onTagSelected(TagEVal tag);

        void onTagDeselected(TagEVal tag);
    }

}
