/*
 * Shows a paged list of articles and opens the tapped article's full URL in WebViewActivity. The
 * base list activity drives loading: getDataFromNet sends the page request, parseNetworkResponse
 * turns the reply into ArticleModel rows, and the adapter from createAdapter renders them.
 */
package lib.ut.activity;

import lib.ut.R;
import android.view.View;

import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.adapter.SubscribeAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.model.ArticleModel;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.network.resp.ListResponse;

import org.json.JSONException;

public class UTSubscribeListActivity extends BaseSRListActivity<ArticleModel> {
    @Override
    public void initData() {

    }

    /**
     * Tags the list request so the reply can be matched to it; parseNetworkResponse ignores the
     * code because this screen sends only this one request.
     */
    private int requestCode = 102;

    @Override
    public ListAdapterBase initAdapter() {
        return createAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void getDataFromNet() {
        // Asks for page getPageIndex() with 20 items per page; the leading 1 is passed to
        // articleList unchanged.
        sendRequest(requestCode,
                ApiRequests.articleList(1, getPageIndex(), 20));
    }

    @Override
    public ListResponse<ArticleModel> parseNetworkResponse(int request, String content)   throws JSONException{
        // Reads the article array found under the "data" key of the reply into ArticleModel items.
        return ApiParser.parseListAt(content, ArticleModel.class, "data");
    }

    @Override
    public void setViews() {
        super.setViews();
    }

    @Override
    public void initTitle() {
        initBackBar();
        getNavBar().setTitle(R.string.str_knowledge_industry);
    }
    @Override
    public AbstractAdapter<ArticleModel, ? extends BaseViewHolder> createAdapter() {
        return new SubscribeAdapter();
    }

    @Override
    public void onItemClick(View view, int i) {
        // Casts the row at position i to ArticleModel and hands its fullurl field to
        // WebViewActivity, with a null second argument and "60" passed through.
        startActivity(WebViewActivity.buildIntent(this, null,
                ((ArticleModel) getItem(i)).getString(ArticleModel.ArticleModelField.fullurl),
                "60"));

    }

    @Override
    protected int getListLayoutId() {
        return R.drawable.ic_empty_no_information;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.string.empty_tip_no_content;
    }

}
