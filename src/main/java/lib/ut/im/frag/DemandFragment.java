/*
 * Fills the demand detail screen once a demand has loaded: pictures, an optional progress view,
 * status actions for user type 100, then the service list. Event 8 adds one service row, and event
 * 23 shows state 1 and reloads the demand.
 */
package lib.ut.im.frag;

import lib.ut.R;
import java.util.List;

import lib.ut.demand.detail.AbstractDemandDetailFragment;
import lib.ut.model.Demand;
import lib.ut.model.DemandServ;
import lib.ut.model.Profile;

public class DemandFragment extends AbstractDemandDetailFragment {

    @Override
    protected void onDemandLoaded(Demand demand) {
        addPicsSection(demand);

        boolean startProgress = false;
        // User type 100 always sees progress. Other users see it only if some service's status id
        // is not 1: [1, 2] shows it, while [1, 1] or no services does not.
        if (Profile.getInstance().getUserType() == 100) {
            startProgress = true;
        } else {
            List<DemandServ> services = demand.getList(Demand.DemandField.services);

            if (services != null) {
                for (DemandServ serv : services) {
                    // 任一服务方状态不为1时展示进度
                    if (serv.getInt(DemandServ.DemandServField.service_status_id)
                            == 1)
                        continue;

                    startProgress = true;
                    break;
                }
            }
        }

        // 展示进度
        if (startProgress) {
            getSection(23);
            setProgressView(inflate(R.layout.progress));
        }

        if (Profile.getInstance().getUserType() == 100) {
            addStatusActions(demand);
        }
        addServices(demand);
    }

    @Override
    public void onEvent(int id, Object data) {
        if (id == 8) {
            DemandServ serv = (DemandServ)data;
            addServiceItem(serv);
        }
        else if (id == 23) {
            setViewState(1);
            loadDemand();
        }
    }
}
