/*
 * Pages through a trade list filtered only by a keyword, sent with request code 1. ModelParser
 * turns each response into FourInvestAndTrade rows for TradeIntroAdapter. Tapping a row opens its
 * url in a detail web view with the row's id.
 */
package yt.co.app.frag;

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
public class InvestTradeSimpleFrag extends BaseListFragment<FourInvestAndTrade> {

    private String keyword;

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
        // The keyword is sent as it is, including null when setKeyword was never called.
        sendRequest(1, ApiRequests.jyList(getPageNo(), getPageSize(),
                keyword));
    }

    /**
     * Changing the keyword does not reload; it takes effect on the next loadData, for example
     * after a refresh.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
