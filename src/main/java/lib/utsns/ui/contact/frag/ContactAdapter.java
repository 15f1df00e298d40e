/*
 * Binds FriendBean rows to the cntcts_item_layout card, showing avatar, name, a trade line,
 * address and an optional slogan. The adapter keeps its own copy of the rows, which setFriends
 * replaces as a whole. Every row view shares the adapter as its click listener. fillItem stores
 * the row position in the view tag, and onClick reads it back to look up the bean and forward it
 * to the registered OnItemClickListener.
 */
package lib.utsns.ui.contact.frag;

import lib.utsns.R;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import lib.ut.model.config.Cu;
import lib.ut.model.config.GlConfig;
import lib.utsns.common.util.FrescoUtil;
import lib.utsns.net.bean.FriendBean;
import lib.ys.collection.OrderedMap;
import lib.ys.util.StringUtils;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder>
        implements View.OnClickListener {

    /**
     * The adapter's own list; setFriends copies into it, so later changes to the caller's list
     * show only after the next setFriends.
     */
    private ArrayList<FriendBean> friends = new ArrayList<>();
    /**
     * Stays null until setOnItemClickListener; until then clicks are ignored.
     */
    private OnItemClickListener listener = null;

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        fillItem(holder, position);
    }

    public ContactViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cntcts_item_layout, parent, false);
        // One listener serves every row; onClick tells rows apart by the tag that fillItem sets.
        itemView.setOnClickListener(this);
        return new ContactViewHolder(itemView);
    }

    public void fillItem(ContactViewHolder holder, final int position) {
        // Set again on every bind, so a recycled view's tag always matches the position it now
        // shows.
        holder.itemView.setTag(position);
        FriendBean bean = friends.get(position);

        FrescoUtil.loadImage(bean.getLogo(), holder.avatarView);
        holder.titleView.setText(bean.getName());
        String trade = "";
        // The trade line depends on user type. Types 100 and 200 use the company-type name from
        // GlConfig, 500 uses the preview_gov string, and 600 uses the park type; any other type
        // leaves the line empty.
        switch (bean.getUser_type()) {
            case 100:
            case 200:
                String type = GlConfig.getInstance().getCompanyName(bean.getCompany_type());
                // A company type with no configured name is formatted as "" rather than null.
                if(type == null) {
                    type = "";
                }
                trade = holder.tradeView.getResources().getString(R.string.cntcts_item_trade_tv, type);
                break;
            case 500:
                String gov = holder.tradeView.getResources().getString(R.string.preview_gov);
                trade = holder.tradeView.getResources().getString(R.string.cntcts_item_trade_tv, gov);
                break;
            case 600:
                String parkType = "";
                String park_type = bean.getPark_type();
                // Walks every configured park type. If several share the id, the last one wins;
                // with no match parkType stays "". A null park_type matches nothing, because
                // equals(null) is false.
                for(Cu parkBean : (OrderedMap<?, Cu>)GlConfig.getInstance().getObject(GlConfig.Key.park_type)) {
                    if(parkBean.getString(Cu.CuField.id).equals(park_type)) {
                        parkType = parkBean.getString(Cu.CuField.type);
                    }
                }
                if(parkType == null) {
                    parkType = "";
                }
                trade = holder.tradeView.getResources().getString(R.string.cntcts_item_park_tv, parkType);
                break;
            default:
                break;
        }
        holder.tradeView.setText(trade);
        String address = holder.addressView.getResources().getString(R.string.cntcts_item_address_tv, bean.getAddress());
        holder.addressView.setText(address);
        // Visibility is set in both branches because a recycled row keeps whatever the previous
        // bean left.
        if(StringUtils.isEmpty(bean.getCompany_slogan())) {
            holder.infoView.setVisibility(View.GONE);
            holder.infoTitleView.setVisibility(View.GONE);
        } else {
            holder.infoView.setVisibility(View.VISIBLE);
            holder.infoTitleView.setVisibility(View.VISIBLE);
            holder.infoView.setText(bean.getCompany_slogan());
        }
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    @Override
    public void onClick(View view) {
        if(listener != null) {
            // Reads the Integer that fillItem stored in the tag.
            int position = (Integer) view.getTag();
            listener.onItemClick(view, position, friends.get(position));
        }
    }

    public void setFriends(ArrayList<FriendBean> data) {
        // A null argument is ignored and the current rows are kept; otherwise the rows are
        // replaced and the whole list is redrawn.
        if(null != data) {
            friends.clear();
            friends.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, FriendBean bean);
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatarView;
        TextView titleView;
        TextView tradeView;
        TextView addressView;
        TextView infoView;
        TextView infoTitleView;

        /**
         * Finds each child view once per inflated row, so binding does no view lookups.
         */
        public ContactViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.cntcts_item_img);
            titleView = (TextView) itemView.findViewById(R.id.cntcts_item_title_tv);
            tradeView = (TextView) itemView.findViewById(R.id.cntcts_item_trade_tv);
            addressView = (TextView) itemView.findViewById(R.id.cntcts_item_address_tv);
            infoTitleView = (TextView) itemView.findViewById(R.id.cntcts_item_info_title_tv);
            infoView = (TextView) itemView.findViewById(R.id.cntcts_item_info_tv);
        }
    }

}
