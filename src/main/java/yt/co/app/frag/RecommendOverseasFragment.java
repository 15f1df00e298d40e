/*
 * Shows three recommended demand lists, read from the att, sev and inv arrays of one server reply,
 * each with a header that opens the full published list. initData and onRefresh send the same
 * request. The body stays a raw ApiResult until onNetworkSuccess unwraps it and hands the JSON to
 * showRecommendLists, which binds all three lists and registers the header clicks. Opening a
 * single demand goes through openDemand, which checks login, user type and level before starting
 * the detail screen.
 */
package yt.co.app.frag;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.adapter.PublishDemandAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.frag.base.BaseRefreshFragment;
import lib.ut.model.Profile;
import lib.ut.model.PublishDemand;
import lib.ut.ui.DialogUtil;
import lib.ut.view.CustomListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yt.co.app.R;
import yt.co.app.activity.demand.PublishDemandDetailActivity;
import yt.co.app.activity.demand.PublishedDemandListActivity;

public class RecommendOverseasFragment extends BaseRefreshFragment {
    /**
     * Marks this fragment's request for the network callbacks. The class-qualified form is needed
     * because the callback parameter shadows this field.
     */
    private static int requestCode = 10002;

    @Override
    public void initParams() {
        super.initParams();
    }

    @Override
    public void initNavBar() {
        getNavBar().hide();
    }

    /**
     * The layout is supplied as content while getLayout defers to the base class, so every lookup
     * below goes through getContentLayoutView.
     */
    @Override
    public View getContentLayout() {
        return inflateLayout(R.layout.frag_recommend_hot_att_layout);
    }

    @Override
    public View getLayout() {
        return super.getLayout();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
        exeNetworkReq(requestCode, ApiRequests.recommendBusiness());
    }

    @Override
    public Object onNetworkResponse(int requestCode, ApiResponse apiResponse) throws Exception {
        if (requestCode == RecommendOverseasFragment.requestCode) {
            // The whole body is kept raw because one reply carries three separate arrays.
            return ApiParser.parseRawObject(apiResponse.getText());
        }
        return super.onNetworkResponse(requestCode, apiResponse);
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object data) {
        if (requestCode == RecommendOverseasFragment.requestCode) {
            // This cast holds only because onNetworkResponse returned parseRawObject's result for
            // this code.
            ApiResult response = (ApiResult) data;
            if (response.isSuccess()) {
                try {
                    // A JSONException from parsing any of the three arrays stops the bind and is
                    // reported with its message through onNetworkError.
                    showRecommendLists((JSONObject) response.getData());
                } catch (JSONException e) {
                    onNetworkError(requestCode, new ApiError(e.getMessage()));
                }
            } else {
                onNetworkError(requestCode, new ApiError(response.getMessage()));
            }
            // Stops the refresh indicator on success and on both error routes.
            stopRefresh();
        }
    }

    @Override protected void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        exeNetworkReq(requestCode, ApiRequests.recommendBusiness());
    }

    public void showRecommendLists(JSONObject jsonObject) throws JSONException {
        // Nothing is bound if the fragment has been detached by the time the reply arrives.
        if (getActivity() != null) {
            // optJSONArray returns null instead of throwing for a missing key, so one absent
            // section does not abort the others at this step.
            JSONArray attArr = jsonObject.optJSONArray("att");
            JSONArray sevArr = jsonObject.optJSONArray("sev");
            JSONArray invArr = jsonObject.optJSONArray("inv");
            List<PublishDemand> attLists = ApiParser.parseList(PublishDemand.class, attArr);
            List<PublishDemand> sevLists = ApiParser.parseList(PublishDemand.class, sevArr);
            List<PublishDemand> invList = ApiParser.parseList(PublishDemand.class, invArr);
            CustomListView attListView = (CustomListView) getContentLayoutView().findViewById(R.id.recommend_overseas_att_list);
            // Each list gets a new adapter on every load, so a refresh replaces its rows rather
            // than appending.
            PublishDemandAdapter mAdapter = new PublishDemandAdapter();
            mAdapter.setData(attLists);
            attListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            // The header clicks are registered only here, after data has arrived. Before the first
            // successful load this class has not wired the headers, and each later load registers
            // them again.
            setOnClickListener(R.id.att_demand_layout);
            attListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PublishDemand item = (PublishDemand) parent.getAdapter().getItem(position);
                    openDemand(item);
                }
            });

            // The sev array feeds the project list view.
            CustomListView sevListView = (CustomListView) getContentLayoutView().findViewById(R.id.recommend_overseas_project_list);
            PublishDemandAdapter projectAdapter = new PublishDemandAdapter();
            projectAdapter.setData(sevLists);
            sevListView.setAdapter(projectAdapter);
            projectAdapter.notifyDataSetChanged();
            setOnClickListener(R.id.project_demand_layout);
            sevListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PublishDemand item = (PublishDemand) parent.getAdapter().getItem(position);
                    openDemand(item);
                }
            });

            CustomListView invListView = (CustomListView) getContentLayoutView().findViewById(R.id.recommend_overseas_invest_list);
            PublishDemandAdapter investAdapter = new PublishDemandAdapter();
            investAdapter.setData(invList);
            invListView.setAdapter(investAdapter);
            investAdapter.notifyDataSetChanged();
            setOnClickListener(R.id.investment_demand_layout);
            invListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PublishDemand item = (PublishDemand) parent.getAdapter().getItem(position);
                    openDemand(item);
                }
            });
        }
    }

    /**
     * To open a demand, the viewer must be logged in, have user type 100 and have a level of at
     * least 1. For example, a logged-in type-100 user at level 0 sees the not-VIP dialog. A viewer
     * who is logged out, or logged in with any other type, sees the other tip dialog.
     */
    public void openDemand(PublishDemand item) {
        if (Profile.getInstance().isLogin() && Profile.getInstance().getUserType() == 100) {
            if (Profile.getInstance().getInt(Profile.ProfileField.level) < 1) {
                DialogUtil.showDialog(getContext(), R.string.title_tip, R.string.str_not_vip_tip_content,
                        R.string.confirm, null);
            } else {
                // The detail screen receives the demand's type, id and publisher uid, all read as
                // strings.
                String demandId = item.getString(PublishDemand.PublishDemandField.id);
                Intent intent = new Intent(getContext(), PublishDemandDetailActivity.class);
                intent.putExtra("demandType", item.getString(PublishDemand.PublishDemandField.type));
                intent.putExtra("demand_id", demandId);
                intent.putExtra("uid", item.getString(PublishDemand.PublishDemandField.uid));
                startActivity(intent);
            }
        } else {
            DialogUtil.showDialog(getContext(), R.string.title_tip, R.string.str_not_co_tip_content,
                    R.string.confirm, null);
        }
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            // Each header opens the published list with a demandType string and a new_type number,
            // 1, 2 or 3 in the order att, project, investment.
            case R.id.att_demand_layout:
                intent = new Intent(getContext(), PublishedDemandListActivity.class);
                intent.putExtra("demandType", "att");
                intent.putExtra("new_type", 1);
                startActivity(intent);
                break;
            case R.id.project_demand_layout:
                intent = new Intent(getContext(), PublishedDemandListActivity.class);
                intent.putExtra("demandType", "inv");
                intent.putExtra("new_type", 2);
                startActivity(intent);
                break;
            case R.id.investment_demand_layout:
                intent = new Intent(getContext(), PublishedDemandListActivity.class);
                intent.putExtra("demandType", "inv");
                intent.putExtra("new_type", 3);
                startActivity(intent);
                break;
        }
    }
}
