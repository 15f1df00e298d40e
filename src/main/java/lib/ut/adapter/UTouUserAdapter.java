/*
 * Binds UTouUser items to list rows whose field labels and contents change with the user_type
 * value. Each bind first hides the park intro and service area rows. It then fills the name, type,
 * address and intro from the item. Finally a branch for company (200), government (2 or 4), park
 * (600) or any other value relabels or reuses those rows and picks the logo placeholder. The logo
 * image is loaded last with the chosen placeholder.
 */
package lib.ut.adapter;

import lib.ut.R;
import android.text.TextUtils;
import android.view.View;

import lib.ut.adapter.holder.UserHolder;
import lib.ut.model.UTouUser;
import lib.ut.model.config.GlConfig;
import lib.ut.ui.ProfileBinder;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.network.image.option.ImageDisplayOption;

public class UTouUserAdapter extends BaseItemAdapter<UTouUser, UserHolder> {
    private int defaultStyle = 0;

    public UTouUserAdapter(int defaultStyle) {
        this.defaultStyle = defaultStyle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_utou_user;
    }

    @Override
    protected void bindItem(int position, UserHolder holder) {
        UTouUser item = getItem(position);
        // Both rows start hidden on every bind so a recycled view does not keep them from the
        // previous item; later steps show them again only when there is text.
        holder.getParkIntroLayout().setVisibility(View.GONE);
        holder.getServiceAreaLayout().setVisibility(View.GONE);

        int user_type = item.getInt(UTouUser.UTouUserField.user_type);
        ProfileBinder.setVerifyIcon(holder.getCheckStateText(), item.getInt(UTouUser.UTouUserField.state));
        // Default avatar, replaced by a government or park logo in those branches below.
        int placeholderResource = R.drawable.ic_avatar_def;
        String name = item.getString(UTouUser.UTouUserField.name);
        // An empty name falls back to the English name, which may itself be empty.
        if (TextUtils.isEmpty(name)) {
            name = item.getString(UTouUser.UTouUserField.name_en);
        }
        holder.getNameText().setText(name);
        // The middle row shows the raw type by default; the company and other-user branches below
        // set it again from other fields.
        String serviceType = item.getString(UTouUser.UTouUserField.type);
        if (TextUtils.isEmpty(serviceType)) {
            holder.getMiddleLayout().setVisibility(View.GONE);
        } else {
            holder.getMiddleLayout().setVisibility(View.VISIBLE);
            holder.getServiceTypeText().setText(serviceType);
        }
        String address = item.getString(UTouUser.UTouUserField.address);
        if (TextUtils.isEmpty(address)) {
            holder.getAddressLayout().setVisibility(View.GONE);
        } else {
            holder.getAddressLayout().setVisibility(View.VISIBLE);
            holder.getAddressText().setText(address);
        }
        // With intro present, the intro row becomes visible here under the title from the layout;
        // the government and park branches only retitle it.
        String intro = item.getString(UTouUser.UTouUserField.intro);

        if (TextUtils.isEmpty(intro)) {
            holder.getParkIntroLayout().setVisibility(View.GONE);
        } else {
            holder.getParkIntroLayout().setVisibility(View.VISIBLE);
            holder.getParkIntroText().setText(intro);
        }
        // The address label is set for every item, but the other-user branch may relabel this row
        // for interested services.
        holder.getAddressLabel().setText(getLabel(R.string.address));

        // For companies the middle row shows company_name instead of type, and the service area
        // row shows service_country when it has text.
        if (user_type == 200) {//200 公司
            String serviceCountry = item.getString(UTouUser.UTouUserField.service_country);
            if (TextUtils.isEmpty(serviceCountry)) {
                holder.getServiceAreaLayout().setVisibility(View.GONE);
            } else {
                holder.getServiceAreaLayout().setVisibility(View.VISIBLE);
                holder.getServiceAreaLayout().setVisibility(View.VISIBLE);
                holder.getServiceAreaText().setText(serviceCountry);
            }
            String companyName = item.getString(UTouUser.UTouUserField.company_name);
            if (TextUtils.isEmpty(companyName)) {
                holder.getMiddleLayout().setVisibility(View.GONE);
            } else {
                holder.getMiddleLayout().setVisibility(View.VISIBLE);
                holder.getServiceTypeText().setText(companyName);
            }
            holder.getServiceTypeLabel().setText(getLabel(R.string.company_type));//公司类型
            holder.getServiceAreaLabel().setText(getLabel(R.string.service_area));//服务地区
        } else if (user_type == 2 || user_type == 4) {//2 或 4:2.政府机构 4.政府服务机构
            placeholderResource = R.drawable.ic_gov_logo;
            if (!TextUtils.isEmpty(intro)) {
                holder.getParkIntroLayout().setVisibility(View.VISIBLE);
                holder.getParkIntroTitle().setText(getLabel(R.string.governmental_functions));//政府职能
            }
            holder.getServiceAreaLayout().setVisibility(View.GONE);

            holder.getServiceTypeLabel().setText(getLabel(R.string.ministries_and_commissions));//政府机构
        } else if (user_type == 600) {//600 园区
            placeholderResource = R.drawable.ic_park_logo;
            if (!TextUtils.isEmpty(intro)) {
                holder.getParkIntroLayout().setVisibility(View.VISIBLE);
                holder.getParkIntroTitle().setText(getLabel(R.string.park_introduction));//园区简介
            }
            holder.getServiceTypeLabel().setText(getLabel(R.string.park_type));//园区类型
            holder.getServiceAreaLayout().setVisibility(View.GONE);
            holder.getServiceTypeText().setText(serviceType);
        } else {//0 及其它 暂按普通用户处理
            // Reads the same type field as above, but shows it as an industry name looked up
            // through GlConfig.
            String type = item.getString(UTouUser.UTouUserField.type);
            if (TextUtils.isEmpty(type)) {
                holder.getMiddleLayout().setVisibility(View.GONE);
            } else {
                holder.getMiddleLayout().setVisibility(View.VISIBLE);
                holder.getServiceTypeLabel().setText(getLabel(R.string.industry));//行业
                type = GlConfig.getInstance().getIndustryName(type);
                holder.getServiceTypeText().setText(type);
            }
            String countries_of_interest = item.getString(UTouUser.UTouUserField.countries_of_interest);
            // The literal string "null" counts as no value, as does an empty string.
            if (TextUtils.isEmpty(countries_of_interest) || "null".equals(countries_of_interest)) {
                holder.getServiceAreaLayout().setVisibility(View.GONE);
            } else {
                holder.getServiceAreaLayout().setVisibility(View.VISIBLE);
                holder.getServiceAreaText().setText(countries_of_interest);
                holder.getServiceAreaLabel().setText(getLabel(R.string.target_country));//目标国家
            }
            String services_of_interest = item.getString(UTouUser.UTouUserField.services_of_interest);
            if (TextUtils.isEmpty(services_of_interest) || "null".equals(services_of_interest)) {
                // This reuses the address row, so an item with an address but no
                // services_of_interest ends with that row hidden.
                holder.getAddressLayout().setVisibility(View.GONE);
            } else {
                holder.getAddressLayout().setVisibility(View.VISIBLE);
                holder.getAddressText().setText(services_of_interest);
                holder.getAddressLabel().setText(getLabel(R.string.interested_services));//感兴趣的服务
            }
        }
        // The URL is loaded with the placeholder chosen by the branch above, for example the park
        // logo for user_type 600.
        holder.getLogo().url(item.getString(UTouUser.UTouUserField.logo_url))
                .option(new ImageDisplayOption(0))
                .placeHolder(placeholderResource)
                .load();
    }


    /**
     * Appends a full-width colon to the resource string, so a label reading "Address" becomes
     * "Address：".
     */
    public String getLabel(int resId) {
        return getContext().getString(resId) + "：";
    }
}
