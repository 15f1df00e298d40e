package lib.ut.adapter.holder;

import android.view.View;
import android.widget.TextView;

import lib.ut.AppResources;
import lib.ys.adapter.BaseViewHolder;

/**
 * Holder for a core team row. Each getter looks up one view by its id in AppResources.
 */
public class CoreTeamHolder extends BaseViewHolder {

    public CoreTeamHolder(View itemView) {
        super(itemView);
    }

    public TextView getName() {
        return getView(AppResources.Id.core_team_tv_name);
    }

    public TextView getJob() {
        return getView(AppResources.Id.core_team_tv_job);
    }

    public TextView getIntro() {
        return getView(AppResources.Id.core_team_tv_intro);
    }
}
