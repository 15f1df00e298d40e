/*
 * Lists demands with no status filter and opens a tapped demand's group chat. The base loader
 * supplies the list; this class adds the chat entry, the empty state, filter -1 and a refresh on
 * event 2.
 */
package yt.co.app.frag;

import android.view.View;

import com.tencent.imsdk.TIMConversationType;

import lib.ut.demand.detail.AbstractDemandLoadFragment;
import lib.ut.im.activity.ChatActivity;
import lib.ut.model.Demand;

import yt.co.app.R;

public class DemandListFrag extends AbstractDemandLoadFragment {


  @Override
  public void onItemClick(View v, int position) {

      String imId = ((Demand)getItem(position)).getString(Demand.DemandField.im_id);

      int demandId = ((Demand)getItem(position)).getInt(Demand.DemandField.id);

      // The group chat is keyed by the demand's im_id and also receives its numeric id.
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
    return -1;
  }

  @Override
  public void onNotify(int eventId, Object extra) {
    if (eventId == 2) {
      refresh();
    }
  }
}
