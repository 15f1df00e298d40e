/*
 * Collects a video service evaluation. The form has a star rating, a yes/no question, three
 * sub-ratings and free-text feedback, and the sub-rating block appears only once the first two
 * questions are answered. The rating listener and the radio clicks each update their field, then
 * call updateSubAskVisibility. A successful REQUEST_EVALUATE result opens EvaluateSuccessActivity
 * and closes this form.
 */
package yt.co.app.activity.VideoConsultation;

import android.support.annotation.LayoutRes;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.result.ApiResult;
import lib.ut.model.CustomEVal;

import org.json.JSONObject;

import yt.co.app.R;

/**
 * 視頻客服評價
 * 
 */
public class VideoServiceEvaluateActivity extends BaseActivity {

	private static int REQUEST_EVALUATE=601;

	private RatingBar serviceRating;
	private RadioButton askYesButton;
	private RadioButton askNoButton;
	private LinearLayout subAskLayout;
	private TextView subAskHint;
	private RatingBar subAskRating1;
	private RatingBar subAskRating2;
	private RatingBar subAskRating3;
	private EditText feedbackEdit;
	private TextView submitView;

	/**
	 * Defaults to 0 when the starting intent has no "meetingId" extra.
	 */
	private Integer meetingId;		//会议ID
	/**
	 * The answers stay null until the user touches the matching control; updateSubAskVisibility
	 * treats null the same as 0.
	 */
	private Integer serviceScore;	//视频服务评分
	private Integer askAnswer;
	private Integer subScore1;
	private Integer subScore2;
	private Integer subScore3;
	private String pendingText;

	@Override
	public void initData() {
		meetingId = getIntent().getIntExtra("meetingId", 0);
	}

	@LayoutRes
	@Override
	public int getContentViewId() {
		return R.layout.activity_video_service_evaluate;
	}

	@Override
	public void initTitle() {
		initBackBar();
		getTitleBar().setTitle(R.string.video_service_evaluate);
	}

	@Override
	public void findViews() {
		serviceRating = (RatingBar)findView(R.id.rb_ask1);
		askYesButton = (RadioButton)findView(R.id.rb_ask2_yes);
		askNoButton = (RadioButton)findView(R.id.rb_ask2_no);
		subAskLayout = (LinearLayout)findView(R.id.ll_sub_ask);
		subAskHint = (TextView)findView(R.id.tv_sub_ask_hint);
		subAskRating1 = (RatingBar)findView(R.id.rb_sub_ask1);
		subAskRating2 = (RatingBar)findView(R.id.rb_sub_ask2);
		subAskRating3 = (RatingBar)findView(R.id.rb_sub_ask3);
		feedbackEdit = (EditText)findView(R.id.edt_ask4);
		submitView = (TextView)findView(R.id.tv_submit);

	}

	@Override
	public void initViews() {
		// The hint string is rendered as HTML. The first visibility call hides the sub-ratings,
		// because both answers are still null.
		subAskHint.setText(Html.fromHtml(getString(R.string.evaluate_ask_hint)));
		updateSubAskVisibility();

		serviceRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The cast truncates a fractional rating, so 3.5 stars is stored as 3 and 0.5
				// stars as 0.
				serviceScore = (int)serviceRating.getRating();
				updateSubAskVisibility();
			}
		});

		registerClick(R.id.rb_ask1);
		registerClick(R.id.rb_ask2_yes);
		registerClick(R.id.rb_ask2_no);
		registerClick(R.id.tv_submit);
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.rb_ask1) {
		} else if (i == R.id.rb_ask2_yes) {
			// Yes is stored as 1 and No as 2. A click that leaves the button unchecked stores 0,
			// which counts as unanswered.
			askAnswer = askYesButton.isChecked() ? 1 : 0;
			updateSubAskVisibility();
		} else if (i == R.id.rb_ask2_no) {
			askAnswer = askNoButton.isChecked() ? 2 : 0;
			updateSubAskVisibility();
		}
	}

	/**
	 * 更新子问卷可见状态
	 */
	private void updateSubAskVisibility() {
		// Worked case: with a score of 3 and askAnswer 2 the block shows; a score of 0 or a null
		// askAnswer hides it.
		if ((serviceScore == null || serviceScore <= 0) || (askAnswer == null || askAnswer <= 0)) {
			subAskLayout.setVisibility(View.GONE);
		} else {
			subAskLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public Object parseResponse(int requestCode, ApiResponse resp) throws Exception {
		if (requestCode == REQUEST_EVALUATE) {
			JSONObject jo = new JSONObject(resp.getBody());
			// The evaluation may come back either wrapped in a "data" object or at the top level
			// of the body; both are parsed as CustomEVal.
			return (jo.has("data")) ? ApiParser.parseItemAt(resp.getBody(), CustomEVal.class, "data") : ApiParser.parseItem(resp.getBody(), CustomEVal.class);
		}
		return null;
	}

	@Override
	public void onResult(int requestCode, Object resp) {
		if (requestCode == REQUEST_EVALUATE) {
			ApiResult result = (ApiResult)resp;
			if (result.isSuccess()) {
				// Finishing after the start keeps Back from returning to a form that has already
				// been submitted.
				startActivity(new Intent(this, EvaluateSuccessActivity.class));
				finish();
			} else {
				// A failed result is sent to handleError as an ApiError built from the server's
				// message.
				handleError(requestCode, new ApiError(result.getMessage()));
			}
		}
	}
}
