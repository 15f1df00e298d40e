/*
 * Fetches one combined article feed for the first-level page and renders four sections from it:
 * two rows of horizontally scrolling cards and two adapter-backed lists. initData shows the
 * loading view and fires the request, and onRefresh repeats the request without it.
 * onNetworkResponse parses the body into an ApiResult, which onNetworkSuccess passes to
 * bindContent; on failure it goes to onNetworkError instead. The four tid fields are shared
 * between bindContent and onClick: each load overwrites them with the channel_id of the section's
 * first article, so the header taps that follow open that channel's list.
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
import lib.ut.adapter.ArticleViewsAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.frag.base.BaseRefreshFragment;
import lib.ut.model.ArticleModel;
import lib.ut.model.ArticleModel.ArticleModelField;
import lib.ut.view.CustomListView;
import lib.ys.network.image.NetworkImageView;
import lib.ys.network.image.option.ImageDisplayOption;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yt.co.app.R;

/**
 * 第一层
 */

public class LevelOneFragment extends BaseRefreshFragment {

    /**
     * Request id passed to executeRequest and checked in both network callbacks. Responses with
     * any other id fall through to the base class.
     */
    private static int requestCode = 10002;

    private LinearLayout securityInfoLayout;

    private LinearLayout parkInfoLayout;

