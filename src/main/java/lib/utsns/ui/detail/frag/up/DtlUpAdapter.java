/*
 * Shows a post's likers (UpBean) as rows with an avatar and a nickname, and reports taps to two
 * optional listeners. setUps copies the given list into the adapter's own list and redraws every
 * row. onBindViewHolder stores each row's position as the item view's tag, and the shared row
 * click handler reads it back to find the bean. Avatar and nickname taps go to UpClickListener and
 * whole-row taps go to UpItemClickListener; if the matching listener is unset, the tap does
 * nothing.
 */
package lib.utsns.ui.detail.frag.up;

import lib.utsns.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import lib.utsns.common.util.FrescoUtil;
import lib.utsns.net.bean.UpBean;

public class DtlUpAdapter extends RecyclerView.Adapter<DtlUpAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Adapter-owned copy of the rows; only setUps replaces its contents.
     */
    private ArrayList<UpBean> upList = new ArrayList<>();

    private UpItemClickListener itemClickListener = null;
    public UpClickListener      clickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.dtl_up_item_layout, null);
        // One adapter instance handles every row click, and it tells rows apart by the tag set
        // during binding.
        view.setOnClickListener(DtlUpAdapter.this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Rebinding overwrites the tag, so a recycled view reports the row it shows now; a view
        // moved from row 3 to row 17 reports 17.
        holder.itemView.setTag(position);
        final UpBean up = upList.get(position);

        FrescoUtil.loadImage(up.getUser().getHeader_s_url(), holder.avatar);
        holder.nickname.setText(up.getUser().getNickname());

        // New listeners are made on every bind so each captures this row's bean. clickListener is
        // read at tap time, so a listener set after binding still receives taps.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAvatarClick(v, up);
                }
            }
        });

        holder.nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onNameClick(v, up);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return upList.size();
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // Unboxes the Integer tag set in onBindViewHolder and uses it as an index into upList
            // as it is at tap time.
            int position = (int) view.getTag();
            itemClickListener.onItemClick(view, position, upList.get(position));
        }
    }

    public void setUps(ArrayList<UpBean> ups) {
        // Null leaves the current rows untouched, while an empty list clears them. The contents
        // are copied, so later edits to the caller's list only show after another setUps call.
        if (ups != null) {
            this.upList.clear();
            this.upList.addAll(ups);
            notifyDataSetChanged();
        }
    }

    public interface UpItemClickListener {
        void onItemClick(View view, int position, UpBean model);
    }

    public void setItemClickListener(UpItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface UpClickListener {
        void onAvatarClick(View view, UpBean model);

        void onNameClick(View view, UpBean model);
    }

    public void setClickListener(UpClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView         nickname;

        public ViewHolder(View convertView) {
            super(convertView);
            avatar = (SimpleDraweeView) convertView.findViewById(R.id.dtl_up_item_img);
            nickname = (TextView) convertView.findViewById(R.id.dtl_up_item_title_tv);
        }
    }
}
