/*
 * Lists demands filtered by a status passed in the arguments and opens a tapped demand's group
 * chat. initData stores the status before getStatusFilter hands it to the base loader.
 */
package yt.co.app.frag;

import android.view.View;

import com.tencent.imsdk.TIMConversationType;

import lib.ut.demand.detail.AbstractDemandLoadFragment;
import lib.ut.im.activity.ChatActivity;
import lib.ut.model.Demand;

import yt.co.app.R;

public class StatusDemandFrag extends AbstractDemandLoadFragment {

    private int status;

    @Override
    public void initData() {
        super.initData();
        // A missing "status" argument reads as 0, which is then used as the filter.
        status = getArguments().getInt("status");
    }

    @Override
    public void onItemClick(View v, int position) {
        String imId = ((Demand) getItem(position)).getString(Demand.DemandField.im_id);
        int demandId = ((Demand) getItem(position)).getInt(Demand.DemandField.id);
        ChatActivity.start(getContext(), imId, TIMConversationType.Group, 0, demandId);
    }

    @Override
    protected int getEmptyImageId() {
        return R.mipmap.ic_empty_demand;
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.empty_tip_demand;
    }

    @Override
    protected int getStatusFilter() {
        return status;
    }

    @Override
    public void onNotify(int eventId, Object extra) {
        if (eventId == 9) {
            // On event 9 the list jumps back to the top before reloading.
            getListView().setSelection(0);
            refresh();
        }
    }
}
