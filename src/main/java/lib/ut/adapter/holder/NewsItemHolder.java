package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

/**
 * Collects the views of a mixed news row: an article part, a role or user part, and an opportunity
 * part, all in one layout. Each getter looks its view up by id on each call and casts it, so every
 * id must resolve to the stated type in that layout. Several ids are the same ones UserHolder
 * uses, so both holders read the same user-card layout views.
 */
public class NewsItemHolder extends BaseViewHolder {
    public NewsItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * These three getters return the article, role and opportunity containers. A binder shows one
     * of them and hides the others to pick the row type.
     */
    public View getArticleLayout() {
        return findView(R.id.layout_item_type_article);
    }

    public View getRoleLayout() {
        return findView(R.id.layout_item_type_role);
    }

    public View getOpportunityLayout() {
        return findView(R.id.layout_item_type_opportunity);
    }

    public TextView getTitleText() {
        return (TextView) findView(R.id.news_title);
    }

    public NetworkImageView getInfoImage() {
        return (NetworkImageView) findView(R.id.news_info_iv);
    }

    /**
     * The three tag getters cover fixed slots. A binder that joins all tags into the first slot
     * leaves the other two for hiding.
     */
    public TextView getTag1Text() {
        return (TextView) findView(R.id.news_tag_1);
    }

    public TextView getTag2Text() {
        return (TextView) findView(R.id.news_tag_2);
    }

    public TextView getTag3Text() {
        return (TextView) findView(R.id.news_tag_3);
    }

    public TextView getViewsText() {
        return (TextView) findView(R.id.news_knowledge_views);
    }

    public TextView getStateText() {
        return (TextView) findView(R.id.project_state);
    }

    public NetworkImageView getLogo() {
        return (NetworkImageView) findView(R.id.logo);
    }

    public TextView getVerifyStateText() {
        return (TextView) findView(R.id.verify_state);
    }

    public TextView getTopFlagText() {
        return (TextView) findView(R.id.project_is_top);
    }

    public TextView getProjectTitleText() {
        return (TextView) findView(R.id.project_title);
    }

    public TextView getInvestText() {
        return (TextView) findView(R.id.project_invest);
    }

    public TextView getTargetAreaText() {
        return (TextView) findView(R.id.project_target_area);
    }

    /**
     * The user name and logo ids match UserHolder's, so the same user-card markup serves both
     * holders.
     */
    public TextView getUserNameText() {
        return (TextView) findView(R.id.utou_user_tv_name);
    }

    public NetworkImageView getUserLogo() {
        return (NetworkImageView) findView(R.id.utou_user_logo);
    }

    public View getParkIntroLayout() {
        return findView(R.id.park_intro_layout);
    }

    public View getServiceAreaLayout() {
        return findView(R.id.service_area_layout);
    }

    public TextView getServiceTypeText() {
        return (TextView) findView(R.id.utou_user_service_type);
    }

    public TextView getServiceAreaText() {
        return (TextView) findView(R.id.utou_user_service_area);
    }

    public TextView getAddressText() {
        return (TextView) findView(R.id.utou_user_address);
    }

    public TextView getParkIntroText() {
        return (TextView) findView(R.id.utou_user_park_intro);
    }

    public TextView getParkIntroTitle() {
        return (TextView) findView(R.id.utou_user_tv_park_intro);
    }

    public TextView getCheckStateText() {
        return (TextView) findView(R.id.header_tv_check_state);
    }


    /**
     * Label getters return the caption views next to the value views. Example: getServiceTypeLabel
     * is the caption and getServiceTypeText the value.
     */
    public TextView getServiceTypeLabel() {
        return (TextView) findView(R.id.utou_user_tv_service_type);
    }

    public TextView getServiceAreaLabel() {
        return (TextView) findView(R.id.utou_user_tv_service_area);
    }

    /**
     * The middle and address layouts wrap a caption with its value, so hiding one removes both
     * from the row.
     */
    public View getMiddleLayout() {
        return findView(R.id.middle_layout);
    }

    public View getAddressLayout() {
        return findView(R.id.address_layout);
    }

    public TextView getAddressLabel() {
        return (TextView) findView(R.id.utou_user_tv_address);
    }

    public TextView getRoleTag() {
        return (TextView) findView(R.id.type_role_tag);
    }

    /**
     * The money value and its label are separate views, so both must be hidden together to remove
     * the amount row.
     */
    public TextView getMoneyText() {
        return (TextView) findView(R.id.project_money);
    }

    public TextView getMoneyLabel() {
        return (TextView) findView(R.id.project_money_tv);
    }
}
