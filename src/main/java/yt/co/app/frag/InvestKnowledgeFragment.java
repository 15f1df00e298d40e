/*
 * Shows a grid of hot countries fetched from the server, plus six continent shortcuts. initData
 * sends the hot-countries request and registers the continent views for clicks, and onRefresh
 * repeats the same request. onNetworkResponse parses the reply into a list of Vip items under the
 * "data" key. onNetworkSuccess then either hands that list to showHotCountries or routes a failed
 * result into onNetworkError, and in both cases stops the refresh indicator. Tapping a country
 * opens its knowledge list, and tapping a continent opens ContinentGroupActivity at a page index.
 */
package yt.co.app.frag;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.UTKnowledgeListActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.frag.base.BaseRefreshFragment;
import lib.ut.model.Vip;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.api.result.ListResult;
import lib.ys.view.NoCacheGridView;

import yt.co.app.R;
import yt.co.app.activity.ContinentGroupActivity;
import yt.co.app.adapter.HotCountryAdapter;

public class InvestKnowledgeFragment extends BaseRefreshFragment {
    /**
     * Tags this fragment's own request so the network callbacks can tell it apart from other
     * requests. The callback parameters have the same name, so the comparisons below qualify it
     * with the class name.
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
        return inflateLayout(R.layout.frag_invest_knowledge_layout);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
        // Loading starts here and on every onRefresh with the same request code, so both go
        // through the same parse and display path.
        exeNetworkReq(requestCode, ApiRequests.hotCountries());
        setOnClickListener(R.id.continent_position_1);
        setOnClickListener(R.id.continent_position_2);
        setOnClickListener(R.id.continent_position_3);
        setOnClickListener(R.id.continent_position_4);
        setOnClickListener(R.id.continent_position_5);
        setOnClickListener(R.id.continent_position_6);
    }

    @Override
    public Object onNetworkResponse(int requestCode, ApiResponse apiResponse) throws Exception {
        // Only this fragment's request is parsed here, and any other code falls through to the
        // base class. This keeps the ListResult cast in onNetworkSuccess valid.
        if (requestCode == InvestKnowledgeFragment.requestCode) {
            return ApiParser.parseListAt(apiResponse.getText(), Vip.class, "data");
        }
        return super.onNetworkResponse(requestCode, apiResponse);
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object data) {
        if (requestCode == InvestKnowledgeFragment.requestCode) {
            ListResult<Vip> response = (ListResult<Vip>) data;
            // A reply that parsed but reports failure becomes an ApiError carrying the server
            // message, so it ends in view state 2 like any other error. A success sets state 0.
            if (response.isSuccess()) {
                showHotCountries(response.getList());
                setViewState(0);
            } else {
                onNetworkError(requestCode, new ApiError(response.getMessage()));
            }
            // Runs on both branches, so the refresh indicator stops whether the result succeeded
            // or failed.
            stopRefresh();
        }
    }

    @Override protected void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        exeNetworkReq(requestCode, ApiRequests.hotCountries());
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            // Each continent view maps to a zero-based vp_item index in layout order:
            // continent_position_1 passes 0 and continent_position_6 passes 5.
            case R.id.continent_position_1:
                intent = new Intent(getContext(), ContinentGroupActivity.class);
                intent.putExtra("vp_item", 0);
                startActivity(intent);
                break;
            case R.id.continent_position_2:
                intent = new Intent(getContext(), ContinentGroupActivity.class);
                intent.putExtra("vp_item", 1);
                startActivity(intent);
                break;
            case R.id.continent_position_3:
                intent = new Intent(getContext(), ContinentGroupActivity.class);
                intent.putExtra("vp_item", 2);
                startActivity(intent);
                break;
            case R.id.continent_position_4:
                intent = new Intent(getContext(), ContinentGroupActivity.class);
                intent.putExtra("vp_item", 3);
                startActivity(intent);
                break;
            case R.id.continent_position_5:
                intent = new Intent(getContext(), ContinentGroupActivity.class);
                intent.putExtra("vp_item", 4);
                startActivity(intent);
                break;
            case R.id.continent_position_6:
                intent = new Intent(getContext(), ContinentGroupActivity.class);
                intent.putExtra("vp_item", 5);
                startActivity(intent);
                break;
        }
    }

    public void showHotCountries(List<Vip> result) {
        // The reply can arrive after the fragment has been detached, when getActivity() returns
        // null, and the whole bind is skipped in that case.
        if (getActivity() != null) {
            NoCacheGridView listView = (NoCacheGridView) getLayoutView().findViewById(R.id.global_hot_country_list);
            // A new adapter and item listener are installed on every successful load, so a refresh
            // replaces the grid contents rather than appending to them.
            HotCountryAdapter mAdapter = new HotCountryAdapter();
            mAdapter.setData(result);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is read from the grid's own adapter, so the tapped position matches
                    // the list bound in this call.
                    Vip item = (Vip) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(getContext(), UTKnowledgeListActivity.class);
                    intent.putExtra("tId", item.getInt(Vip.VipField.id));
                    intent.putExtra("type", 2);
                    // The screen title follows the app's language setting: name when isChinese()
                    // is true, otherwise name_en.
                    intent.putExtra("title", ConfigPrefs.getInstance().isChinese() ?
                            item.getString(Vip.VipField.name) : item.getString(Vip.VipField.name_en));
                    startActivity(intent);
                }
            });
        }
    }

    @Override public void onNetworkError(int requestCode, ApiError error) {
        super.onNetworkError(requestCode, error);
        // Every error reaching this method ends in view state 2, including failed results routed
        // here from onNetworkSuccess.
        setViewState(2);
    }
}
