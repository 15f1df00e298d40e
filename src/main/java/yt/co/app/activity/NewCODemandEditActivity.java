/*
 * Demand editor that reuses DemandEditActivity and changes one step. openChat opens a group chat
 * identified by the new demand's IM id and passes the demand's own id along. launch builds the
 * start intent with a country id and a second-level service id.
 */
package yt.co.app.activity;

import android.content.Intent;

import com.tencent.imsdk.TIMConversationType;

import lib.ut.AppUT;
import lib.ut.activity.demand.DemandEditActivity;
import lib.ut.im.activity.ChatActivity;
import lib.ut.model.Demand;
import lib.ys.util.IntentUtil;

public class NewCODemandEditActivity extends DemandEditActivity {
    /**
     * Opens this editor for a country and a second-level service, as
     * DemandEditActivity.startWithCountry does for its own class.
     */
    public static void launch(Object from, String countryId, int demandServId2nd) {
        Intent intent = new Intent(AppUT.getContext(), NewCODemandEditActivity.class);
        intent.putExtra("country_id", countryId);
        intent.putExtra("demand_serv_id_2nd", demandServId2nd);

        IntentUtil.start(from, intent);
    }

    @Override
    protected void openChat(Demand newDemand) {
        ChatActivity.startWithDemand(this, newDemand.getString(Demand.DemandField.im_id),
                TIMConversationType.Group, 0, newDemand.getString(Demand.DemandField.id));
    }
}
