/*
 * RecyclerView adapter for "up" messages: each row shows the getLike_cname name and the post's
 * avatar, title, age and content. Rows are inflated from msg_up_item_layout with the adapter
 * itself as click listener. bindHolder stores the row position in the item view's tag, and onClick
 * reads it back to pass the matching item from the adapter's own list to the OnItemClickListener.
 * setItems copies a list in and redraws every row.
 */
package lib.utsns.ui.msg.up;

import lib.utsns.R;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import lib.utsns.common.util.FrescoUtil;
import lib.utsns.common.util.TimeUtil;
import lib.utsns.net.bean.MsgUpBean;

public class MsgUpAdapter extends RecyclerView.Adapter
        implements View.OnClickListener {
    /**
     * Adapter-owned copy of the rows, filled only by setItems, so later changes to the caller's
     * list do not show by themselves.
     */
    private ArrayList<MsgUpBean> items = new ArrayList<MsgUpBean>();
    private OnItemClickListener listener = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((UpViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);

    }

    public UpViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.msg_up_item_layout, parent, false);
        // One listener instance serves every row. The position tag tells rows apart.
        view.setOnClickListener(this);
        return new UpViewHolder(view);
    }

    public void bindHolder(UpViewHolder holder, int position) {
        // Rewritten on each bind because recycled views move to other positions. onClick unboxes
        // the tag as an Integer.
        holder.itemView.setTag(position);
        MsgUpBean item = items.get(position);
        holder.usernameView.setText(item.getLike_cname());

        if (item != null) {
            FrescoUtil.loadImage(item.getPost_header_s_url(),
                    holder.avatarView);
        }

        holder.postTitleView.setText(item.getPost_cname());
        holder.postTimeView.setText(TimeUtil.getTimeAgo(item.getPost_c_time()));
        holder.postContentView.setText(item.getPost_content());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Indexes the adapter's own list with the position from the last bind.
            int position = (Integer) view.getTag();
            listener.onItemClick(view, position, items.get(position));
        }
    }

    public void setItems(ArrayList<MsgUpBean> items) {
        // A null list is ignored and the current rows stay. An empty list clears them.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position, MsgUpBean item);
    }

    /**
     * Looks up the row's views once at creation, so each bind reuses them.
     */
    public static class UpViewHolder extends RecyclerView.ViewHolder {
        TextView usernameView;
        SimpleDraweeView avatarView;
        TextView postTitleView;
        TextView postTimeView;
        TextView postContentView;

        public UpViewHolder(View itemView) {
            super(itemView);
            usernameView = (TextView) itemView.findViewById(R.id.up_item_username_tv);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.up_item_dync_img);

            postTitleView = (TextView) itemView.findViewById(R.id.up_item_dync_title_tv);
            postTimeView = (TextView) itemView.findViewById(R.id.up_item_dync_time_tv);
            postContentView = (TextView) itemView.findViewById(R.id.up_item_desc_tv);


        }
    }
}
