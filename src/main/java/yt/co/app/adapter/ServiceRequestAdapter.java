/*
 * Fills each business-order row with title, description, creation time, a bid status label and a
 * mode badge. Text language follows ConfigPrefs: Chinese reads title and desc, while any other
 * setting reads title_en and prefers desc_translate, falling back to desc when that is empty.
 * Every bind first hides both status views and the badge, then shows at most one status view, so a
 * recycled row never keeps an earlier item's state.
 */
package yt.co.app.adapter;

import android.widget.TextView;

import lib.ut.adapter.holder.DemandHolder;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.model.BizOrder;
import lib.ut.ui.UiUtil;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.util.StringUtils;
import lib.ys.fit.FitUtil;
import lib.ys.util.view.ViewVisibility;

import yt.co.app.R;

public class ServiceRequestAdapter extends BaseItemAdapter<BizOrder, DemandHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_service_request;
    }

    @Override
    protected void bindItem(int position, DemandHolder holder) {
        BizOrder demand = getItem(position);

        FitUtil.fit(holder.getTranslateLayout());

        if (ConfigPrefs.getInstance().isChinese()) {
            holder.getDesc().setText(demand.getString(BizOrder.BizOrderField.desc));
            holder.getTitle().setText(demand.getString(BizOrder.BizOrderField.title));
        }else {
            //先判断英文数据是否存在  没有就默认显示中文
            if (StringUtils.isEmpty(demand.getString(BizOrder.BizOrderField.desc_translate))){
                holder.getDesc().setText(demand.getString(BizOrder.BizOrderField.desc));
            }else {
                holder.getDesc().setText(demand.getString(BizOrder.BizOrderField.desc_translate));
            }

            // Unlike the description, the title has no fallback in this branch and always reads
            // title_en.
            holder.getTitle().setText(demand.getString(BizOrder.BizOrderField.title_en));
        }

        holder.getTime().setText(demand.getString(BizOrder.BizOrderField.c_time));

        TextView left_status = holder.getStatusLeft();
        TextView right_status = holder.getStatusRight();

        // Both status views start hidden; a status outside 0 to 3 matches no case and leaves the
        // row with no status label at all.
        goneView(left_status);
        goneView(right_status);

        switch (demand.getInt(BizOrder.BizOrderField.business_demand_status)) {
            // Status 0 alone uses the left view, with the yellow background; 1 and 2 use the right
            // view in purple, and 3 uses the right view in gray.
            case 0:

                left_status.setText(R.string.bid);
                showView(left_status);

                left_status.setBackgroundResource(R.drawable.demand_btn_bg_selector_yellow);
                break;

            case 1:

                right_status.setBackgroundResource(R.drawable.demand_btn_bg_selector_purple);
                right_status.setText(R.string.bid_in_progress);
                showView(right_status);
                break;

            case 2:

                right_status.setBackgroundResource(R.drawable.demand_btn_bg_selector_purple);
                right_status.setText(R.string.bid_success);
                showView(right_status);

                break;
            case 3:

                right_status.setBackgroundResource(R.drawable.demand_btn_bg_selector_gray);
                right_status.setText(R.string.bid_failed);
                showView(right_status);

                break;
        }

        goneView(holder.getBadge());

        // Text and background are both set in each branch, so the badge is fully replaced on every
        // bind; a true result from UiUtil.isLargeAmount selects the experience pair.
        TextView mode = holder.getMode();
        //根据国家id显示体验或会员
        if (UiUtil.isLargeAmount(demand.getInt(BizOrder.BizOrderField.country_id))) {

            mode.setText(R.string.service_experience);
            mode.setBackgroundResource(R.mipmap.service_ic_experience);
        } else {
            mode.setText(R.string.service_member);
            mode.setBackgroundResource(R.mipmap.service_ic_member);
        }


    }
}
