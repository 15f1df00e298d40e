/*
 * Loads the second-level report feed and fills three sections: a list of inspection reports, a
 * grid of industry reports, and a horizontal row of case cards. initData and onRefresh send the
 * same request id. onNetworkResponse parses the body into an ApiResult, and onNetworkSuccess hands
 * its JSON to bindReportData or routes failures to onNetworkError. Section header taps in onClick
 * read the three tid fields, which bindReportData overwrites with the channel_id of each section's
 * first item.
 */
package yt.co.app.frag;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import lib.network.error.ApiError;
import lib.network.error.NetError;
import lib.network.response.ApiResponse;
import lib.ut.activity.UTKnowledgeListActivity;
import lib.ut.activity.WebViewActivity;
import lib.ut.adapter.ArticleAdapter2;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.frag.base.BaseRefreshFragment;
import lib.ut.model.ArticleModel;
import lib.ut.model.ArticleModel.ArticleModelField;
import lib.ut.view.CustomListView;
import lib.ys.network.image.NetworkImageView;
import lib.ys.network.image.option.ImageDisplayOption;
import lib.ys.view.NoCacheGridView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yt.co.app.R;
import yt.co.app.adapter.IndustryReportAdapter;

/**
 * 第二层
 */
public class LevelTwoFragment extends BaseRefreshFragment {

    /**
     * Request id matched in both network callbacks; other ids are left to the base class.
     */
    private static int requestCode = 10002;

    private LinearLayout companyDemoInfoLayout;

    /**
     * Fallback channel ids for the header taps, replaced after a load by the first item's
     * channel_id in each non-empty section.
     */
    int overseasReportTid = 140;
    int industryReportTid = 141;
    int companyDemoTid = 139;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    @Override
    public View getLayout() {
        return inflate(R.layout.frag_level_two_layout);
    }

    @Override
    public void initView() {
        super.initView();
        companyDemoInfoLayout = (LinearLayout) findView(R.id.company_demo_research_info_layout);
    }

    @Override
    public void initData() {
        super.initData();

        // No loading view is shown here, so stopRefresh after the response is the only indicator
        // reset.
        executeRequest(requestCode, ApiRequests.level2Article());

        setOnClickListener(R.id.overseas_research_report_layout);
        setOnClickListener(R.id.industry_research_report_layout);
        setOnClickListener(R.id.company_demo_research_layout);
    }

    @Override
    public Object onNetworkResponse(int requestId, ApiResponse response) throws Exception {
        // Parses into an ApiResult, which onNetworkSuccess casts back, so both methods must agree
        // on the type.
        if(requestId == requestCode) {
            return ApiParser.parseRawObject(response.getText());
        }
        return super.onNetworkResponse(requestId, response);
    }

    @Override
    public void onNetworkSuccess(int requestId, Object data) {

        if(requestId == requestCode) {
            ApiResult result = (ApiResult) data;
            // State 0 is set only after binding succeeds. A server failure or a JSONException
            // becomes an ApiError handled by onNetworkError, and stopRefresh runs in every case.
            if(result.isSuccess()) {
                try {
                    bindReportData((JSONObject) result.getData());
                    setViewState(0);
                } catch (JSONException e) {
                    onNetworkError(requestId, new ApiError(e.getMessage()));
                }
            } else  {
                onNetworkError(requestId, new ApiError(result.getMessage()));
            }
            stopRefresh();
        }
    }

    protected void onNoData() {

    }

    public void requestData() {
        executeRequest(requestCode, ApiRequests.level2Article());

    }

    @Override
    public void onClick(View v) {
        // Opens UTKnowledgeListActivity for the tapped header, with its section's current tid,
        // type 1 and a localized title.
        super.onClick(v);

        Intent intent;

        switch (v.getId()) {
            case R.id.overseas_research_report_layout:

                intent = new Intent(getContext(),UTKnowledgeListActivity.class);
                intent.putExtra("tId", overseasReportTid);
                intent.putExtra("type", 1);
                intent.putExtra("title",getString(R.string.str_report));

                startActivity(intent);
                break;

            case R.id.industry_research_report_layout:

                intent = new Intent(getContext(),UTKnowledgeListActivity.class);
                intent.putExtra("tId", industryReportTid);
                intent.putExtra("type", 1);
                intent.putExtra("title",getString(R.string.str_industry_info));

                startActivity(intent);
                break;

            case R.id.company_demo_research_layout:

                intent = new Intent(getContext(),UTKnowledgeListActivity.class);
                intent.putExtra("tId", companyDemoTid);
                intent.putExtra("type", 1);
                intent.putExtra("title",getString(R.string.str_company_demo));

                startActivity(intent);
                break;
        }
    }