    /**
     * Default channel ids used by the header clicks until bindContent replaces them. For example,
     * if the first "golbal_dynamic" item has channel_id 200, the global security header then opens
     * its list with tId 200.
     */
    int globalSecurityTid = 138;
    int doctorTalkTid = 135;
    int parkIntroTid = 134;
    int overseasParkTid = 175;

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
        return inflate(R.layout.frag_level_one_layout);
    }

    @Override
    public void initView() {
        super.initView();
        securityInfoLayout = (LinearLayout) findView(R.id.global_security_info_layout);
        parkInfoLayout = (LinearLayout) findView(R.id.high_quality_park_info_layout);
    }

    @Override
    public void initData() {
        super.initData();

        // The loading view is shown only for the first load; hideLoading in onNetworkSuccess
        // clears it, and a refresh relies on stopRefresh instead.
        showLoading();
        executeRequest(requestCode, ApiRequests.level1Article());

        // Registers the four section headers so their taps reach onClick below, matched by view
        // id.
        setOnClickListener(R.id.global_security_title_layout);
        setOnClickListener(R.id.doctor_talk_video_layout);
        setOnClickListener(R.id.high_quality_park_title_layout);
        setOnClickListener(R.id.overseas_park_collect_layout);
    }

    @Override
    public Object onNetworkResponse(int requestId, ApiResponse response) throws Exception {
        if(requestId == requestCode) {
            return ApiParser.parseRawObject(response.getText());
        }
        return super.onNetworkResponse(requestId, response);
    }

    @Override
    public void onNetworkSuccess(int requestId, Object data) {

        // setViewState(0) runs only if bindContent returns without throwing. A server failure or a
        // JSONException goes through onNetworkError, which sets state 2. hideLoading and
        // stopRefresh run in every outcome of this request, so neither spinner is left showing.
        if(requestId == requestCode) {
            ApiResult result = (ApiResult) data;
            if(result.isSuccess()) {
                try {
                    bindContent((JSONObject) result.getData());
                    setViewState(0);
                } catch (JSONException e) {
                    onNetworkError(requestId, new ApiError(e.getMessage()));
                }
            } else  {
                onNetworkError(requestId, new ApiError(result.getMessage()));
            }
            hideLoading();
            stopRefresh();
        }
    }

    protected void onNoData() {

    }

    public void requestData() {
        // Same request id as the first load, so refresh responses take the same parse and bind
        // path.
        executeRequest(requestCode, ApiRequests.level1Article());
    }

    @Override
    public void onClick(View v) {
        // Each header opens UTKnowledgeListActivity with its section's tid, type 1 and a localized
        // title. The tid is read at tap time, so it reflects the latest successful bind.
        super.onClick(v);

        Intent intent;

        switch (v.getId()) {
            case R.id.global_security_title_layout:

                intent = new Intent(getContext(),UTKnowledgeListActivity.class);
                intent.putExtra("tId", globalSecurityTid);
                intent.putExtra("type", 1);
                intent.putExtra("title",getString(R.string.str_world_safe));

                startActivity(intent);
                break;

            case R.id.doctor_talk_video_layout:

                intent = new Intent(getContext(),UTKnowledgeListActivity.class);
                intent.putExtra("tId", doctorTalkTid);
                intent.putExtra("type", 1);
                intent.putExtra("title",getString(R.string.str_doctor_talk));

                startActivity(intent);
                break;

            case R.id.high_quality_park_title_layout:

                intent = new Intent(getContext(),UTKnowledgeListActivity.class);
                intent.putExtra("tId", parkIntroTid);
                intent.putExtra("type", 1);
                intent.putExtra("title",getString(R.string.str_park_intro));

                startActivity(intent);
                break;

            case R.id.overseas_park_collect_layout:

                intent = new Intent(getContext(),UTKnowledgeListActivity.class);
                intent.putExtra("tId", overseasParkTid);
                intent.putExtra("type", 1);
                intent.putExtra("title",getString(R.string.str_world_park));

                startActivity(intent);
                break;
        }
    }

    /**
     * The JSON keys are matched exactly as written. optJSONArray yields null for a missing or
     * non-array key, which is why every list below is null-checked before use.
     */
    public void bindContent(JSONObject rootJson) throws JSONException {
        // Skips binding when the fragment is not attached to an activity, because inflating views
        // and starting activities need one.
        if(getActivity() == null) return;

        JSONArray transit = rootJson.optJSONArray("golbal_dynamic");
        JSONArray experts = rootJson.optJSONArray("expert_speech");
        JSONArray products = rootJson.optJSONArray("park_video");
        JSONArray parks = rootJson.optJSONArray("abroad_park");

        List<ArticleModel> securityInfoList = ApiParser.parseList(ArticleModel.class, transit);
        List<ArticleModel> doctorTalkList = ApiParser.parseList(ArticleModel.class, experts);
        List<ArticleModel> parkInfoList = ApiParser.parseList(ArticleModel.class, products);
        List<ArticleModel> overseasParkList = ApiParser.parseList(ArticleModel.class, parks);

        // Clears the previous cards first, so a refresh replaces them instead of appending
        // duplicates.
        securityInfoLayout.removeAllViews();
        //global_security_title
        if(securityInfoList != null && securityInfoList.size() > 0) {
          showView(findView(R.id.global_security_title_layout));
          showView(findView(R.id.global_security_info_layout_hsv));

            globalSecurityTid = securityInfoList.get(0).getInt(ArticleModelField.channel_id);
            for (final ArticleModel article : securityInfoList) {
                RelativeLayout infoLayout = (RelativeLayout) inflate(R.layout.item_global_security_layout);
                NetworkImageView securityIV = (NetworkImageView) infoLayout.findViewById(R.id.security_info_iv);
                // The placeholder logo shows until the remote image finishes loading.
                securityIV.url(article.getString(ArticleModelField.image)).option(new ImageDisplayOption(2)).placeHolder(R.mipmap.ic_global_security_logo).load();
                TextView securityInfoTitle = (TextView) infoLayout.findViewById(R.id.security_info_title);
                securityInfoTitle.setText(article.getString(ArticleModelField.title));

                // The url is captured per iteration, so each card's listener opens its own article
                // in WebViewActivity with sharing enabled.
                final String url = article.getString(ArticleModelField.url);
                infoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = WebViewActivity.buildIntent(LevelOneFragment.this.getContext(),null,url,"60");
                        intent.putExtra("isCanShare",true);
                        startActivity(intent);
                    }
                });
                securityInfoLayout.addView(infoLayout);
            }
        } else {
          goneView(findView(R.id.global_security_title_layout));
          goneView(findView(R.id.global_security_info_layout_hsv));
        }


        // Same card pattern for the high-quality park row, fed from the "park_video" array.
        parkInfoLayout.removeAllViews();
        if(parkInfoList != null && parkInfoList.size() > 0) {
          showView(findView(R.id.high_quality_park_title_layout));
          showView(findView(R.id.high_quality_park_info_hsv));
            parkIntroTid = parkInfoList.get(0).getInt(ArticleModelField.channel_id);
            for(final ArticleModel article :parkInfoList){
                RelativeLayout infoLayout = (RelativeLayout) inflate(R.layout.item_good_park_layout);

                NetworkImageView iv = (NetworkImageView) infoLayout.findViewById(R.id.security_info_iv);
                iv.url(article.getString(ArticleModelField.image)).option(new ImageDisplayOption(2)).placeHolder(R.mipmap.ic_global_security_logo).load();

                TextView parkInfoTitle = (TextView) infoLayout.findViewById(R.id.security_info_title);
                parkInfoTitle.setText(article.getString(ArticleModelField.title));

                final String url  = article.getString(ArticleModelField.url);
                infoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = WebViewActivity.buildIntent(LevelOneFragment.this.getContext(),null,url,"60");
                        intent.putExtra("isCanShare",true);
                        startActivity(intent);
                    }
                });
                parkInfoLayout.addView(infoLayout);
            }
        }else {
          goneView(findView(R.id.high_quality_park_title_layout));
          goneView(findView(R.id.high_quality_park_info_hsv));
        }


        //doctor_talk_video_layout
        if(doctorTalkList != null && doctorTalkList.size() > 0) {
            doctorTalkTid = doctorTalkList.get(0).getInt(ArticleModelField.channel_id);
        }

        CustomListView mDoctorTalkLV = (CustomListView) getLayoutView().findViewById(R.id.doctor_talk_video_list);
        // A new adapter is created on every bind, replacing the previous one, so a refresh never
        // shows stale rows.
        ArticleViewsAdapter adapter = new ArticleViewsAdapter();
        adapter.setData(doctorTalkList);
        mDoctorTalkLV.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mDoctorTalkLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the tapped row's model back from the adapter and opens it the same way a
                // card tap does.
                ArticleModel article = (ArticleModel)parent.getAdapter().getItem(position);
                openArticle(article);
            }
        });

        // Overseas park list, following the same pattern as the doctor talk list above.
        if(overseasParkList != null && overseasParkList.size() > 0) {
            overseasParkTid = overseasParkList.get(0).getInt(ArticleModelField.channel_id);
        }
        CustomListView mParkCollectLV = (CustomListView) getLayoutView().findViewById(R.id.overseas_park_collect_list);
        ArticleViewsAdapter overseasParkAdapter = new ArticleViewsAdapter();
        overseasParkAdapter.setData(overseasParkList);
        mParkCollectLV.setAdapter(overseasParkAdapter);
        overseasParkAdapter.notifyDataSetChanged();
        mParkCollectLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArticleModel article = (ArticleModel)parent.getAdapter().getItem(position);
                openArticle(article);
            }
        });

    }

    public void openArticle(ArticleModel article) {
        // Opens the article url in WebViewActivity with sharing allowed, using the same extras as
        // the card listeners in bindContent.
        Intent intent = WebViewActivity.buildIntent(getContext(),null,article.getString(ArticleModelField.url),"60");
        intent.putExtra("isCanShare",true);
        startActivity(intent);
    }

    protected boolean shouldAutoLoad() {
        return false;
    }

    @Override
    public void onNetworkError(int requestId, ApiError error) {
        // Reached both from the base network layer and from onNetworkSuccess for server or parse
        // failures. Each path ends in view state 2 after the base handling.
        super.onNetworkError(requestId, error);
        setViewState(2);
    }
}
