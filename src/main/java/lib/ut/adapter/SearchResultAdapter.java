/*
 * Binds one mixed search result into a row that holds three alternative layouts: article,
 * opportunity and role. bindItem hides all three, picks the result type from the item, then shows
 * and fills just one of them. getLabelWithColon builds the field labels for the role layout. Area
 * names and currency codes are looked up through the shared GlConfig instance.
 */
package lib.ut.adapter;

import lib.ut.R;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import lib.ut.adapter.holder.NewsItemHolder;
import lib.ut.model.IndexNewsModel;
import lib.ut.model.config.GlConfig;
import lib.ut.ui.ProfileBinder;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.network.image.renderer.CircleRenderer;
import lib.ys.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchResultAdapter extends BaseItemAdapter<IndexNewsModel, NewsItemHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_search;
    }

    @Override
    protected void bindItem(int position, NewsItemHolder holder) {
        IndexNewsModel item = getItem(position);

        // Hiding all three first keeps a recycled row from still showing the layout of the result
        // it displayed before.
        holder.getArticleLayout().setVisibility(View.GONE);
        holder.getRoleLayout().setVisibility(View.GONE);
        holder.getOpportunityLayout().setVisibility(View.GONE);

        String type = item.getString(IndexNewsModel.IndexNewsModelField.shop_type);
        // shop_type is used when it is present; only a null or empty shop_type falls back to
        // search_type.
        if (type == null || type.equals("")) {
            type = item.getString(IndexNewsModel.IndexNewsModelField.search_type);
        }

        // The literal is on the left, so a null type, with both fields missing, falls through to
        // the role branch without an exception.
        if ("article".equals(type)) {

            //文章
            holder.getArticleLayout().setVisibility(View.VISIBLE);

            holder.getTitleText().setText(item.getString(IndexNewsModel.IndexNewsModelField.title));
            //1. 标签
            String str = item.getString(IndexNewsModel.IndexNewsModelField.tags);
            // Tags are shown as one comma-joined line in the first tag view, and the other two
            // views always stay hidden. A tag string that is not a JSON array leaves all three
            // hidden.
            holder.getTag1Text().setVisibility(View.GONE);
            holder.getTag2Text().setVisibility(View.GONE);
            holder.getTag3Text().setVisibility(View.GONE);

            JSONArray arr = null;
            try {
                arr = new JSONArray(str);

                if (arr != null && arr.length() > 0) {
                    holder.getTag1Text().setVisibility(View.VISIBLE);
                    String s = arr.getString(0);
                    // For example, ["a","b"] becomes "a,b".
                    for (int i = 1, m = arr.length(); i < m; ++i) {
                        s += "," + arr.getString(i);
                    }
                    holder.getTag1Text().setText(s);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            //2. 浏览量
            int views = item.getInt(IndexNewsModel.IndexNewsModelField.views);
            // A zero or negative count hides the views label.
            if (views > 0) {
                holder.getViewsText().setVisibility(View.VISIBLE);
                holder.getViewsText().setText(getContext().getString(R.string.str_views_count, String.valueOf(views)));
            } else {
                holder.getViewsText().setVisibility(View.GONE);
            }
            //3. 界面右侧的图片
            if (!TextUtils.isEmpty(item.getString(IndexNewsModel.IndexNewsModelField.image))) {
                holder.getInfoImage().setVisibility(View.VISIBLE);
                ProfileBinder.loadAvatarCircle(holder.getInfoImage(), item.getString(IndexNewsModel.IndexNewsModelField.image));
            } else {
                holder.getInfoImage().setVisibility(View.GONE);
            }

        } else if ("opportunity".equals(type)) {

            //找机会
            holder.getOpportunityLayout().setVisibility(View.VISIBLE);

            //项目名称
            holder.getProjectTitleText().setText(item.getString(IndexNewsModel.IndexNewsModelField.att_name));

            //优选图标
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_youxuan);
            // setCompoundDrawables does not size the drawable itself, so its bounds are set to its
            // minimum size first. Without bounds the icon would be drawn with an empty area.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            holder.getProjectTitleText().setCompoundDrawables(null, null, drawable, null);

            //投资类型
            String typeName = item.getString(IndexNewsModel.IndexNewsModelField.new_s_type_name);
            holder.getInvestText().setText(typeName);

            //目标区域
            String areas = item.getString(IndexNewsModel.IndexNewsModelField.country_id);

            // country_id is a comma-separated list of ids. For example, "3,7" splits into
            // {"3","7"}, GlConfig maps each id to a name, and the text becomes "name3 name7 " with
            // a trailing space.
            if (!StringUtils.isEmpty(areas)) {
                String[] ids = areas.split(",");
                String[] names = GlConfig.getInstance().getNames(ids);
                String text = "";
                for (int j = 0, m = names.length; j < m; ++j) {
                    text += names[j] + " ";
                }
                holder.getTargetAreaText().setText(text);
            } else {
                // Empty ids clear the text, so a recycled row does not keep the previous result's
                // areas.
                holder.getTargetAreaText().setText("");
            }

            //项目状态
            int att_status = item.getInt(IndexNewsModel.IndexNewsModelField.att_status);
            // The yellow background is set before the status check, so only the fallback case
            // switches to gray, and a row that was gray before is reset.
            holder.getStateText().setBackgroundResource(R.drawable.bg_yellow_bg_yellow_border_big);
            // A status of 0 shows the in-progress text and 1 shows the done text. Any other value
            // shows the deprecated text on the gray background.
            if (att_status == 0) {
                holder.getStateText().setText(R.string.state_doing);
            } else if (att_status == 1) {
                holder.getStateText().setText(R.string.state_done);
            } else {
                holder.getStateText().setText(R.string.state_deprecated);
                holder.getStateText().setBackgroundResource(R.drawable.bg_gray_bg_yellow_border_big);
            }

            String moneyId = item.getString(IndexNewsModel.IndexNewsModelField.money_id);
            // The currency code is looked up before the empty check, but it is used only when
            // moneyId is non-empty.
            String moneyCode = GlConfig.getInstance().getCurrencyCode(moneyId);
            if (TextUtils.isEmpty(moneyId)) {
                holder.getMoneyLabel().setVisibility(View.GONE);
                holder.getMoneyText().setVisibility(View.GONE);
            } else {
                holder.getMoneyLabel().setVisibility(View.VISIBLE);
                holder.getMoneyText().setVisibility(View.VISIBLE);
                String amount = item.getString(IndexNewsModel.IndexNewsModelField.inv_money);
                //投资金额为-1时显示默认文案
                if ("-1".equals(amount)) {
                    holder.getMoneyText().setText(R.string.publish_att_demand_amount);
                } else {
                    // Shows the amount and the currency code separated by two spaces, e.g. "500
                    // USD".
                    holder.getMoneyText().setText(amount + "  " + moneyCode);
                }
            }


        } else {
            // This branch covers every type other than article and opportunity. The service-area
            // row is hidden here and shown again only for user_type 200.
            holder.getRoleLayout().setVisibility(View.VISIBLE);
            holder.getServiceAreaLayout().setVisibility(View.GONE);
            //按照服务商、主题园区角色的搜索结果的正常显示（优质认证标识、头像、昵称、地址）
            int user_type = item.getInt(IndexNewsModel.IndexNewsModelField.user_type);
            int state = item.getInt(IndexNewsModel.IndexNewsModelField.state);
            // The verification icon is chosen from the numeric state by ProfileBinder.
            ProfileBinder.setVerifyIcon(holder.getCheckStateText(), state);

            //头像框
            int logoId = R.drawable.ic_avatar_def;

            //名称 + 图标
            String affUserName = item.getString(IndexNewsModel.IndexNewsModelField.name);
            //英文名
            if (TextUtils.isEmpty(affUserName)) {
                // The English name is used only when the regular name is empty.
                affUserName = item.getString(IndexNewsModel.IndexNewsModelField.name_en);
            }
            holder.getUserNameText().setText(affUserName);

            // This icon is sized the same way as in the opportunity branch, for the same reason.
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_youxuan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            holder.getUserNameText().setCompoundDrawables(null, null, drawable, null);


            //地址
            String address = item.getString(IndexNewsModel.IndexNewsModelField.address);
            if (TextUtils.isEmpty(address)) {
                holder.getAddressLayout().setVisibility(View.GONE);
            } else {
                holder.getAddressLayout().setVisibility(View.VISIBLE);
                holder.getAddressText().setText(address);
            }
            // The address label is set even when the address layout is hidden.
            holder.getAddressLabel().setText(getLabelWithColon(R.string.address));

            // Only user types 200, 700 and 600 set the role tag text and decide the middle row.
            // The placeholder logo stays the default avatar except for 700 and 600, which replace
            // it with the embassy and park icons.
            if (user_type == 200) {
                //服务范围
                String country = item.getString(IndexNewsModel.IndexNewsModelField.service_country);
                // The service country string is shown as it arrives, and an empty value hides the
                // whole service-area row.
                if (TextUtils.isEmpty(country)) {
                    holder.getServiceAreaLayout().setVisibility(View.GONE);
                } else {
                    holder.getServiceAreaLayout().setVisibility(View.VISIBLE);
                    holder.getServiceAreaText().setText(country);
                }
                String middleText;
                middleText = item.getString(IndexNewsModel.IndexNewsModelField.company_name);
                Log.e("dev", "company_type " + middleText);
                if (TextUtils.isEmpty(middleText)) {
                    holder.getMiddleLayout().setVisibility(View.GONE);
                } else {
                    holder.getMiddleLayout().setVisibility(View.VISIBLE);
                    holder.getServiceTypeText().setText(middleText);
                }
                holder.getServiceTypeLabel().setText(getLabelWithColon(R.string.company_type));
                holder.getServiceAreaLabel().setText(getLabelWithColon(R.string.service_area));
                holder.getRoleTag().setText("海外服务商");
            } else if (user_type == 700) {
                //使馆

                logoId = R.drawable.ic_gov_logo;

                // Embassy results have no middle row.
                holder.getMiddleLayout().setVisibility(View.GONE);

                holder.getRoleTag().setText("精选驻华使馆");

            } else if (user_type == 600) {
                //主题园区

                logoId = R.drawable.ic_park_logo;

                //园区类型
                holder.getServiceTypeLabel().setText(getLabelWithColon(R.string.park_type));
                String middleText;

                middleText = item.getString(IndexNewsModel.IndexNewsModelField.park_type);

                // An empty park type hides the middle row. When it is present, its text goes into
                // the same view the service-provider branch uses for the company name.
                if (TextUtils.isEmpty(middleText)) {
                    holder.getMiddleLayout().setVisibility(View.GONE);
                } else {
                    holder.getMiddleLayout().setVisibility(View.VISIBLE);
                    holder.getServiceTypeText().setText(middleText);
                }
                holder.getRoleTag().setText("海外优质园区");
            }
            //头像
            holder.getUserLogo()
                    .url(item.getString(IndexNewsModel.IndexNewsModelField.logo_url))
                    .renderer(new CircleRenderer(0))
                    .placeHolder(logoId)//默认logo
                    .load();
        }


    }

    /**
     * Appends a full-width colon to a string resource, e.g. "Address" becomes "Address：". It
     * supplies every label in the role layout.
     */
    public String getLabelWithColon(int strId) {
        return getContext().getString(strId) + "：";
    }
}
