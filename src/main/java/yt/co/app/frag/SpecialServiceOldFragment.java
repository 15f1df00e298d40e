/*
 * Shows special services as a two-tab grid under a banner: tab 1 lists the make array and tab 2
 * the project array of one server reply. initData finds the banner views, creates the single grid
 * adapter, draws the banner and sends the request, and onRefresh repeats that request. A
 * successful reply is cached in responseJson and bound by bindServiceList. Each tab switch calls
 * bindServiceList again, which redraws the banner and rebinds from the cached JSON without a new
 * request. Tapping a grid item opens its url in a product web view.
 */
package yt.co.app.frag;

import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.web.ProductWebViewActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.frag.base.BaseRefreshFragment;
import lib.ut.model.SpecialService;
import lib.ut.ui.FormatUtil;
import lib.ys.view.NoCacheGridView;

import org.json.JSONObject;
import org.json.JSONException;

import yt.co.app.R;
import yt.co.app.adapter.SpecialServiceOldAdapter;

public class SpecialServiceOldFragment extends BaseRefreshFragment {
    /**
     * Marks this fragment's request for the network callbacks.
     */
    private static int requestCode = 10003;
    /**
     * Holds the last successful reply body, null until the first success. Tab switches rebind from
     * it without fetching again.
     */
    private JSONObject responseJson;
    private List<SpecialService> projectList;
    private List<SpecialService> makeList;
    private SpecialServiceOldAdapter serviceAdapter;
    /**
     * Holds the selected tab, starting at 1. A value of 2 shows project services, and any other
     * value shows make services.
     */
    private int currentTab = 1;
    private ImageView topServiceImage;
    private TextView topServiceName;
    private TextView topServiceDesc;

    @Override
    public void initParams() {
        super.initParams();
    }

    @Override
    public void initNavBar() {
        getNavBar().hide();
    }

    @Override
    public View getContentLayout() {
        return inflateLayout(R.layout.frag_special_service_old_layout);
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
        // The banner views must be found before updateTopBanner runs below, because it uses them
        // without a null check.
        topServiceImage = (ImageView) getContentLayoutView().findViewById(R.id.iv_top_service_img);
        topServiceName = (TextView) getContentLayoutView().findViewById(R.id.tv_top_service_name);
        topServiceDesc = (TextView) getContentLayoutView().findViewById(R.id.tv_top_service_desc);
        setOnClickListener(R.id.tv_special_service_tag1);
        setOnClickListener(R.id.tv_special_service_tag2);
        setOnClickListener(R.id.rl_top_service);
        NoCacheGridView listView = (NoCacheGridView) getContentLayoutView().findViewById(R.id.special_service_list);
        // One adapter serves the fragment's whole lifetime, and tab switches and refreshes only
        // replace its data.
        serviceAdapter = new SpecialServiceOldAdapter();
        listView.setAdapter(serviceAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpecialService item = (SpecialService) parent.getAdapter().getItem(position);
                openServiceUrl(item);
            }
        });
        // Draws the tab 1 banner right away, so it shows before any data arrives.
        updateTopBanner();
        exeNetworkReq(requestCode, ApiRequests.offlineList());
    }

    @Override
    public Object onNetworkResponse(int requestCode, ApiResponse apiResponse) throws Exception {
        if (requestCode == SpecialServiceOldFragment.requestCode) {
            return ApiParser.parseRawObject(apiResponse.getText());
        }
        return super.onNetworkResponse(requestCode, apiResponse);
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object data) {
        if (requestCode == SpecialServiceOldFragment.requestCode) {
            ApiResult response = (ApiResult) data;
            if (response.isSuccess()) {
                // Caching the body lets later tab switches rebind from it. A failed reply leaves
                // the previous body in place.
                responseJson = (JSONObject) response.getData();
                bindServiceList();
            } else {
                onNetworkError(requestCode, new ApiError(response.getMessage()));
            }
            stopRefresh();
        }
    }

    @Override protected void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        exeNetworkReq(requestCode, ApiRequests.offlineList());
    }

    public void bindServiceList() {
        if (getActivity() != null) {
            // The banner is updated before the data check, so it follows a tab switch even while
            // nothing has been loaded.
            updateTopBanner();
            // tabs can be switched before any data has arrived
            if (responseJson == null) {
                return;
            }
            try {
                // Both lists are re-parsed on every call, including plain tab switches.
                makeList = ApiParser.parseList(SpecialService.class, responseJson.optJSONArray("make"));
                projectList = ApiParser.parseList(SpecialService.class, responseJson.optJSONArray("project"));
            } catch (JSONException e) {
                // A JSON error is reported with its message and leaves the grid on its previous
                // data.
                onNetworkError(requestCode, new ApiError(e.getMessage()));
                return;
            }
            // For example, after tapping tag2, currentTab is 2 and the grid shows projectList.
            // Tapping tag1 sets it back to 1 and the grid shows makeList.
            if (currentTab == 2) {
                serviceAdapter.setData(projectList);
            } else {
                serviceAdapter.setData(makeList);
            }
            serviceAdapter.notifyDataSetChanged();
        }
    }

    public void openServiceUrl(SpecialService item) {
        if (item != null) {
            String url = item.getString(SpecialService.SpecialServiceField.url);
            // A null item or a blank url makes the tap do nothing.
            if (!FormatUtil.isBlank(url)) {
                startActivity(ProductWebViewActivity.createIntent(getContext(), null, url, "60"));
            }
        }
    }

    private void updateTopBanner() {
        if (currentTab == 2) {
            topServiceImage.setImageResource(R.mipmap.special_service_project);
            topServiceName.setText(getString(R.string.special_service_project));
            topServiceDesc.setText(getString(R.string.special_service_project_desc));
            topServiceDesc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        } else {
            topServiceImage.setImageResource(R.mipmap.special_service_make);
            topServiceName.setText(getString(R.string.special_service_production));
            topServiceDesc.setText(getString(R.string.special_service_production_desc));
            topServiceDesc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        }
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_special_service_tag1:
                // Tapping the tab that is already selected does nothing. Otherwise the chosen
                // tab's text turns dark, the other turns gray, and the grid rebinds.
                if (currentTab != 1) {
                    currentTab = 1;
                    ((TextView) getContentLayoutView().findViewById(R.id.tv_special_service_tag1)).setTextColor(
                            getResources().getColor(R.color.text_333));
                    ((TextView) getContentLayoutView().findViewById(R.id.tv_special_service_tag2)).
                            setTextColor(getResources().getColor(R.color.text_787878));
                    bindServiceList();
                }
                break;
            case R.id.tv_special_service_tag2:
                if (currentTab != 2) {
                    currentTab = 2;
                    ((TextView) getContentLayoutView().findViewById(R.id.tv_special_service_tag1)).setTextColor(getResources().
                            getColor(R.color.text_787878));
                    ((TextView) getContentLayoutView().findViewById(R.id.tv_special_service_tag2)).setTextColor(
                            getResources().getColor(R.color.text_333));
                    bindServiceList();
                }
                break;
        }
    }
}
