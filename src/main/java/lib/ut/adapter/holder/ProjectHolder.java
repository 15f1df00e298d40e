package lib.ut.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.ut.AppResources;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

/**
 * Holder for a project row. Its state, logo, verify_state, is_top, title, invest and target_area
 * ids are also read by UserCardHolder.
 */
public class ProjectHolder extends BaseViewHolder{

    public ProjectHolder(@NonNull View itemView) {
        super(itemView);
    }

    public TextView getCompanyName() {
        return getView(AppResources.Id.company_name);
    }

    public TextView getEndTime() {
        return getView(AppResources.Id.project_end_time);
    }

    public TextView getState() {
        return getView(AppResources.Id.project_state);
    }

    public NetworkImageView getLogo() {
        return getView(AppResources.Id.logo);
    }

    public TextView getVerifyState() {
        return getView(AppResources.Id.verify_state);
    }

    public TextView getIsTop() {
        return getView(AppResources.Id.project_is_top);
    }

    public TextView getTitle() {
        return getView(AppResources.Id.project_title);
    }

    public TextView getInvest() {
        return getView(AppResources.Id.project_invest);
    }

    public TextView getTargetArea() {
        return getView(AppResources.Id.project_target_area);
    }

    public TextView getCoin() {
        return getView(AppResources.Id.project_coin);
    }

    /**
     * The title icon is a plain ImageView, unlike the logo, which is a NetworkImageView.
     */
    public ImageView getTitleIcon() {
        return getView(AppResources.Id.project_title_iv);
    }
}
