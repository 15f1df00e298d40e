/*
 * Lists, page by page, the users attached to one demand, fetched by ApiRequests.attOtherList with
 * the demand type, id and list offset. initData reads the type, id and title from the intent
 * before initNavBar puts the title on the nav bar. Tapping a user opens their preview according to
 * their user_type.
 */
package yt.co.app.activity.demand;

import android.view.View;

import lib.ut.AppUT;
import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.model.UTouUser;
import lib.ut.ui.Navigator;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.network.resp.ListResponse;

import org.json.JSONException;

import yt.co.app.R;
import yt.co.app.adapter.JoinDemandAdapter;

public class PublishDemandUserListActivity extends BaseSRListActivity<UTouUser> {

    private String demandType;
    private String demandId;
    private String title;

    public PublishDemandUserListActivity() {
        // Placeholder until initData reads the "demandType" extra.
        demandType = "";
    }

    @Override
    public ListAdapterBase initAdapter() {
        return createAdapter();
    }

    @Override
    public void initData() {
        demandType = getIntent().getStringExtra("demandType");
        demandId = getIntent().getStringExtra("demand_id");
        // The title finally used is the "title" extra assigned just below, which replaces the
        // per-type string chosen here.
        if (demandType.equals("sev")) {
            title = getString(R.string.all_sev_user_list);
        } else if (demandType.equals("inv")) {
            title = getString(R.string.all_inv_user_list);
        } else if (demandType.equals("att")) {
            title = getString(R.string.all_att_user_list);
        }
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void getDataFromNet() {
        exeNetworkReq(0, ApiRequests.attOtherList(demandType, demandId, getOffset()));
    }

    @Override
    public ListResponse<UTouUser> parseNetworkResponse(int requestCode, String response) throws JSONException {
        // Users are read from the response's "data" field.
        return ApiParser.parseListAt(response, UTouUser.class, "data");
    }

    @Override
    public void findViews() {
        super.findViews();
    }

    @Override
    public void setViews() {
        super.setViews();
    }

    @Override
    public void initNavBar() {
        addBackButton();
        getNavBar().setTitleText(title);
    }

    @Override
    public AbstractAdapter<UTouUser, ? extends BaseViewHolder> createAdapter() {
        return new JoinDemandAdapter();
    }

    @Override
    public void onItemClick(View view, int position) {
        UTouUser uTouUser = getItem(position);
        // The user's user_type decides which preview opens, and the application context is passed
        // rather than this activity.
        Navigator.openUserPreview(AppUT.getContext(), uTouUser.getInt(UTouUser.UTouUserField.user_type), uTouUser);
    }

    @Override
    protected int getListLayoutId() {
        return R.mipmap.ic_empty_no_information;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.string.empty_tip_no_content;
    }
}
