/*
 * Shows a paged, pull-to-refresh list of published demands for one type and user, loaded by
 * ApiRequests.lookAtt with the list offset. initData takes the type and user id from the intent,
 * and these then decide the title, whether a right-side add view appears, and what is fetched.
 * Tapping a row opens the demand detail only for profiles at level 1 or above; lower levels get a
 * tip dialog.
 */
package yt.co.app.activity.demand;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.adapter.PublishDemandAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.model.Profile;
import lib.ut.model.PublishDemand;
import lib.ut.ui.DialogUtil;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.network.resp.ListResponse;
import lib.ys.util.ActivityUtils;

import org.json.JSONException;

import yt.co.app.R;

public class PublishDemandListActivity extends BaseSRListActivity<PublishDemand> {

    /**
     * Starts as "inv" and is replaced by the intent's "type" extra in initData.
     */
    private String type;
    private String uid;

    public PublishDemandListActivity() {
        type = "inv";
    }

    @Override
    public ListAdapterBase initAdapter() {
        return createAdapter();
    }

    @Override
    public AbstractAdapter createAdapter() {
        return new PublishDemandAdapter();
    }

    @Override
    public void initData() {
        type = getIntent().getStringExtra("type");
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    public void onItemClick(View view, int position) {
        Profile profile = Profile.getInstance();
        int level = profile.getInt(Profile.ProfileField.level);
        // A level below 1 shows a tip dialog with only a confirm button and opens nothing.
        if (level < 1) {
            //通用提示框
            DialogUtil.showDialog(PublishDemandListActivity.this, R.string.title_tip, R.string.str_not_vip_tip_content,
                    R.string.confirm, null);
        } else {
            PublishDemand demand = getItem(position);
            String demandId = demand.getString(PublishDemand.PublishDemandField.id);

            Intent intent = new Intent(PublishDemandListActivity.this, PublishDemandDetailActivity.class);
            // The detail screen receives the tapped row's own type, id and owner uid, not this
            // screen's values.
            intent.putExtra("demandType", demand.getString(PublishDemand.PublishDemandField.type));
            intent.putExtra("demand_id", demandId);
            intent.putExtra("uid", demand.getString(PublishDemand.PublishDemandField.uid));
            startActivity(intent);
        }
    }

    @Override
    public void initNavBar() {
        addBackButton();
        // Only "inv" and "att" set a title; any other type leaves the title unset.
        if ("inv".equals(type)) {
            setNavTitle(R.string.investment_demand);
        } else if ("att".equals(type)) {
            setNavTitle(R.string.att_demand);
        }

        String myId = Profile.getInstance().getUid();
        // The add view appears only when the listed uid is the logged-in user's, and tapping it
        // shows a tip dialog rather than an editor.
        if (!TextUtils.isEmpty(uid) && uid.equals(myId)) {
            getNavBar().addViewRight(inflateView(R.layout.layout_title_add_right), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //通用提示框
                    DialogUtil.showDialog(PublishDemandListActivity.this, R.string.title_tip, R.string
                                    .dialog_content_tip_att,
                            R.string.confirm, null);
                }
            });
        }
    }

    @Override
    public void setViews() {
        super.setViews();
        // 10 dp converted to pixels for this screen's density.
        setDividerHeight(ActivityUtils.dpToPx(10, this));
    }

    @Override
    public void getDataFromNet() {
        exeNetworkReq(0, ApiRequests.lookAtt(type, uid, getOffset()));
    }

    @Override
    public ListResponse<PublishDemand> parseNetworkResponse(int requestCode, String response) throws JSONException {
        // Rows are read from the "data" field of the response.
        return ApiParser.parseListAt(response, PublishDemand.class, "data");
    }

    @Override
    protected int getListLayoutId() {
        return R.mipmap.ic_empty_no_information;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.string.empty_tip_no_information;
    }
}
