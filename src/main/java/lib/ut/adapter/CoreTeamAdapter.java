/*
 * Binds a core team member's name, job and intro. When the app channel is provider, it also
 * reveals the edit control and wires it to launch the core team edit screen through an implicit
 * action, passing the whole member under the mCoreTeam extra.
 */
package lib.ut.adapter;

import android.content.Intent;
import android.view.View;

import lib.ut.AppUT;
import lib.ut.R;
import lib.ut.adapter.holder.CoreTeamHolder;
import lib.ut.model.CoreTeam;
import lib.ys.adapter.BaseItemAdapter;

public class CoreTeamAdapter extends BaseItemAdapter<CoreTeam, CoreTeamHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_core_team;
    }

    @Override
    protected void bindItem(int position, CoreTeamHolder holder) {
        // final so that the click handler below captures this row's member.
        final CoreTeam item = getItem(position);
        holder.getName().setText(item.getString(CoreTeam.CoreTeamField.name));
        holder.getJob().setText(item.getString(CoreTeam.CoreTeamField.job));
        holder.getIntro().setText(item.getString(CoreTeam.CoreTeamField.intro));

        // On other channels nothing here touches core_team_edit, so it keeps the visibility and
        // click handling the layout gives it.
        if (AppUT.getChannel().equals("provider")) {
            View view = holder.getView(R.id.core_team_edit);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent("ut.biz.app.core_team_content_edit");
                    intent.putExtra("mCoreTeam", item);
                    startActivity(intent);
                }
            });
        }
    }
}
