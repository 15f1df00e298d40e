/*
 * Binds UTouUser items to rows with four generic text rows (first, second, third, bottom), whose
 * titles and contents depend on user_style. Every bind hides all four rows, shows the name, and
 * checks that user_style lies between 0 and 1000, using the constructor's default otherwise.
 * Address and intro fill the third and bottom rows for every style. A branch for company (1),
 * government (2), government service (4), park (3) or any other value then fills or relabels rows
 * and picks the logo placeholder before the image loads.
 */
package lib.ut.adapter;

import lib.ut.R;
import android.text.TextUtils;
import android.view.View;

import lib.ut.adapter.holder.UserHolder;
import lib.ut.model.UTouUser;
import lib.ut.model.config.GlConfig;
import lib.ut.ui.FormatUtil;
import lib.ut.ui.ProfileBinder;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.network.image.option.ImageDisplayOption;

public class UTouUserNewAdapter extends BaseItemAdapter<UTouUser, UserHolder> {
    /**
     * Used in place of a user_style the server sends outside 0 to 1000.
     */
    private int defaultStyle = 0;

    public UTouUserNewAdapter(int defaultStyle) {
        this.defaultStyle = defaultStyle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_utou_user_new;
    }

    @Override
    protected void bindItem(int position, UserHolder holder) {
        UTouUser item = getItem(position);
        // All four rows are hidden first so a recycled row never shows fields of the previous
        // item; each is shown again only where a value below has text.
        holder.getFirstLayout().setVisibility(View.GONE);
        holder.getSecondLayout().setVisibility(View.GONE);
        holder.getThirdLayout().setVisibility(View.GONE);
        holder.getBottomLayout().setVisibility(View.GONE);

        int user_style = item.getInt(UTouUser.UTouUserField.user_style);
        ProfileBinder.setVerifyIcon(holder.getCheckStateText(), item.getInt(UTouUser.UTouUserField.state));
        // For example, -1 or 1001 becomes defaultStyle, and that value then chooses the branch
        // below.
        if (user_style < 0 || user_style > 1000) {//服务器端的值错误
            user_style = defaultStyle;
        }

        int placeholderResource = R.drawable.ic_avatar_def;
        String name = item.getString(UTouUser.UTouUserField.name);
        if (TextUtils.isEmpty(name)) {
            name = item.getString(UTouUser.UTouUserField.name_en);
        }
        holder.getNameText().setText(name);

        String address = item.getString(UTouUser.UTouUserField.address);
        // Blankness is judged by FormatUtil.isBlank here, while some branches below test with
        // TextUtils.isEmpty instead.
        if (FormatUtil.isBlank(address)) {
            holder.getThirdLayout().setVisibility(View.GONE);
        } else {
            holder.getThirdLayout().setVisibility(View.VISIBLE);
            holder.getThirdText().setText(address);
        }
        // The title is set even when the row is hidden; the other-user branch may replace it with
        // the interested-services label.
        holder.getThirdTitle().setText(getLabel(R.string.address));

        String intro = item.getString(UTouUser.UTouUserField.intro);
        if (FormatUtil.isBlank(intro)) {
            holder.getBottomLayout().setVisibility(View.GONE);
        } else {
            holder.getBottomLayout().setVisibility(View.VISIBLE);
            holder.getBottomText().setText(intro);
        }

        // Company rows show company_name under the company-type label and country_name under the
        // service-area label, each only when it is not blank.
        if (user_style == 1) {//1.公司
            String company_name = item.getString(UTouUser.UTouUserField.company_name);
            if (FormatUtil.isBlank(company_name)) {
                holder.getFirstLayout().setVisibility(View.GONE);
            } else {
                holder.getFirstLayout().setVisibility(View.VISIBLE);
                holder.getFirstTitle().setText(getLabel(R.string.company_type));
                holder.getFirstText().setText(company_name);
            }
            String countryName = item.getString(UTouUser.UTouUserField.country_name);
            if (FormatUtil.isBlank(countryName)) {
                holder.getSecondLayout().setVisibility(View.GONE);
            } else {
                holder.getSecondLayout().setVisibility(View.VISIBLE);
                holder.getSecondTitle().setText(getLabel(R.string.service_area));
                holder.getSecondText().setText(countryName);
            }
        } else if (user_style == 2) {//2.政府机构
            placeholderResource = R.drawable.ic_gov_logo;
            if (!TextUtils.isEmpty(intro)) {
                holder.getBottomLayout().setVisibility(View.VISIBLE);
                holder.getBottomTitle().setText(getLabel(R.string.governmental_functions));//政府职能
            }
            String type = item.getString(UTouUser.UTouUserField.type);
            if (FormatUtil.isBlank(type)) {
                holder.getFirstLayout().setVisibility(View.GONE);
            } else {
                holder.getFirstLayout().setVisibility(View.VISIBLE);
                holder.getFirstTitle().setText(getLabel(R.string.ministries_and_commissions));//政府机构
                holder.getFirstText().setText(type);
            }
        } else if (user_style == 4) {//4.政府服务机构

            placeholderResource = R.drawable.ic_gov_logo;
            // As with style 2, the bottom block is made visible only when intro has text.
            if (!FormatUtil.isBlank(intro)) {
                holder.getBottomLayout().setVisibility(View.VISIBLE);
            }
        } else if (user_style == 3) {//3.园区
            placeholderResource = R.drawable.ic_park_logo;
            if (!TextUtils.isEmpty(intro)) {
                holder.getBottomLayout().setVisibility(View.VISIBLE);
                holder.getBottomTitle().setText(getLabel(R.string.park_introduction));//园区简介
            }
            String type = item.getString(UTouUser.UTouUserField.type);
            if (FormatUtil.isBlank(type)) {
                holder.getFirstLayout().setVisibility(View.GONE);
            } else {
                holder.getFirstLayout().setVisibility(View.VISIBLE);
                holder.getFirstTitle().setText(getLabel(R.string.park_type));//园区类型
                holder.getFirstText().setText(type);
            }
        } else {//0 及其它 暂按普通用户处理
            // Other users show the type as an industry name looked up through GlConfig, and count
            // the literal string "null" as empty for both interest fields.
            String type = item.getString(UTouUser.UTouUserField.type);
            if (TextUtils.isEmpty(type)) {
                holder.getFirstLayout().setVisibility(View.GONE);
            } else {
                holder.getFirstLayout().setVisibility(View.VISIBLE);
                holder.getFirstTitle().setText(getLabel(R.string.industry));//行业
                type = GlConfig.getInstance().getIndustryName(type);
                holder.getFirstText().setText(type);
            }
            String countries_of_interest = item.getString(UTouUser.UTouUserField.countries_of_interest);
            if (TextUtils.isEmpty(countries_of_interest) || "null".equals(countries_of_interest)) {
                holder.getSecondLayout().setVisibility(View.GONE);
            } else {
                holder.getSecondLayout().setVisibility(View.VISIBLE);
                holder.getSecondText().setText(countries_of_interest);
                holder.getSecondTitle().setText(getLabel(R.string.target_country));//目标国家
            }
            String services_of_interest = item.getString(UTouUser.UTouUserField.services_of_interest);
            if (TextUtils.isEmpty(services_of_interest) || "null".equals(services_of_interest)) {
                // This reuses the third row, so an address set above is hidden when
                // services_of_interest is empty and replaced when it has text.
                holder.getThirdLayout().setVisibility(View.GONE);
            } else {
                holder.getThirdLayout().setVisibility(View.VISIBLE);
                holder.getThirdText().setText(services_of_interest);
                holder.getThirdTitle().setText(getLabel(R.string.interested_services));//感兴趣的服务
            }
        }
        // The placeholder chosen by the branch above is shown until the logo URL loads.
        holder.getLogo().url(item.getString(UTouUser.UTouUserField.logo_url))
                .option(new ImageDisplayOption(0))
                .placeHolder(placeholderResource)
                .load();
    }


    /**
     * Appends a full-width colon to the resource string, for use as a row title.
     */
    public String getLabel(int resId) {
        return getContext().getString(resId) + "：";
    }
}
