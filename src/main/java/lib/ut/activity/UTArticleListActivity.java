/*
 * Paged article list loaded through articleList and shown by ArticleAdapter2. The from extra, read
 * in initData, decides the title and whether an add button appears. Tapping an article opens its
 * url in WebViewActivity with sharing enabled.
 */
package lib.ut.activity;

import lib.ut.R;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.adapter.ArticleAdapter2;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.dialog.ConfirmDialog2;
import lib.ut.model.ArticleModel;
import lib.ut.model.ContactUs;
import lib.ut.model.config.GlConfig;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.config.SplashConfig;
import lib.ys.network.resp.ListResponse;

import org.json.JSONException;

/**
 * 文章列表
 */
public class UTArticleListActivity extends BaseSRListActivity<ArticleModel> {
    /**
     * The single request id; getDataFromNet sends only this request.
     */
    private int REQUEST_LIST = 100 + 2;
    private String uid = "";
    private int from = 0;


    @Override
    public ListAdapterBase initAdapter() {
        return createAdapter();
    }

    @Override
    public void initData() {
        uid = getIntent().getStringExtra("uid");
        // from defaults to 0 when absent, which selects the general news title.
        from = getIntent().getIntExtra("from",0);
    }

    @Override
    public int getContentViewId() {
        return R.layout.sr_service_order_list_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void getDataFromNet() {
        // Logs the from value each time a page is requested.
        Log.e("dev","onResume from "+from);
        // The first argument is fixed at 1; the page index comes from the base list, and 10 items
        // are requested per page.
        exeNetworkReq(REQUEST_LIST, ApiRequests.articleList(1, getPageIndex(), 10));
    }

    @Override
    public ListResponse<ArticleModel> parseNetworkResponse(int requestId, String responseBody) throws JSONException {
        // Items are read from the data field of the response.
        return ApiParser.parseListAt(responseBody, ArticleModel.class, "data");
    }

    @Override
    public void setViews() {
        super.setViews();
    }

    @Override
    public void initNavBar() {
        addBackButton();
        // from equal to 1 shows the personal title and an add button; any other value shows the
        // general title.
        if(from==1){
            getNavBar().setTitle(R.string.ut_news_me);
            getNavBar().addImageRight(R.drawable.ic_add_black, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The email shown in the tip comes from the contact_us entry of GlConfig and
                    // is formatted into str_article_tip_content; the dialog's confirm callback is
                    // empty.
                    String email = ((ContactUs) GlConfig.getInstance().get(GlConfig.Key.contact_us)).
                            getString(ContactUs.ContactUsField.email);
                    String content = getString(R.string.str_article_tip_content, email);
                    ConfirmDialog2 dialog2 = new ConfirmDialog2(UTArticleListActivity.this);
                    dialog2.setMessage(content);
                    dialog2.setConfirmText(R.string.str_article_tip_ok);
                    dialog2.setTitle(R.string.str_article_tip);
                    dialog2.setConfirmCallback(new SplashConfig.ConfirmCallback() {
                        @Override
                        public void onConfirm(Object... params) {
                        }
                    });
                    dialog2.showDialog();
                }
            });
        }else{
            getNavBar().setTitle(R.string.ut_news_str);
        }
    }


    @Override
    public AbstractAdapter<ArticleModel, ? extends BaseViewHolder> createAdapter() {
        return new ArticleAdapter2();
    }

    @Override
    public void onItemClick(View button, int position) {
        // The article url is opened in WebViewActivity with a null second argument and 60, with
        // isCanShare set to true.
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
