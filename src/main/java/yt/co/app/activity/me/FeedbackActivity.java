/*
 * Collects free-text feedback and submits it together with the current user's uid. The click
 * handler sends the request, parseResponse turns the body into an ApiResult, and onResult either
 * toasts and closes or passes the server message to the shared error handler.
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
import lib.ut.model.Profile;
import lib.ys.util.StringUtils;

import yt.co.app.R;
import yt.co.app.parser.ModelParser;

public class FeedbackActivity extends BaseActivity {

    private TextView submitText;
    private EditText feedbackContent;

    @Override
    public void initData() {
    }

    @Override
    public @LayoutRes int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initNavBar() {
        initBackBar();
        getTitleBar().setTitle(R.string.feedback);
    }

    @Override
    public void findViews() {
        feedbackContent = (EditText) findView(R.id.feedback_content);
        submitText = (TextView) findView(R.id.tv_submit);
    }

    @Override
    public void setViews() {
        // The submit text is the only registered click target, so onClick treats every click as a
        // submit.
        setOnClickListener(R.id.tv_submit);
    }

    @Override
    public void onClick(View v) {
        // Empty text blocks the request and shows a toast instead; nothing is sent.
        if (StringUtils.isEmpty(feedbackContent.getText().toString())) {
            showToast(new int[]{R.string.input_feedback_content});
        }  else {
            // Request type 1 comes back unchanged to parseResponse and onResult, and neither of
            // them checks it.
            executeRequest(1, ApiRequests.feedback(Profile.getInstance().getUid(), feedbackContent.getText().toString()));
        }
    }

    @Override
    public Object parseResponse(int type, ApiResponse res) throws Exception {
        return ModelParser.parseInviteResult(res.getBody());
    }

    @Override
    public void onResult(int type, Object res) {
        ApiResult apiResult = (ApiResult) res;
        if (apiResult.isSuccess()) {
            showToast(new int[]{R.string.feedback_success});
            finish();
        } else {
            // Wraps the server message in an ApiError so it goes through the base error path.
            handleError(type, new ApiError(apiResult.getMessage()));
        }
    }
}