    /**
     * Reads the "inspect_report", "industry_report" and "case" arrays. Each can be null when its
     * key is missing, hence the null checks below.
     */
    public void bindReportData(JSONObject rootJson) throws JSONException {
        // Nothing is bound while the fragment is detached from an activity.
        if(getActivity() == null) return;
        JSONArray oversea = rootJson.optJSONArray("inspect_report");
        JSONArray industry = rootJson.optJSONArray("industry_report");
        JSONArray companyDemo = rootJson.optJSONArray("case");

        List<ArticleModel> overseaReportList = ApiParser.parseList(ArticleModel.class, oversea);
        List<ArticleModel> industryReportList = ApiParser.parseList(ArticleModel.class, industry);
        List<ArticleModel> companyDemoList = ApiParser.parseList(ArticleModel.class, companyDemo);

        // Each section's tid changes only when that section has items, so an empty section keeps
        // the previous or default id.
        if(overseaReportList != null && overseaReportList.size() > 0) {
            overseasReportTid = overseaReportList.get(0).getInt(ArticleModelField.channel_id);
        }
        if(industryReportList != null && industryReportList.size() > 0) {
            industryReportTid = industryReportList.get(0).getInt(ArticleModelField.channel_id);
        }
        if(companyDemoList != null && companyDemoList.size() > 0) {
            companyDemoTid = companyDemoList.get(0).getInt(ArticleModelField.channel_id);
        }

        CustomListView mOverseaCommonListView = (CustomListView) getLayoutView().findViewById(R.id.overseas_research_report_list);
        // Fresh adapters are built on every bind, so a refresh replaces the rows instead of
        // merging them.
        ArticleAdapter2 overseaAdapter = new ArticleAdapter2();
        overseaAdapter.setData(overseaReportList);
        mOverseaCommonListView.setAdapter(overseaAdapter);
        overseaAdapter.notifyDataSetChanged();
        mOverseaCommonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ArticleModel article = (ArticleModel)parent.getAdapter().getItem(position);
                openArticle(article);
            }
        });

        // Industry reports go into a NoCacheGridView rather than a list, but taps open articles
        // the same way.
        NoCacheGridView mIndustryGV = (NoCacheGridView) getLayoutView().findViewById(R.id.industry_research_report_list);
        IndustryReportAdapter industryReportAdapter = new IndustryReportAdapter();
        industryReportAdapter.setData(industryReportList);
        mIndustryGV.setAdapter(industryReportAdapter);
        industryReportAdapter.notifyDataSetChanged();
        mIndustryGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ArticleModel article = (ArticleModel)parent.getAdapter().getItem(position);
                openArticle(article);
            }
        });

        if(companyDemoList != null && companyDemoList.size() > 0) {
          showView(findView(R.id.company_demo_research_layout));
          showView(findView(R.id.company_demo_research_hsv));
            // The container is cleared only in the non-empty branch. When the list is empty the
            // old cards stay in place but are hidden along with the header.
            companyDemoInfoLayout.removeAllViews();
            for(ArticleModel article :companyDemoList){
                RelativeLayout infoLayout = (RelativeLayout) inflate(R.layout.item_company_demo_report);
                NetworkImageView securityIV = (NetworkImageView) infoLayout.findViewById(R.id.company_demo_img);
                securityIV.url(article.getString(ArticleModelField.image)).option(new ImageDisplayOption(3)).placeHolder(R.mipmap.ic_global_security_logo).load();

                TextView companyDemoTitle = (TextView) infoLayout.findViewById(R.id.item_company_demo_name);
                companyDemoTitle.setText(article.getString(ArticleModelField.title));

                // The loop variable is not final, so the model is stored as the view's tag and
                // read back in onClick to open the right article.
                infoLayout.setTag(article);
                infoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArticleModel article = (ArticleModel) v.getTag();
                        openArticle(article);
                    }
                });
                companyDemoInfoLayout.addView(infoLayout);
            }
        } else {
          goneView(findView(R.id.company_demo_research_layout));
          goneView(findView(R.id.company_demo_research_hsv));

        }

    }

    public void openArticle(ArticleModel article) {
        // Opens the article url in WebViewActivity with sharing enabled. The list, grid and case
        // cards all use this.
        Intent intent = WebViewActivity.buildIntent(getContext(),null,article.getString(ArticleModelField.url),"60");
        intent.putExtra("isCanShare",true);
        startActivity(intent);
    }

    protected boolean shouldAutoLoad() {
        return false;
    }

    @Override
    public void onNetworkError(int requestId, ApiError error) {
        // Any failure, whether network, server or parse, ends in view state 2 after the base
        // handling.
        super.onNetworkError(requestId, error);
        setViewState(2);
    }
}
