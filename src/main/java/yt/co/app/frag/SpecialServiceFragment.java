/*
 * Lists offline special services using the base list fragment, which drives loading through
 * loadData and parsing through parseResponse. loadData sends the offline-list request,
 * parseResponse reads the items found within the project key, and createAdapter supplies the
 * adapter for them. enableEmptyView, getEmptyImageId and getEmptyTextId supply the empty-state
 * switch, image and text. Tapping an item opens its url in a product web view.
 */
package yt.co.app.frag;

import android.view.View;

import lib.network.response.ApiResponse;
import lib.ut.activity.web.ProductWebViewActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.frag.base.BaseListFragment;
import lib.ut.model.SpecialService;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ut.api.result.ListResult;
import lib.ys.util.StringUtils;

import org.json.JSONException;

import yt.co.app.R;
import yt.co.app.adapter.SpecialServiceAdapter;

public class SpecialServiceFragment extends BaseListFragment<SpecialService> {
    /**
     * Ties the request sent in loadData to the parse branch in parseResponse.
     */
    private static int requestCode = 10003;

    @Override
    public ListAdapterBase getListAdapter() {
        // Returns a new SpecialServiceAdapter on each call.
        return createAdapter();
    }

    @Override
    public void initParams() {}

    @Override
    public void initNavBar() {}

    @Override
    public int getContentViewId() {
        return R.layout.sr_list_layout_bg_white3;
    }

    protected boolean enableEmptyView() {
        return true;
    }

    @Override
    protected int getEmptyImageId() {
        return R.mipmap.ic_empty_no_information;
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.empty_tip_no_content;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override public AbstractAdapter<SpecialService, ? extends BaseViewHolder> createAdapter() {
        return new SpecialServiceAdapter();
    }

    @Override
    public void loadData() {
        exeNetworkReq(requestCode, ApiRequests.offlineList());
    }

    @Override
    public Object onNetworkResponse(int requestCode, ApiResponse apiResponse) throws Exception {
        return super.onNetworkResponse(requestCode, apiResponse);
    }

    @Override
    public ListResult<SpecialService> parseResponse(int requestCode, String result) throws JSONException {
        // Only the offline-list reply is parsed, using the items under project. Any other request
        // code yields null.
        if (requestCode == SpecialServiceFragment.requestCode) {
            return ApiParser.parseListWithin(result, SpecialService.class, "project");
        }
        return null;
    }

    @Override
    public void onItemClick(View view, int position) {
        SpecialService item = getItem(position);
        // A null item or an empty url makes the tap do nothing. Otherwise the url opens in
        // ProductWebViewActivity with null as the second argument and "60" as the last.
        if (item != null) {
            String url = item.getString(SpecialService.SpecialServiceField.url);
            if (StringUtils.isNotEmpty(url)) {
                startActivity(ProductWebViewActivity.createIntent(getContext(), null, url, "60"));
            }
        }
    }
}
