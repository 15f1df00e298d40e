/*
 * Binds PublishDemand items to index-page cards whose title icon depends on the adapter's type
 * ("att", "inv" or "sev"). Each card shows the title, a service-type name, target-area country
 * names, a status badge, and an amount with a currency code or a fixed text.
 */
package lib.ut.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import lib.ut.R;
import lib.ut.adapter.holder.ProjectHolder;
import lib.ut.model.PublishDemand;
import lib.ut.model.PublishDemand.PublishDemandField;
import lib.ut.model.config.GlConfig;
import lib.ut.model.config.RegionConfig;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.util.StringUtils;

public class PublishDemandIndexAdapter extends BaseItemAdapter<PublishDemand, ProjectHolder> {
    /**
     * Defaults to "att", but the only constructor overwrites it. A null or unknown argument
     * matches no branch in bindItem, so the title icon is left unset.
     */
    String type = "att";
    public PublishDemandIndexAdapter(String type) {
        this.type = type;
    }
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_publish_demand_index;
    }

    @Override
    protected void bindItem(int position, final ProjectHolder h) {
        PublishDemand demand = getItem(position);
        // Each type string picks a different icon background. The comparisons put the literal
        // first, so a null type cannot throw here.
        if("att".equals(type)) {
            h.getTitleIcon().setBackground(getContext().getDrawable(R.mipmap.ic_overseas_att));
        } else if("inv".equals(type)) {
            h.getTitleIcon().setBackground(getContext().getDrawable(R.mipmap.ic_overseas_invest));
        } else if("sev".equals(type)) {
            h.getTitleIcon().setBackground(getContext().getDrawable(R.mipmap.ic_overseas_project));
        }
        h.getTitle().setText(demand.getString(PublishDemandField.att_name));
        
        // RegionConfig maps the new_s_type id to the name shown in the invest field.
        String s_typeID = demand.getString(PublishDemandField.new_s_type);
        String s_typeName = RegionConfig.getInstance().getNameById(s_typeID);
        h.getInvest().setText(s_typeName);
        String countryId = demand.getString(PublishDemandField.country_id);
        Log.e("dbg", "countryId " + countryId);
        if(!StringUtils.isEmpty(countryId)) {
            // country_id is comma-separated: "3,7" gives two names, each followed by a space. An
            // empty value clears the text.
            String[] ids = countryId.split(",");
            String[] names = GlConfig.getInstance().getNames(ids);
            String nameString = "";
            for(String name: names) {
                nameString+=(name +" ");
            }
            Log.e("dbg", "names " + nameString);
            h.getTargetArea().setText(nameString);
        } else {
            h.getTargetArea().setText("");
        }
        int state = demand.getInt(PublishDemandField.att_status);
        // The background is reset to yellow first, so a recycled badge grayed earlier returns to
        // yellow unless this row's state is also outside 0 and 1.
        h.getState().setBackgroundResource(R.drawable.bg_yellow_bg_yellow_border_big);
        // 0 shows state_doing, 1 shows state_done, and every other value shows state_deprecated
        // with the gray background.
        if(state==0){
            h.getState().setText(R.string.state_doing);
        }else if(state==1){
            h.getState().setText(R.string.state_done);
        } else {
            h.getState().setText(R.string.state_deprecated);
            h.getState().setBackgroundResource(R.drawable.bg_gray_bg_yellow_border_big);
        }
        
        String moneyId = demand.getString(PublishDemandField.money_id);
        String moneyName = GlConfig.getInstance().getCurrencyCode(moneyId);
        // An empty money_id hides the coin line entirely. Otherwise it shows inv_money with the
        // currency code GlConfig maps money_id to.
        if(TextUtils.isEmpty(moneyId)) {
            h.getCoin().setVisibility(View.GONE);
        } else {
            h.getCoin().setVisibility(View.VISIBLE);
            String invMoney = demand.getString(PublishDemandField.inv_money);
            // An inv_money of "-1" shows the fixed publish_att_demand_amount text instead of a
            // number.
            if("-1".equals(invMoney)) {   
                h.getCoin().setText(R.string.publish_att_demand_amount);
            } else {
                // For example, inv_money "500" with code "USD" shows "500  USD", with two spaces
                // between them.
                h.getCoin().setText(invMoney + "  " +moneyName);//显示需求方报价
            }
        }
    }

}
