/*
 * RecyclerView adapter for comment messages: each row pairs a post (avatar, title, age, content)
 * with the comment name and text. Rows are inflated from msg_cmt_item_layout with the adapter
 * itself as click listener. bindHolder writes the row position into the item view's tag. onClick
 * reads that tag back to look up the item in the adapter's own list and passes it to the
 * registered OnItemClickListener. setItems copies a list in and redraws every row.
 */
package lib.utsns.ui.msg.cmt;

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
import lib.utsns.net.bean.MsgCmtBean;

public class MsgCmtAdapter extends RecyclerView.Adapter
        implements View.OnClickListener {
    /**
     * Adapter-owned copy of the rows. Later changes to the list given to setItems show only after
     * setItems is called again.
     */
    private ArrayList<MsgCmtBean> items = new ArrayList<MsgCmtBean>();
    private OnItemClickListener listener = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CmtViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CmtViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.msg_cmt_item_layout, parent, false);
        // One listener instance serves every row. Rows are told apart by the position tag written
        // in bindHolder.
        view.setOnClickListener(this);
        return new CmtViewHolder(view);
    }

    public void bindHolder(CmtViewHolder holder, int position) {
        // The tag is rewritten on each bind because recycled views get rebound to other positions.
        // onClick unboxes it as an Integer.
        holder.itemView.setTag(position);
        MsgCmtBean item = items.get(position);
        holder.usernameView.setText(item.getComment_cname());

        if (item != null) {
            FrescoUtil.loadImage(item.getPost_header_s_url(),
                    holder.avatarView);
        }

        holder.postTitleView.setText(item.getPost_cname());
        holder.postTimeView.setText(TimeUtil.getTimeAgo(item.getPost_c_time()));
        holder.postContentView.setText(item.getPost_content());
        holder.commentUserView.setText(item.getComment_cname());
        holder.commentContentView.setText(item.getComment_content());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The tag holds the position from the last bind, so it indexes the same list that was
            // displayed.
            int position = (Integer) view.getTag();
            listener.onItemClick(view, position, items.get(position));
        }
    }

    public void setItems(ArrayList<MsgCmtBean> items) {
        // A null list is ignored and the current rows stay. An empty list clears them.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            // Redraws every row; single-row change animations are not used.
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position, MsgCmtBean item);
    }

    /**
     * Looks up the row's views once at creation, so each bind reuses them instead of searching the
     * view tree again.
     */
    public static class CmtViewHolder extends RecyclerView.ViewHolder {
        TextView usernameView;
        SimpleDraweeView avatarView;
        TextView postTitleView;
        TextView postTimeView;
        TextView postContentView;
        TextView commentUserView;
        TextView commentContentView;

        public CmtViewHolder(View itemView) {
            super(itemView);
            usernameView = (TextView) itemView.findViewById(R.id.cmt_item_username_tv);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.cmt_item_dync_img);

            postTitleView = (TextView) itemView.findViewById(R.id.cmt_item_dync_title_tv);
            postTimeView = (TextView) itemView.findViewById(R.id.cmt_item_dync_time_tv);
            postContentView = (TextView) itemView.findViewById(R.id.cmt_item_desc_tv);
            commentUserView = (TextView) itemView.findViewById(R.id.cmt_item_cmt_user_tv);
            commentContentView = (TextView) itemView.findViewById(R.id.cmt_item_cmt_content_tv);

        }
    }
}
