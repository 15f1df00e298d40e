/*
 * Renders reposts in a RecyclerView, each row showing the reposting user's avatar, nickname,
 * relative time and text. setItems replaces the adapter's own copy of the list, and createHolder
 * inflates rows that all share this adapter as click listener. bindHolder fills each row and
 * stores its position as the view tag. Avatar and nickname taps go to the optional
 * RpstClickListener and whole-row taps to the optional RpstItemClickListener.
 */
package lib.utsns.ui.detail.frag.rpst;

import lib.utsns.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import lib.utsns.common.util.FrescoUtil;
import lib.utsns.common.util.TimeUtil;
import lib.utsns.net.bean.RpstBean;

public class RpstListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private ArrayList<RpstBean> items = new ArrayList<>();

    private RpstItemClickListener itemClickListener = null;

    public RpstListAdapter.RpstClickListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RpstViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RpstListAdapter.RpstViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.dtl_rpst_item_layout, null);
        // All row clicks go to onClick, which finds the row through the position tag set in
        // bindHolder.
        view.setOnClickListener(this);
        return new RpstListAdapter.RpstViewHolder(view);
    }

    public void bindHolder(RpstListAdapter.RpstViewHolder holder, int position) {
        holder.itemView.setTag(position);

        final RpstBean bean = items.get(position);
        if (bean != null && bean.getUser() != null) {
            FrescoUtil.loadImage(bean.getUser().getHeader_s_url(), holder.avatar);
        }

        // A new listener on each bind captures this row's bean, so a recycled holder reports the
        // repost it currently shows.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) clickListener.onAvatarClick(view, bean);
            }
        });

        // Reset before filling because holders are reused; a repost with no user shows an empty
        // nickname rather than the previous row's.
        holder.nickname.setText("");
        if (bean != null && bean.getUser() != null) {
            holder.nickname.setText(bean.getUser().getNickname());
        }

        holder.nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) clickListener.onNicknameClick(view, bean);
            }
        });

        holder.time.setText(TimeUtil.getTimeAgo(bean.getC_time()));
        holder.content.setText(bean.getContent());
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // The tag is the position from the last bind, for example 0 for the first row, and is
            // used to fetch the RpstBean passed to the listener.
            int position = (Integer) view.getTag();
            itemClickListener.onItemClick(view, position, items.get(position));
        }
    }

    /**
     * A null list is ignored and the current rows remain; otherwise the contents are copied in and
     * every row is rebound.
     */
    public void setItems(ArrayList<RpstBean> items) {
        if (null != items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(RpstItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setClickListener(RpstListAdapter.RpstClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface RpstItemClickListener {
        void onItemClick(View v, int pos, RpstBean item);
    }

    public interface RpstClickListener {
        void onAvatarClick(View view, RpstBean bean);

        void onNicknameClick(View view, RpstBean bean);
    }

    /**
     * Holds the row's child views, found once when the row is created.
     */
    public static class RpstViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nickname;
        TextView time;
        TextView content;

        public RpstViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.dtl_rpst_item_img);
            nickname = view.findViewById(R.id.dtl_rpst_item_title_tv);
            time = view.findViewById(R.id.dtl_rpst_item_time_tv);
            content = view.findViewById(R.id.tl_item_poster_content_tv);
        }
    }
}
