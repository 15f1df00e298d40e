/*
 * Lists daily recommended news and lets the user give feedback on each item. REQUEST_RECOMMEND
 * loads the list. Tapping a news item in the adapter stores its id and sends REQUEST_PROFILE, and
 * only a successful result opens NewsFeedbackDialog. The dialog's choice either opens one of two
 * activities carrying the stored newsId or sends REQUEST_FEEDBACK, whose success shows a toast.
 * The empty view depends on the profile level: above 0 it offers a retry, otherwise a prompt whose
 * button opens a web page under the site URL.
 */
package yt.co.app.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.UTSubscribeSetActivity;
import lib.ut.activity.WebViewActivity;
import lib.ut.api.ApiConfig;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.frag.base.BaseListFragment;
import lib.ut.model.DailyRecommend;
import lib.ut.model.Profile;
import lib.ut.ui.UiUtil;
import lib.ut.view.NewsFeedbackDialog;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.network.resp.ListResponse;
import lib.ys.util.ActivityUtils;
import lib.ys.util.ToastUtil;

import org.json.JSONException;

import yt.co.app.R;
import yt.co.app.activity.me.NewsFeedbackActivity;
import yt.co.app.adapter.DailyRecommendAdapter;

/**
 * 每日推荐
 */
public class DailyRecommendFrag extends BaseListFragment<DailyRecommend> {

    /**
     * The three request codes this fragment sends; onNetworkResponse and onNetworkSuccess branch
     * on them, and any other code falls through to the base class.
     */
    private static int REQUEST_RECOMMEND = 1601;
    private static int REQUEST_PROFILE = 1602;
    private static int REQUEST_FEEDBACK = 1603;
    /**
     * Refreshed from the profile each time buildEmptyView runs; the prompt button's click handler
     * reads it later.
     */
    private int userLevel;
    /**
     * Id of the last news item tapped, kept so the dialog's choice can be sent or forwarded for
     * that same item after the profile request returns.
     */
    private long newsId;

    /**
     * Only one feedback dialog is kept at a time; showActionDialog dismisses the previous one
     * before creating the next.
     */
    private NewsFeedbackDialog actionDialog = null;

    @Override
    public ListAdapterBase getListAdapter() {

        return createAdapter();
    }

    @Override
    public AbstractAdapter<DailyRecommend, ? extends BaseViewHolder> createAdapter() {
        DailyRecommendAdapter adapter = new DailyRecommendAdapter();
        adapter.setActivity(getActivity());
        // The listener makes a news tap start the feedback flow through newsIdListener.
        adapter.setListener(newsIdListener);
        return adapter;
    }

    @Override
    public void initData() {

    }

    @Override
    public void setupTitleBar() {

    }

    public View createEmptyView() {
        return buildEmptyView();
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // dpToPx(0) is zero, so the list gets no padding.
        setListPadding(ActivityUtils.dpToPx(0, getContext()));
        // Building the empty view also reads the profile level and, for levels above 0, sends a
        // list request.
        getDecorView().setEmptyView(createEmptyView());
    }

    @Override
    public void loadData() {
        sendRequest(REQUEST_RECOMMEND, ApiRequests.appPushList());
    }

    @Override
    public ListResponse<DailyRecommend> parseResponse(int requestCode, String content) throws JSONException {
        // Only REQUEST_RECOMMEND produces a list; other codes return null here because
        // onNetworkResponse parses them instead.
        if (requestCode == REQUEST_RECOMMEND) {
            return ApiParser.parseListAt(content, DailyRecommend.class, "data");
        } else {
            return null;
        }
    }

