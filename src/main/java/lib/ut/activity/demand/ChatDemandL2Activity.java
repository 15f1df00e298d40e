/*
 * Picks a second-level service for a chat demand: tapping an item opens ServDialogActivity, and a
 * RESULT_OK from there returns the tapped id to the caller as demand_serv_id_2nd.
 */
package lib.ut.activity.demand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import lib.ut.AppUT;
import lib.ut.activity.dialog.ServDialogActivity;
import lib.ut.model.CuL2;
import lib.ys.util.IntentUtil;

public class ChatDemandL2Activity extends DemandL2Activity {
    private int selectedServId;

    public static void start(Object act, String demandServId1st){
        // The first-level id also serves as the request code, so "12" starts with request code 12;
        // a non-numeric id throws NumberFormatException.
        IntentUtil.start(act,
                new Intent(AppUT.getContext(), ChatDemandL2Activity.class)
                    .putExtra("demand_serv_id_1st", demandServId1st),
                Integer.valueOf(demandServId1st).intValue(), new Bundle[0]);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Kept in a field because onActivityResult needs it after the dialog returns.
        selectedServId = ((CuL2)getItem(position)).getInt(CuL2.CuL2Field.id);
        ServDialogActivity.start(this, selectedServId, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any request code returning RESULT_OK ends this
        // screen.
        if (resultCode == RESULT_OK){
            Intent intent = new Intent();
            intent.putExtra("demand_serv_id_2nd", selectedServId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
