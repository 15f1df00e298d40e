/*
 * Pages through an investment and trade list filtered by a keyword and a maximum value, both set
 * from outside through setters. loadData sends them with request code 1 and uses 999999 when no
 * maximum is set. ModelParser turns each response into FourInvestAndTrade rows, which
 * TradeIntroAdapter displays. A tap opens the row's url in a web view titled as detail, passing
 * the row's id.
 */
package yt.co.app.frag;

import android.text.TextUtils;
import android.view.View;

import lib.ut.activity.WebViewActivity;
import lib.ut.api.ApiRequests;
import lib.ut.frag.base.BaseListFragment;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.network.resp.ListResponse;

import org.json.JSONException;

import yt.co.app.R;
import yt.co.app.adapter.TradeIntroAdapter;
import yt.co.app.model.FourInvestAndTrade;
import yt.co.app.model.FourInvestAndTrade.FourInvestAndTradeField;
import yt.co.app.parser.ModelParser;

/**
 * 对外投资与贸易页面
 */
public class InvestTradeListFrag extends BaseListFragment<FourInvestAndTrade> {

    private String keyword;
    /**
     * Kept as a string because it goes straight into the request; a null or empty value is
     * replaced on the next load.
     */
    private String maxValue;

    @Override
    public ListAdapterBase getListAdapter() {
        return createAdapter();
    }

    @Override
    public int getContentViewId() {
        return R.layout.sr_list_layout_bg_white;
    }

    @Override
    public void initData() {

    }

    @Override
    public void setupTitleBar() {

    }

    protected boolean isRefreshable() {
        return true;
    }

    @Override
    protected int getEmptyImageId() {
        return R.mipmap.ic_empty_no_information;
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.empty_tip_no_information;
    }

    @Override
    public void setupViews() {
        super.setupViews();
    }

    @Override
    public AbstractAdapter<FourInvestAndTrade, ? extends BaseViewHolder> createAdapter() {
        return new TradeIntroAdapter();
    }

    @Override
    public void loadData() {
        if (TextUtils.isEmpty(maxValue)) {
            // The default is stored back into the field, so later loads keep 999999 until
            // setMaxValue changes it.
            maxValue = String.valueOf(999999);
        }
        sendRequest(1, ApiRequests.ckList(getPageNo(), getPageSize(), keyword, maxValue, ""));
    }

    public int getLoadType() {
        return 1;
    }

    /**
     * Does not reload; unlike setMaxValue, the new keyword takes effect only on the next loadData.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
        // Refreshes only once the list view exists; before that, the value is kept for the first
        // load.
        if (getListView() != null) {
            refresh();
        }
    }

    @Override
    public ListResponse<FourInvestAndTrade> parseResponse(int requestCode, String content) throws JSONException {
        return ModelParser.parseFourInvestAndTrade(content);
    }

    @Override
    public void onItemClick(View v, int position) {
        FourInvestAndTrade item = getItem(position);
        WebViewActivity.open(getContext(), getString(R.string.title_web_detail),
                item.getString(FourInvestAndTradeField.url),
                item.getString(FourInvestAndTradeField.id));
    }
}
