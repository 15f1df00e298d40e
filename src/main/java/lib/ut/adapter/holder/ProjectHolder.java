/*
 * Gives typed access to a project item: company name, logo, title and title icon, state and verify
 * state texts, a top marker, invest and target area texts, coin and end time, each looked up by
 * one fixed id through getView. UserCardHolder reads several of these same ids, including the
 * state, logo, title and target area.
 */
package lib.ut.adapter.holder;

import lib.ut.R;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

public class ProjectHolder extends BaseViewHolder{

    public ProjectHolder(@NonNull View itemView) {
        super(itemView);
    }

    public TextView getCompanyName() {
        return getView(R.id.company_name);
    }

    public TextView getEndTime() {
        return getView(R.id.project_end_time);
    }

    public TextView getState() {
        return getView(R.id.project_state);
    }

    public NetworkImageView getLogo() {
        return getView(R.id.logo);
    }

    public TextView getVerifyState() {
        return getView(R.id.verify_state);
    }

    /**
     * Returns the top marker as a TextView, not a boolean flag.
     */
    public TextView getIsTop() {
        return getView(R.id.project_is_top);
    }

    public TextView getTitle() {
        return getView(R.id.project_title);
    }

    public TextView getInvest() {
        return getView(R.id.project_invest);
    }

    public TextView getTargetArea() {
        return getView(R.id.project_target_area);
    }

    public TextView getCoin() {
        return getView(R.id.project_coin);
    }

    /**
     * Typed as a plain ImageView, unlike the NetworkImageView logo.
     */
    public ImageView getTitleIcon() {
        return getView(R.id.project_title_iv);
    }
}
