/*
 * Paged list of knowledge articles filtered by tId and type, parsed from the archivesList field
 * and shown with ArticleAdapter2. Tapping an item opens its url in WebViewActivity with sharing
 * enabled.
 */
package lib.ut.activity;

import lib.ut.R;
import android.content.Intent;
import android.view.View;

import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.adapter.ArticleAdapter2;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.model.ArticleModel;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.network.resp.ListResponse;
import lib.ys.util.StringUtils;

import org.json.JSONException;

/**
 * 文章列表
 */
public class UTKnowledgeListActivity extends BaseSRListActivity<ArticleModel> {
    private int REQUEST_LIST = 100 + 2;
    private int tId = 0;
    private int type = 1;
    private String title = "";


    @Override
    public ListAdapterBase initAdapter() {
        return createAdapter();
    }

    @Override
    public void initData() {
        // type defaults to 1 and tId to -1 when the extras are missing.
        type = getIntent().getIntExtra("type", 1);
        tId = getIntent().getIntExtra("tId", -1);
        title = getIntent().getStringExtra("title");
    }

    /**
     * When set, the next onResume clears it and reloads the list once through refresh.
     */
    boolean needRefresh = false;
    @Override
    protected void onResume() {
        super.onResume();
        if(needRefresh){
            needRefresh = false;
            refresh();
        }
    }

    @Override
    public void getDataFromNet() {
        // Ten items per page, with the page index supplied by the base list.
        exeNetworkReq(REQUEST_LIST, ApiRequests.knowledgeList(tId, type, getPageIndex(), 10));
    }

    @Override
    public ListResponse<ArticleModel> parseNetworkResponse(int requestId, String responseBody) throws JSONException {
        // Items come from the archivesList field rather than from data, as the other lists here
        // use.
        return ApiParser.parseListWithin(responseBody, ArticleModel.class, "archivesList");
    }


    @Override
    public void initNavBar() {
        addBackButton();
        // An explicit title extra takes precedence. Otherwise type 1 and type 2 map to their
        // string resources, and any other type leaves the title unset.
        if(StringUtils.isNotEmpty(title)){
            getNavBar().setTitle(title);
        }else {
            if (type == 1) {
                getNavBar().setTitle(R.string.str_knowledge_industry);
            }else if(type == 2){
                getNavBar().setTitle(R.string.str_knowledge_country);
            }
        }
    }


    @Override
    public AbstractAdapter<ArticleModel, ? extends BaseViewHolder> createAdapter() {
        return new ArticleAdapter2();
    }

    @Override
    public void onItemClick(View button, int position) {
        Intent lesson = WebViewActivity.buildIntent(this, null, ((ArticleModel) getItem(position)).getString(ArticleModel.ArticleModelField.url), "60");
        lesson.putExtra("isCanShare", true);
        startActivity(lesson);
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
