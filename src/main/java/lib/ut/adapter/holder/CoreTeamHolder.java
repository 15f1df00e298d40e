package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;

/**
 * Holder for a core team row. Each getter looks up one view by its id in R.
 */
public class CoreTeamHolder extends BaseViewHolder {

    public CoreTeamHolder(View itemView) {
        super(itemView);
    }

    public TextView getName() {
        return getView(R.id.core_team_tv_name);
    }

    public TextView getJob() {
        return getView(R.id.core_team_tv_job);
    }

    public TextView getIntro() {
        return getView(R.id.core_team_tv_intro);
    }
}
