/*
 * Shows each TagEVal's tag_name as a checkbox whose checked state follows membership in
 * selectedTags. Toggling a box adds the tag to that list or removes it, and then tells the
 * listener. The list given to setSelectedTags is therefore changed in place, and it is the same
 * list getSelectedTags returns. The setters store references without refreshing the view; the
 * caller must call notifyDataSetChanged.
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

public class TagSelectAdapter extends BaseAdapter {

    private ArrayList<TagEVal> tags = new ArrayList<>();
    /**
     * Membership is tested with contains, so which tags count as selected depends on TagEVal's
     * equals.
     */
    protected ArrayList<TagEVal> selectedTags = new ArrayList<>();
    private Activity context;
    private OnTagSelectListener listener;

    public TagSelectAdapter(Activity context) {
        this.context = context;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.listener = listener;
    }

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
            convertView = View.inflate(context, R.layout.custom_topic_selected_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.topic_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TagEVal tag = getTagAt(position);
        holder.checkBox.setText(tag.getString(TagEVal.TagEValField.tag_name));
        // The checkbox carries its current tag, so the listener acts on the tag bound last and not
        // on one captured for an earlier position.
        holder.checkBox.setTag(tag);
        // The listener is detached before the checked state is restored. Otherwise every bind of a
        // recycled row would add or remove tags in selectedTags and fire callbacks.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedTags.contains(tag));

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                Log.e("dev", "onCheckedChanged isChecked " + isChecked);
                TagEVal tag = (TagEVal) buttonView.getTag();
                // A check appends the tag with no duplicate test, and an uncheck removes the first
                // equal entry. The list is updated before the listener runs, so the listener
                // already sees the new selection.
                if (isChecked) {
                    selectedTags.add(tag);
                    if (listener != null) {
                        listener.onTagSelected(tag);
                    }
                } else {
                    selectedTags.remove(tag);
                    if (listener != null) {
                        listener.onTagDeselected(tag);
                    }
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
     * Each callback is called after selectedTags has been updated for that toggle.
     */
    public interface OnTagSelectListener {
        void onTagSelected(TagEVal tag);

        void onTagDeselected(TagEVal tag);
    }

}
