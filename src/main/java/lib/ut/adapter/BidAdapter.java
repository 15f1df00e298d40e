/*
 * Binds one bid per row. It shows the offer amount with the CNY coin symbol appended, the
 * cooperation order count and the praise count. The bidder's name and avatar come from the Profile
 * nested under user_info.
 */
package lib.ut.adapter;

import lib.ut.R;
import lib.ut.adapter.holder.BidHolder;
import lib.ut.model.Bid;
import lib.ut.model.Profile;
import lib.ut.ui.ProfileBinder;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.util.res.ResUtil;

public class BidAdapter extends BaseItemAdapter<Bid, BidHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_bid;
    }

    @Override
    protected void bindItem(int position, BidHolder holder) {
        Bid item = getItem(position);
        // 报价(CNY)
        holder.getOfferText().setText(item.getString(Bid.BidField.amount_rmb) + ResUtil.getString(R.string.coin_symbol_cny));
        // 合作单数
        holder.getOrderCountText().setText(item.getString(Bid.BidField.order_num));
        // 获得好评
        holder.getGoodCountText().setText(item.getString(Bid.BidField.high_praise_num));
        // 用户信息
        Profile ui = (Profile) item.getObject(Bid.BidField.user_info);
        // 名称
        holder.getNameText().setText(ui.getString(Profile.ProfileField.real_name));
        // 头像
        ProfileBinder.loadAvatar(holder.getAvatar(), ui.getString(Profile.ProfileField.header_url));
        // Both the select control and the offer text are registered with this row's position, so
        // the base adapter reports a click on either view for the same bid.
        setOnViewClickListener(position, holder.getSelect());
        setOnViewClickListener(position, holder.getOfferText());
    }
}
