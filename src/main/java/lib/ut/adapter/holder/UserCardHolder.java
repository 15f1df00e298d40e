/*
 * One holder covers three card sections by exposing article, role and opportunity layouts, plus
 * getters for the views inside them. Several ids match those read by NewsHolder (title, image,
 * tags, knowledge views) and ProjectHolder (state, logo, verify state, top marker, title, invest,
 * target area). The user getters come in pairs of text views for service type, service area,
 * address and park intro, next to a user name and logo. Each getter is a single getView call with
 * a fixed id.
 */
package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

public class UserCardHolder extends BaseViewHolder {

    public UserCardHolder(View itemView) {
        super(itemView);
    }

    /**
     * The three section getters return container views rather than leaf views.
     */
    public View getArticleLayout(){
        return getView(R.id.layout_item_type_article);
    }

    public View getRoleLayout(){
        return getView(R.id.layout_item_type_role);
    }

    public View getOpportunityLayout(){
        return getView(R.id.layout_item_type_opportunity);
    }

    public TextView getTitle() {
        return getView(R.id.news_title);
    }

    public NetworkImageView getImage() {
        return getView(R.id.news_info_iv);
    }

    public TextView getTag1() {
        return getView(R.id.news_tag_1);
    }

    public TextView getTag2() {
        return getView(R.id.news_tag_2);
    }

    public TextView getTag3() {
        return getView(R.id.news_tag_3);
    }

    public TextView getKnowledgeViews(){
        return getView(R.id.news_knowledge_views);
    }

    /**
     * Reads the id ProjectHolder.getState reads, under a name that says it belongs to the project
     * views.
     */
    public TextView getProjectState() {
        return getView(R.id.project_state);
    }

    public NetworkImageView getLogo() {
        return getView(R.id.logo);
    }

    public TextView getVerifyState() {
        return getView(R.id.verify_state);
    }

    public TextView getIsTop() {
        return getView(R.id.project_is_top);
    }

    /**
     * Reads the id ProjectHolder.getTitle reads, named apart from getTitle above, which here reads
     * the news title id.
     */
    public TextView getProjectTitle() {
        return getView(R.id.project_title);
    }

    public TextView getInvest() {
        return getView(R.id.project_invest);
    }

    public TextView getTargetArea() {
        return getView(R.id.project_target_area);
    }

    public TextView getUserName(){
        return getView(R.id.utou_user_tv_name);
    }

    public NetworkImageView getUserLogo(){
        return getView(R.id.utou_user_logo);
    }

    public View getParkIntroLayout(){
        return getView(R.id.park_intro_layout);
    }

    public View getServiceAreaLayout(){
        return getView(R.id.service_area_layout);
    }

    /**
     * getUserServiceType and getUserTvServiceType read two different ids, and the service area,
     * address and park intro getters below form the same kind of pairs.
     */
    public TextView getUserServiceType(){
        return getView(R.id.utou_user_service_type);
    }

    public TextView getUserServiceArea(){
        return getView(R.id.utou_user_service_area);
    }

    public TextView getUserAddress(){
        return getView(R.id.utou_user_address);
    }

    public TextView getUserParkIntro(){
        return getView(R.id.utou_user_park_intro);
    }

    public TextView getUserTextParkIntro(){
        return getView(R.id.utou_user_tv_park_intro);
    }

    /**
     * The check state view uses a header_ id, unlike the utou_user ids of the other user getters.
     */
    public TextView getCheckState(){
        return getView(R.id.header_tv_check_state);
    }

    public TextView getUserTvServiceType(){
        return getView(R.id.utou_user_tv_service_type);
    }

    public TextView getUserTvServiceArea(){
        return getView(R.id.utou_user_tv_service_area);
    }

    public View getMiddleLayout() {
        return getView(R.id.middle_layout);
    }

    public View getAddressLayout(){
        return getView(R.id.address_layout);
    }

    public TextView getUserTvAddress(){
        return getView(R.id.utou_user_tv_address);
    }

    public TextView getTypeRoleTag() {
        return getView(R.id.type_role_tag);
    }

    /**
     * getMoney and getMoneyTv read two distinct ids, project_money and project_money_tv, neither
     * of which ProjectHolder reads.
     */
    public TextView getMoney() {
        return getView(R.id.project_money);
    }

    public TextView getMoneyTv() {
        return getView(R.id.project_money_tv);
    }
}
