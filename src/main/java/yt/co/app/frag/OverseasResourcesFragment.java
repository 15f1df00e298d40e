/*
 * Shows two recommended-user lists, parks and providers, plus four shortcut entries to full user
 * lists. initData and onRefresh send the same recommend request. onNetworkResponse keeps the body
 * as a raw ApiResult, and onNetworkSuccess unwraps its JSON data and passes it to
 * showPlatformLists. That method splits the data into the park and provider arrays and binds one
 * adapter per list. A server failure or a JSON error goes to onNetworkError, and the refresh
 * indicator is stopped either way, while tapping a user opens its preview through Navigator.
 */
package yt.co.app.frag;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.UserListActivity;
import lib.ut.adapter.UTouUserAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.frag.base.BaseRefreshFragment;
import lib.ut.model.UTouUser;
import lib.ut.ui.Navigator;
import lib.ut.view.CustomListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yt.co.app.R;

/**
 * 海外资源
 */
public class OverseasResourcesFragment extends BaseRefreshFragment {
    /**
     * Marks this fragment's request. The callbacks compare against the class-qualified field
     * because their parameter has the same name.
     */
    private static int requestCode = 10001;

    @Override
    public void initParams() {
        super.initParams();
    }

    @Override
    public void initNavBar() {
        getNavBar().hide();
    }

    @Override
    public View getLayout() {
        return inflateLayout(R.layout.frag_overseas_resources_layout);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
        exeNetworkReq(requestCode, ApiRequests.recommendPs());
        setOnClickListener(R.id.ut_platform_park);
        setOnClickListener(R.id.ut_platform_provider);
        setOnClickListener(R.id.ut_platform_government);
        setOnClickListener(R.id.ut_platform_embassy);
    }

    @Override
    public Object onNetworkResponse(int requestCode, ApiResponse apiResponse) throws Exception {
        if (requestCode == OverseasResourcesFragment.requestCode) {
            // The body is returned as a raw object so showPlatformLists can pull several named
            // arrays out of one reply.
            return ApiParser.parseRawObject(apiResponse.getText());
        }
        return super.onNetworkResponse(requestCode, apiResponse);
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object data) {
        if (requestCode == OverseasResourcesFragment.requestCode) {
            // This cast holds only because onNetworkResponse returned parseRawObject's result for
            // this code.
            ApiResult response = (ApiResult) data;
            if (response.isSuccess()) {
                try {
                    // getData() is cast to a JSONObject here. A JSONException from parsing the
                    // arrays is reported through onNetworkError with its message instead of
                    // escaping the callback.
                    showPlatformLists((JSONObject) response.getData());
                } catch (JSONException e) {
                    onNetworkError(requestCode, new ApiError(e.getMessage()));
                }
            } else {
                onNetworkError(requestCode, new ApiError(response.getMessage()));
            }
            // Reached after success and after both error routes, so the refresh indicator stops
            // once this request answers.
            stopRefresh();
        }
    }

    @Override protected void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        exeNetworkReq(requestCode, ApiRequests.recommendPs());
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            // Each entry opens UserListActivity with a localized title and an mType value: park 3,
            // provider 1, government 2, embassy 4.
            case R.id.ut_platform_park:
                intent = new Intent(getContext(), UserListActivity.class);
                intent.putExtra("title", getString(R.string.preview_park));
                intent.putExtra("mType", 3);
                startActivity(intent);
                break;
            case R.id.ut_platform_provider:
                intent = new Intent(getContext(), UserListActivity.class);
                intent.putExtra("title", getString(R.string.preview_store));
                intent.putExtra("mType", 1);
                startActivity(intent);
                break;
            case R.id.ut_platform_government:
                intent = new Intent(getContext(), UserListActivity.class);
                intent.putExtra("title", getString(R.string.preview_gov));
                intent.putExtra("mType", 2);
                startActivity(intent);
                break;
            case R.id.ut_platform_embassy:
                intent = new Intent(getContext(), UserListActivity.class);
                intent.putExtra("title", getString(R.string.preview_embassy));
                intent.putExtra("mType", 4);
                startActivity(intent);
                break;
        }
    }

    public void showPlatformLists(JSONObject jsonObject) throws JSONException {
        // Skips binding when the fragment is no longer attached, since the reply may land after
        // the user has left.
        if (getActivity() != null) {
            // optJSONArray returns null rather than throwing when a key is missing or is not an
            // array, so a partial body reaches parseList instead of failing here.
            JSONArray parkArray = jsonObject.optJSONArray("park");
            JSONArray storeArray = jsonObject.optJSONArray("provider");
            List<UTouUser> parkList = ApiParser.parseList(UTouUser.class, parkArray);
            List<UTouUser> storeList = ApiParser.parseList(UTouUser.class, storeArray);
            CustomListView parkListView = (CustomListView) getLayoutView().findViewById(R.id.recommend_park_list);
            // Each list gets a fresh adapter on every load, so a refresh replaces earlier rows.
            // The provider list below is wired the same way, differing only in its data and view
            // id.
            UTouUserAdapter parkAdapter = new UTouUserAdapter(100);
            parkAdapter.setData(parkList);
            parkListView.setAdapter(parkAdapter);
            parkAdapter.notifyDataSetChanged();
            parkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    UTouUser user = (UTouUser) parent.getAdapter().getItem(position);
                    // Both lists open the same preview, passing 0 as the second argument.
                    Navigator.openUserPreview(getContext(), 0, user);
                }
            });
            CustomListView storeListView = (CustomListView) getLayoutView().findViewById(R.id.recommend_provider_list);
            UTouUserAdapter storeAdapter = new UTouUserAdapter(100);
            storeAdapter.setData(storeList);
            storeListView.setAdapter(storeAdapter);
            storeAdapter.notifyDataSetChanged();
            storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    UTouUser user = (UTouUser) parent.getAdapter().getItem(position);
                    Navigator.openUserPreview(getContext(), 0, user);
                }
            });
        }
    }
}