    @Override
    public Object onNetworkResponse(int requestCode, ApiResponse response) throws Exception {
        // Both the profile and feedback responses are parsed from the body's data field;
        // onNetworkSuccess then treats the result as an ApiResult and checks isSuccess.
        if (requestCode == REQUEST_PROFILE) {
            return ApiParser.parseItemAt(response.getBody(), Profile.class, "data");
        } else if (requestCode == REQUEST_FEEDBACK) {
            return ApiParser.parseItemAt(response.getBody(), Profile.class, "data");
        }
        else {
            return super.onNetworkResponse(requestCode, response);
        }
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object result) {
        if (requestCode == REQUEST_PROFILE) {
            ApiResult apiResult = (ApiResult) result;
            // Only a successful check opens the dialog. A failure becomes an ApiError carrying the
            // server message and goes to onNetworkError.
            if (apiResult.isSuccess()) {
                showActionDialog();
            } else {
                onNetworkError(requestCode, new ApiError(apiResult.getMessage()));
            }
            // Hides the loading indicator shown by the news tap, whatever the outcome.
            hideLoading();
        } else if (requestCode == REQUEST_FEEDBACK) {
            ApiResult apiResult = (ApiResult) result;
            if (apiResult.isSuccess()) {
                // A successful feedback only shows a toast; the list is not reloaded.
                ToastUtil.show(R.string.news_feedback_ok);
            } else {
                onNetworkError(requestCode, new ApiError(apiResult.getMessage()));
            }
            hideLoading();
        }
        else {
            super.onNetworkSuccess(requestCode, result);
        }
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
    public void onRefreshed() {
        super.onRefreshed();
    }

    @Override
    public int getPageSize() {
        // Five items per page.
        return 5;
    }

    /**
     * Held as a field so that each adapter createAdapter builds gets this same listener.
     */
    DailyRecommendAdapter.OnNewsClickListener newsIdListener = new DailyRecommendAdapter.OnNewsClickListener() {
        @Override
        public void onNewsClick(long newsId) {
            // Loading is shown before the request; onNetworkSuccess hides it when REQUEST_PROFILE
            // returns.
            showLoading();
            DailyRecommendFrag.this.newsId = newsId;
            sendRequest(REQUEST_PROFILE, ApiRequests.feedbackGet(newsId));
        }
    };

    /**
     * Created once when the fragment is built and reused by buildEmptyView, which only changes
     * child visibility and click listeners on it.
     */
    View emptyView = UiUtil.createDailyRecommendView(R.mipmap.ic_empty_no_information,
            R.string.empty_tip_no_content);

    private View buildEmptyView() {
        Profile profile = Profile.getInstance();
        // A missing profile counts as level 0 and so gets the prompt layout.
        if (profile != null) {
            userLevel = profile.getInt(Profile.ProfileField.level);
        } else {
            userLevel = 0;
        }
        // At level 1 or above, the standard empty image, text and retry are shown and the prompt
        // views are hidden; at 0 or below it is the reverse.
        if (userLevel > 0) {

            // 等级大于0
            emptyView.findViewById(R.id.empty_iv).setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.empty_tv).setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.empty_tv_retry).setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.empty_tv_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }
            });
            emptyView.findViewById(R.id.tv_recommend_remind_title).setVisibility(View.GONE);
            emptyView.findViewById(R.id.tv_recommend_remind_content).setVisibility(View.GONE);
            emptyView.findViewById(R.id.tv_recommend_remind_btn).setVisibility(View.GONE);
            // Sends the list request again, so building the empty view for a user with a level
            // triggers a load.
            sendRequest(REQUEST_RECOMMEND, ApiRequests.appPushList());
        } else {
            // No request is sent in this branch, so any loading indicator is hidden here.
            hideLoading();
            // 等级小于1 展示去充值界面
            emptyView.findViewById(R.id.empty_iv).setVisibility(View.GONE);
            emptyView.findViewById(R.id.empty_tv).setVisibility(View.GONE);
            emptyView.findViewById(R.id.empty_tv_retry).setVisibility(View.GONE);
            emptyView.findViewById(R.id.tv_recommend_remind_title).setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.tv_recommend_remind_content).setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.tv_recommend_remind_btn).setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.tv_recommend_remind_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page URL carries the current profile level as a query value, and sharing
                    // is enabled with a separate share URL built from the same site URL.
                    if (userLevel < 1) {
                        Intent intent = WebViewActivity.buildIntent(getContext(), null, ApiConfig
                                .getSiteUrl() + "buyvip.html?user_level="
                                + Profile.getInstance().getInt(Profile.ProfileField.level), "60");
                        intent.putExtra("isCanShare", true);
                        intent.putExtra("share_url", ApiConfig.getSiteUrl() + "buyvip.html?share=true");
                        startActivity(intent);
                    }
                }
            });
        }
        return emptyView;
    }

    private void showActionDialog() {
        if (actionDialog != null) {
            actionDialog.dismiss();
        }

        // A new dialog is created each time, bound to the hosting activity.
        actionDialog = new NewsFeedbackDialog(getActivity());
        actionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        actionDialog.setListener(new NewsFeedbackDialog.FeedbackListener() {
            @Override
            public void onTypeSelected(int type) {
                // The dialog is dismissed and dropped before acting, so a later showActionDialog
                // has nothing left to dismiss.
                actionDialog.dismiss();
                actionDialog = null;
                // Types 4 and 5 open activities carrying newsId. Every other type is sent to the
                // server with an empty third argument, under a loading indicator that is hidden
                // when REQUEST_FEEDBACK returns.
                if (type == 4) {
                    Intent intent = new Intent(getActivity(), UTSubscribeSetActivity.class);
                    intent.putExtra("news_id", newsId);
                    startActivity(intent);
                } else if (type == 5) {
                    Intent intent = new Intent(getActivity(), NewsFeedbackActivity.class);
                    intent.putExtra("news_id", newsId);
                    startActivity(intent);
                } else {
                    showLoading();
                    sendRequest(REQUEST_FEEDBACK, ApiRequests.feedbackSet(newsId, type, ""));
                }
            }
        });

        actionDialog.show();
    }
}
