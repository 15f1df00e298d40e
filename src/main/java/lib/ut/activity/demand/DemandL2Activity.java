/*
 * Lists the second-level categories of one first-level demand category and opens the demand edit
 * screen for the one tapped. initData reads the first-level id and an optional list of allowed
 * second-level ids. setViews looks that category up in the GlConfig demand map and shows its
 * children, filtered by the allowed ids when they are given. The screen closes after a tap or when
 * event type 1 arrives.
 */
package lib.ut.activity.demand;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lib.ut.activity.base.BaseListActivity;
import lib.ut.adapter.DemandL2Adapter;
import lib.ut.model.CuL2;
import lib.ut.model.config.Cu;
import lib.ut.model.config.GlConfig;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.collection.OrderedMap;

/**
 * 服务小分类页面
 */
public class DemandL2Activity extends BaseListActivity<CuL2> {
    /**
     * Compared by string equality with each category's id; the matching category supplies the
     * rows, and the same id gives the title.
     */
    private String demandServId1st;
    /**
     * Null means no filter, so every child is shown.
     */
    private List<String> demandServIds2nd;

    @Override
    public ListAdapterBase initAdapter() {
        return createAdapter();
    }

    /**
     * demandServIds2nd travels as a Serializable extra and is read back as a List of strings; all
     * five extras are forwarded again when an item is tapped.
     */
    public static void start(Context context, String demandServId1st, String uid, String countryId, ArrayList demandServIds2nd) {
        context.startActivity(new Intent(context, DemandL2Activity.class)
                .putExtra("uid", uid)
                .putExtra("country_id", countryId)
                .putExtra("demand_serv_id_1st", demandServId1st)
                .putExtra("demand_serv_ids_2nd", demandServIds2nd));
    }

    @Override
    public void initData() {
        demandServId1st = getIntent().getStringExtra("demand_serv_id_1st");
        demandServIds2nd = (List<String>) getIntent().getSerializableExtra("demand_serv_ids_2nd");
    }

    @Override
    public void initTitle() {
        initNavBar();
        getTitleBar().setTitle(GlConfig.getInstance().getServiceName(demandServId1st));
    }

    @Override
    public void setViews() {
        super.setViews();

        // Only the first category whose id matches is used; if none matches, setData is never
        // called.
        OrderedMap<?, Cu> categories = (OrderedMap<?, Cu>) GlConfig.getInstance().getObject(GlConfig.Key.demand);
        for (Cu category : categories) {
            if (!category.getString(Cu.CuField.id).equals(demandServId1st)) {
                continue;
            }

            List<CuL2> children = category.getList(Cu.CuField.lower_level);
            List<CuL2> serviceItems = new ArrayList<>();
            // Example: allowed ids ["3", "5"] and children with ids 3, 4 and 5 give rows 3 and 5,
            // since each child's id is compared as a string.
            for (CuL2 child : children) {
                if (demandServIds2nd != null) {
                    if (demandServIds2nd.contains(child.getString(CuL2.CuL2Field.id))) {
                        serviceItems.add(child);
                    }
                } else {
                    serviceItems.add(child);
                }
            }

            setData(serviceItems);
            break;
        }
    }

    @Override
    public AbstractAdapter<CuL2, ? extends BaseViewHolder> createAdapter() {
        return new DemandL2Adapter();
    }

    @Override
    public void onEvent(int eventType, Object arg) {
        super.onEvent(eventType, arg);
        // DemandEditActivity posts event type 1 after publishing a new demand; receiving type 1
        // here closes the list.
        if (eventType == 1) {
            finish();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        CuL2 serv = getItem(position);
        // The extras received here (uid, country id, first-level id and allowed ids) are
        // forwarded. putExtras runs after putExtra, so an incoming extra with the same key would
        // replace the tapped item's id.
        Intent intent = new Intent("yt.co.app.app.co_new_demand_edit");
        intent.putExtra("demand_serv_id_2nd", serv.getInt(CuL2.CuL2Field.id));
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);

        finish();
    }
}
