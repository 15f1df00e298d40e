/*
 * Shows a list of TagEVal as checkboxes, one per row, labelled with each tag's name. A row is
 * checked when its tag is in selectedTags, tested with contains and so with TagEVal equality. When
 * the user toggles a box, the change is only passed to the TagSelectListener as checked or
 * unchecked; selectedTags is not changed here. Call setTags and setSelectedTags before the list is
 * drawn, or notify the adapter after changing them.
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

public class TagSelectAdapter2 extends BaseAdapter {
    private Activity activity;
    private TagSelectListener listener;
    /**
     * Starts empty; setTags can replace it with null, and then getCount reports 0 rows.
     */
    private ArrayList<TagEVal> tags = new ArrayList<TagEVal>();
    /**
     * Read on each getView, so a row's checked state reflects this list at the time the row is
     * bound.
     */
    protected ArrayList<TagEVal> selectedTags = new ArrayList<TagEVal>();

    @Override
    public Object getItem(int position) {
        return getTagAt(position);
    }

    public TagSelectAdapter2(Activity activity) {
        this.activity = activity;
    }

    public void setListener(TagSelectListener listener) {
        this.listener = listener;
    }

    public void setTags(ArrayList<TagEVal> tags) {
        // The given list is stored by reference, so later edits to it appear at the next redraw.
        this.tags = tags;
    }

    public void setSelectedTags(ArrayList<TagEVal> selectedTags) {
        this.selectedTags = selectedTags;
    }


    public List<TagEVal> getSelectedTags() {
        return selectedTags;
    }

    public List<TagEVal> getTags() {
        return tags;
    }

    @Override
    public int getCount() {
        return (null != tags) ? tags.size() : 0;
    }

    public TagEVal getTagAt(int position) {
        // Returns null when tags is null; for a position outside the list, get throws.
        return (null != tags) ? tags.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout once and caches its checkbox in a ViewHolder kept as the
        // view's tag; a recycled row reads that holder back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.custom_topic_selected_item_below, null);

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.topic_name);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        TagEVal item = getTagAt(position);
        holder.checkBox.setText(item.getString(TagEVal.TagEValField.name));
        // The item is stored on the checkbox so the listener reads the tag of the row as it is now
        // bound, not the one the view held before recycling.
        holder.checkBox.setTag(item);
        // Removing the old listener before setChecked stops the restored state of a recycled row
        // from firing a callback meant for its previous item.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedTags != null && selectedTags.contains(item));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("dev", "onCheckedChanged isChecked " + isChecked);
                TagEVal tag = (TagEVal) buttonView.getTag();
                // the listener is told whether the box was checked or unchecked
                if (listener != null) {
                    if (isChecked) {
                        listener.onTagChecked(tag);
                    } else {
                        listener.onTagUnchecked(tag);
                    }
                }
            }
        });
        return convertView;
    }

    public interface TagSelectListener {
        void onTagChecked(TagEVal tag);

        void onTagUnchecked(TagEVal tag);
    }

    /**
     * Caches the row's checkbox so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        public CheckBox checkBox;


    }
}
