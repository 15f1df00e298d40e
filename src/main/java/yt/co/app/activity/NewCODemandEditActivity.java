package yt.co.app.activity;

import com.tencent.imsdk.TIMConversationType;

import lib.ut.activity.demand.DemandEditActivity;
import lib.ut.im.activity.ChatActivity;
import lib.ut.model.Demand;

/**
 * Demand editor that opens a group chat for the saved demand.
 */
public class NewCODemandEditActivity extends DemandEditActivity {
    @Override
    protected void openChat(Demand newDemand) {
        // Uses the demand's im_id as the group and its numeric id as the demand reference.
        ChatActivity.startWithDemand(this, newDemand.getString(Demand.DemandField.im_id),
                TIMConversationType.Group, 0, newDemand.getInt(Demand.DemandField.id));
    }
}
