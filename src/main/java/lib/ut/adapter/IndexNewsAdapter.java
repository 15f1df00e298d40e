/*
 * Binds a mixed home feed into UserCardHolder rows. The shop_type field picks one of three
 * layouts: article, opportunity, or any other value for a user or organisation card. bindItem
 * first hides all three layouts and then reveals only the one that matches, so a recycled row
 * never shows two at once. The GlConfig singleton supplies country names and currency codes. Role
 * cards load their logo with a placeholder picked by user_type, and formatLabel adds a trailing
 * colon to each caption.
 */
package lib.ut.adapter;

import lib.ut.R;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import lib.ut.adapter.holder.UserCardHolder;
import lib.ut.model.IndexNewsModel;
import lib.ut.model.IndexNewsModel.IndexNewsModelField;
import lib.ut.model.config.GlConfig;
import lib.ut.ui.ProfileBinder;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.network.image.option.ImageDisplayOption;
import lib.ys.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class IndexNewsAdapter extends BaseItemAdapter<IndexNewsModel, UserCardHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_utou_index_news;
    }

    @Override
    protected void bindItem(int position, UserCardHolder holder) {
        final IndexNewsModel item = getItem(position);
        // These three layouts are hidden on every bind so the branch below alone decides which one
        // is visible.
        holder.getArticleLayout().setVisibility(View.GONE);
        holder.getRoleLayout().setVisibility(View.GONE);
        holder.getOpportunityLayout().setVisibility(View.GONE);
        // The comparison is written as "article".equals(type), so a null shop_type is safe and
        // falls through to the role-card branch.
        String type = item.getString(IndexNewsModelField.shop_type);
        if ("article".equals(type)) {//绑定文章
            holder.getArticleLayout().setVisibility(View.VISIBLE);
            holder.getTitle().setText(item.getString(IndexNewsModelField.title));
            String tags = item.getString(IndexNewsModelField.tags);
            // Tag views start hidden. Only tag1 is shown again, and it holds all tags joined by
            // commas.
            holder.getTag1().setVisibility(View.GONE);
            holder.getTag2().setVisibility(View.GONE);
            holder.getTag3().setVisibility(View.GONE);
            try {
                // Malformed tags text throws JSONException, which is caught and leaves all tag
                // views hidden; ["a","b"] shows "a,b".
                JSONArray jsonArray = new JSONArray(tags);
                if (null != jsonArray && jsonArray.length() > 0) {
                    holder.getTag1().setVisibility(View.VISIBLE);
                    String tag = jsonArray.getString(0);
                    int len = jsonArray.length();
                    for (int i = 1; i < len; i++) {
                        tag = tag + "," + jsonArray.getString(i);
                    }
                    holder.getTag1().setText(tag);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A count of zero or less hides the views text.
            int views = item.getInt(IndexNewsModelField.views);
            // Zero or a negative count hides the views text, matching the article adapters.
            if (views > 0) {
                holder.getKnowledgeViews().setVisibility(View.VISIBLE);
                holder.getKnowledgeViews().setText(getContext().getString(R.string.str_views_count, String.valueOf(views)));
            } else {
                holder.getKnowledgeViews().setVisibility(View.GONE);
            }

            // The round image is loaded only for a non-empty URL, and it is hidden otherwise.
            if (!TextUtils.isEmpty(item.getString(IndexNewsModelField.image))) {
                holder.getImage().setVisibility(View.VISIBLE);
                ProfileBinder.loadAvatarCircle(holder.getImage(), item.getString(IndexNewsModelField.image));
            } else {
                holder.getImage().setVisibility(View.GONE);
            }
        } else if ("opportunity".equals(type)) {//绑定商机
            holder.getOpportunityLayout().setVisibility(View.VISIBLE);
            holder.getProjectTitle().setText(item.getString(IndexNewsModelField.att_name));
            // setCompoundDrawables draws a drawable only after it has bounds, so the icon is given
            // its own minimum size first and then placed at the end of the title.
            Drawable top = getContext().getResources().getDrawable(R.drawable.ic_youxuan);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            holder.getProjectTitle().setCompoundDrawables(null, null, top, null);
            //投资类型
            String investStr = item.getString(IndexNewsModelField.new_s_type_name);
            holder.getInvest().setText(investStr);
            //目标地区
            String st = item.getString(IndexNewsModelField.country_id);
            // country_id is a comma-separated id list. The ids are mapped to names through
            // GlConfig and joined with a trailing space, so two ids give "NameA NameB ". An empty
            // field clears it.
            if (!StringUtils.isEmpty(st)) {
                // Each id is passed through as split, with no trimming, so "1, 2" looks up "1" and
                // " 2".
                String[] ids = st.split(",");
                String[] names = GlConfig.getInstance().getNames(ids);
                String targetArea = "";
                for (String i : names) {
                    targetArea += i + " ";
                }
                holder.getTargetArea().setText(targetArea);
            } else {
                holder.getTargetArea().setText("");
            }
            //状态
            int state = item.getInt(IndexNewsModelField.att_status);
            // The yellow background is set again on each bind because the deprecated case below
            // swaps it for gray, and a recycled row would otherwise keep the gray.
            holder.getProjectState().setBackgroundResource(R.drawable.bg_yellow_bg_yellow_border_big);
            // att_status 0 shows the in-progress text and 1 shows done. Any other value, including
            // negatives, shows deprecated on a gray background.
            if (state == 0) {
                holder.getProjectState().setText(R.string.state_doing);
            } else if (state == 1) {
                holder.getProjectState().setText(R.string.state_done);
            } else {
                holder.getProjectState().setText(R.string.state_deprecated);
                holder.getProjectState().setBackgroundResource(R.drawable.bg_gray_bg_yellow_border_big);
            }
            //金额
            String moneyId = item.getString(IndexNewsModelField.money_id);
            // The currency code is looked up before the empty check, so GlConfig also receives an
            // empty money_id.
            String currencyCode = GlConfig.getInstance().getCurrencyCode(moneyId);
            // An empty money_id hides both money views. Any other value shows them.
            if (TextUtils.isEmpty(moneyId)) {
                holder.getMoneyTv().setVisibility(View.GONE);
                holder.getMoney().setVisibility(View.GONE);
            } else {
                holder.getMoneyTv().setVisibility(View.VISIBLE);
                holder.getMoney().setVisibility(View.VISIBLE);
                String moneyValue = item.getString(IndexNewsModelField.inv_money);
                // With inv_money "500" the text is "500" followed by two spaces and the currency
                // code; the value "-1" shows the demand-amount text instead.
                if ("-1".equals(moneyValue)) {//如果金额是-1，就显示需求
                    holder.getMoney().setText(R.string.publish_att_demand_amount);
                } else {
                    holder.getMoney().setText(moneyValue + "  " + currencyCode);
                }
            }
        } else {//注册用户、园区、海外用户、政府
            holder.getRoleLayout().setVisibility(View.VISIBLE);
            // The service area block starts hidden and is reopened only for user_type 200 when
            // service_country is non-empty.
            holder.getServiceAreaLayout().setVisibility(View.GONE);
            int user_type = item.getInt(IndexNewsModelField.user_type);
            ProfileBinder.setVerifyIcon(holder.getCheckState(), item.getInt(IndexNewsModelField.state));
            // This is the default placeholder. Embassy (700) and park (600) types replace it
            // before the logo loads at the end of this branch.
            int place_holder = R.drawable.ic_avatar_def;
            String name = item.getString(IndexNewsModelField.name);
            // An empty name falls back to the English name, which may itself be empty.
            if (TextUtils.isEmpty(name)) {
                name = item.getString(IndexNewsModelField.name_en);
            }
            holder.getUserName().setText(name);
            //推荐小标签
            Drawable top = getContext().getResources().getDrawable(R.drawable.ic_youxuan);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            holder.getUserName().setCompoundDrawables(null, null, top, null);
            String address = item.getString(IndexNewsModelField.address);
            // An empty address hides the whole address block rather than showing a blank value.
            if (TextUtils.isEmpty(address)) {
                holder.getAddressLayout().setVisibility(View.GONE);
            } else {
                holder.getAddressLayout().setVisibility(View.VISIBLE);
                holder.getUserAddress().setText(address);
            }

            holder.getUserTvAddress().setText(formatLabel(R.string.address));
            // Only user types 200, 700 and 600 get extra fields and a role tag. Any other type is
            // bound only with the name, verify icon, address and logo.
            if (user_type == 200) {//海外服务商
                String serviceArea = item.getString(IndexNewsModelField.service_country);
                if (TextUtils.isEmpty(serviceArea)) {
                    holder.getServiceAreaLayout().setVisibility(View.GONE);
                } else {
                    holder.getServiceAreaLayout().setVisibility(View.VISIBLE);
                    holder.getUserServiceArea().setText(serviceArea);
                }
                // company_name fills the service-type value, and the middle block is hidden when
                // it is empty.
                String companyType = item.getString(IndexNewsModelField.company_name);
                Log.e("IndexNews", "company_type " + companyType);
                if (TextUtils.isEmpty(companyType)) {
                    holder.getMiddleLayout().setVisibility(View.GONE);
                } else {
                    holder.getMiddleLayout().setVisibility(View.VISIBLE);
                    holder.getUserServiceType().setText(companyType);
                }
                holder.getUserTvServiceType().setText(formatLabel(R.string.company_type));
                holder.getUserTvServiceArea().setText(formatLabel(R.string.service_area));
                holder.getTypeRoleTag().setText("海外服务商");
            } else if (user_type == 700) {//驻华使馆
                place_holder = R.drawable.ic_gov_logo;
                holder.getMiddleLayout().setVisibility(View.GONE);
                holder.getTypeRoleTag().setText("精选驻华使馆");
            } else if (user_type == 600) {//园区
                place_holder = R.drawable.ic_park_logo;
                // The park-type caption is set even when the value is empty, because only the
                // middle block's visibility depends on park_type.
                holder.getUserTvServiceType().setText(formatLabel(R.string.park_type));
                String parkType = item.getString(IndexNewsModelField.park_type);
                if (TextUtils.isEmpty(parkType)) {
                    holder.getMiddleLayout().setVisibility(View.GONE);
                } else {
                    holder.getMiddleLayout().setVisibility(View.VISIBLE);
                    holder.getUserServiceType().setText(parkType);
                }
                holder.getTypeRoleTag().setText("海外优质园区");
            }
            // The logo loads with the placeholder chosen above, so embassies and parks show their
            // own placeholder while the image loads or when it is missing.
            holder.getUserLogo().url(item.getString(IndexNewsModelField.logo_url))
                    .option(new ImageDisplayOption(0))
                    .placeHolder(place_holder)
                    .load();
        }
    }

    /**
     * 为组件中的标签添加冒号
     *
     * @param contentResId StringResId
     * @return string
     */
    public String formatLabel(int contentResId) {
        // Adds a full-width colon to the resource text, so a resource reading "Address" becomes
        // "Address："; the role-card captions use it.
        return getContext().getString(contentResId) + "：";
    }
}
