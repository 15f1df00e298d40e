/*
 * Binds each Channel to a list row that is either a placeholder line of text or a full entry with
 * image, title and expandable description. The owning OneToOneFragment is registered through
 * setListener and receives each expand or collapse of a row's description through
 * toggleSummaryItem. The action label is set on every row, placeholders included, from the item's
 * online flag.
 */
package yt.co.app.adapter;

import android.view.View;
import android.widget.TextView;

import lib.ut.model.order.Channel;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.network.image.option.ImageDisplayOption;
import lib.ys.view.ExpandableTextView;

import yt.co.app.R;
import yt.co.app.adapter.holder.OneToOneHolder;
import yt.co.app.frag.OneToOneFragment;

public class OneToOneAdapter extends BaseItemAdapter<Channel, OneToOneHolder> {

    /**
     * Stays null until setListener is called; until then expand and collapse events are dropped
     * instead of forwarded.
     */
    private OneToOneFragment listener;

    public OneToOneAdapter() {
    }

    public void setListener(OneToOneFragment listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_one_to_one;
    }

    @Override
    protected void bindItem(int position, OneToOneHolder holder) {


        Channel channel = getItem(position);

        final String desc = channel.getString(Channel.ChannelField.desc);
        // An id of -1 marks a placeholder item: only its description is shown in the placeholder
        // text, the main layout is removed from layout and the split line is hidden while still
        // taking its space.
        if (channel.getInt(Channel.ChannelField.id) == -1) {

            holder.getPlaceholderText().setText(desc);
            holder.getPlaceholderText().setVisibility(View.VISIBLE);

            holder.getLayout().setVisibility(View.GONE);
            holder.getSplitLine().setVisibility(View.INVISIBLE);
        } else {

            holder.getLayout().setVisibility(View.VISIBLE);
            holder.getPlaceholderText().setVisibility(View.GONE);

            final String image_url = channel.getString(Channel.ChannelField.image);
            holder.getImage().url(image_url).option(new ImageDisplayOption(4)).placeHolder(R.mipmap.ic_industry_report_logo).load();

            String title = channel.getString(Channel.ChannelField.title);
            holder.getTitleText().setText(title);
            holder.getDescText().setText(desc);
            // The listener is read when the event fires, not when the row is bound, so a listener
            // set after binding still receives events.
            holder.getDescText().setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    if (listener != null) {
                        listener.toggleSummaryItem(textView, isExpanded);
                    }
                }
            });
        }

        if (channel.getBoolean(Channel.ChannelField.isOnLine)) {
            holder.getOptText().setText(getContext().getString(R.string.booking_expert));
        } else {
            holder.getOptText().setText(getContext().getString(R.string.appointment));
        }
    }
}
