/*
 * Binds each Topic to a row showing its value text, with the row's selected state and a check icon
 * both following the item's select flag.
 */
package yt.co.app.adapter;

import lib.ut.model.config.Topic;
import lib.ys.adapter.BaseItemAdapter;

import yt.co.app.R;
import yt.co.app.adapter.holder.TopicHolder;

public class TopicAdapter extends BaseItemAdapter<Topic, TopicHolder> {
    public TopicAdapter() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_topic;
    }

    @Override
    protected void bindItem(int position, TopicHolder holder) {


        Topic topic = getItem(position);


        holder.getNameText().setText(topic.getString(Topic.TopicField.value));
        // The select flag defaults to false here when the item does not contain it.
        holder.getLayout().setSelected(topic.getBoolean(Topic.TopicField.select, false));

        // Showing and hiding in both branches resets the icon of a recycled row.
        if (topic.getBoolean(Topic.TopicField.select)) {
            showView(holder.getSelectIcon());
        } else {
            goneView(holder.getSelectIcon());
        }
    }
}
