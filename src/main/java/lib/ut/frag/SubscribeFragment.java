/*
 * Shows articles in pages of 20 with the title bar hidden, and opens a clicked article's fullurl
 * in WebViewActivity. BaseListFragment drives the paging: refresh and scrolling call loadData, and
 * each answer goes through parseResponse.
 */
package lib.ut.frag;

import android.view.View;

import lib.ut.R;
import lib.ut.activity.WebViewActivity;
import lib.ut.adapter.SubscribeAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.frag.base.BaseListFragment;
import lib.ut.model.ArticleModel;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.resp.ListResponse;

/**
 * The subscribed articles (the home tab "subscribe"), 20 a page; an article opens in the web view.
 */
public class SubscribeFragment extends BaseListFragment<ArticleModel> {

    private static final int REQUEST_ARTICLES = 102;

    @Override
    public AbstractAdapter<ArticleModel, ? extends BaseViewHolder> createAdapter() {
        return new SubscribeAdapter();
    }

    @Override
    public void initNavBar() {
        getNavBar().hide();
    }

    @Override
    public void loadData() {
        // getPageNo is 1 after refresh, rises by one on each scroll to the end, and drops back
        // after a failed later page.
        sendRequest(REQUEST_ARTICLES, ApiRequests.articleList(1, getPageNo(), getPageSize()));
    }

    @Override
    public int getPageSize() {
        // A page of 20 keeps paging open; 19 or fewer ends it.
        return 20;
    }

    @Override
    public ListResponse<ArticleModel> parseResponse(int id, String text) throws Exception {
        return ApiParser.parseListAt(text, ArticleModel.class, "data");
    }

    @Override
    protected int getEmptyImageId() {
        return R.drawable.ic_empty_no_information;
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.empty_tip_no_content;
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position has already had header rows subtracted, so getItem indexes the adapter
        // directly.
        startActivity(WebViewActivity.buildIntent(getContext(), null,
                getItem(position).getString(ArticleModel.ArticleModelField.fullurl), "60"));
    }
}
