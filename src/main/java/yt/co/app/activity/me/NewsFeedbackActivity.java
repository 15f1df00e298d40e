/*
 * Collects free-text feedback about a news item and sends it in one request; blank text draws a
 * toast instead, and a successful result closes the screen.
 */
package yt.co.app.activity.me;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseActivity;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.ui.FormatUtil;

import yt.co.app.R;
import yt.co.app.parser.ModelParser;

/**
 * 问题反馈
 */
public class NewsFeedbackActivity extends BaseActivity {
    private EditText feedbackContent;
    private TextView submitView;
    private Long newsId;


    @Override
    public void initData() {
        // A missing "news_id" extra gives 0, which is still sent with the feedback.
        newsId = getIntent().getLongExtra("news_id", 0L);
    }

    @Override
    @LayoutRes
    public int getContentViewId() {
        return R.layout.activity_news_feedback;
    }

    @Override
    public void initTitleBar() {
        addBackIcon();
        getTitleBar().setTitle(R.string.news_feedback_title);
    }

    @Override
    public void findViews() {
        feedbackContent = (EditText) findView(R.id.feedback_content);
        submitView = (TextView) findView(R.id.tv_submit);
    }

    @Override
    public void setViews() {
        setOnClickListener(R.id.tv_submit);
    }

    @Override
    public void onClick(View v) {
        final String content = feedbackContent.getText().toString();

        if (FormatUtil.isBlank(content)) {
            showToast(new int[]{R.string.input_feedback_content});
        } else {
            // Request code 1 carries the news id, a fixed 5 and the typed text to feedbackSet;
            // FormatUtil.isBlank decides what counts as empty.
            executeRequest(1, ApiRequests.feedbackSet(newsId, 5, content));
        }

    }


    @Override
    public Object parseResponse(int requestCode, ApiResponse response) throws Exception {
        // Every response goes through ModelParser.parseInviteResult, and onRequestSuccess casts
        // the result to ApiResult.
        return ModelParser.parseInviteResult(response.getText());
    }

    @Override
    public void onRequestSuccess(int requestCode, Object data) {
        final ApiResult result = (ApiResult) data;
        if (result.isSuccess()) {
            showToast(new int[]{R.string.feedback_success});
            finish();
        } else {
            // A failure reported by the server is passed to the error handler with the server's
            // message, and the screen stays open.
            onRequestError(requestCode,new ApiError(result.getMessage()));
        }
    }
}
