/*
 * Loads a list of evaluation questions for one target, builds an input widget for each, writes the
 * answers back into the same Evaluate items and submits them. setViews starts the load request.
 * onNetworkResponse parses each reply by its request code, and onNetworkSuccess fills evaluates
 * and calls buildEvaluateViews. Each widget listener stores its answer in the result field of the
 * item at its question's index, so the list and the built blocks must stay index-aligned. On
 * submit, every answerable item must have a non-empty result; the first two items then go out as
 * named parameters and the rest as one JSON string.
 */
package yt.co.app.activity;

import android.support.annotation.LayoutRes;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import lib.network.error.ApiError;
import lib.network.param.NameValuePair;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.api.result.ListResult;
import lib.ut.model.CustomEVal;
import lib.ut.model.Profile;
import lib.ys.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import yt.co.app.R;
import yt.co.app.activity.VideoConsultation.EvaluateSuccessActivity;
import yt.co.app.model.Evaluate;

public class EvaluateActivity extends BaseActivity {
    private static final String TAG = "EvaluateActivity";
    /**
     * Request codes that tell onNetworkResponse and onNetworkSuccess which request a reply belongs
     * to: 601 for loading the questions and 602 for submitting.
     */
    private static int LOAD_REQUEST_CODE = 601;
    private static int SUBMIT_REQUEST_CODE = 602;

    private LinearLayout topLayout;
    private ScrollView scrollView;
    private LinearLayout evaluateBlock;
    private TextView submitView;

    /**
     * Intent extra key for the id that submit sends as detailId; a missing extra gives 0.
     */
    public static final String TARGET_ID = "targetId";

    /**
     * Read from the intent in initData, defaulting to 1; it is sent as the unit parameter and also
     * chooses what is shown after a successful submit.
     */
    private Integer evaluateType;
    private Long targetId;
    private Long companyId;
    private Profile profile;
    /**
     * For each checkbox question index, the set of 1-based option numbers now ticked, kept so the
     * result string can be rebuilt on every change.
     */
    private HashMap<Integer, HashSet<Integer>> checkedAnswers;
    /**
     * For each radio question index, maps option text to its 1-based position, so a checked
     * button's text can be turned back into a number; if two options share a text, both map to the
     * later position.
     */
    private HashMap<Integer, HashMap<String, Integer>> optionIndexes;

    /**
     * Questions in server order; a question's position in this list is the key into both maps
     * above and into every widget listener.
     */
    private List<Evaluate> evaluates = new ArrayList<>();

    @Override
    public void initData() {
        // Missing extras fall back to type 1 and to ids of 0.
        this.evaluateType = getIntent().getIntExtra("evaluateType", 1);
        this.targetId = getIntent().getLongExtra(TARGET_ID, 0L);
        this.companyId = getIntent().getLongExtra("companyId", 0);

        this.checkedAnswers = new HashMap<>();
        this.optionIndexes = new HashMap<>();

        this.profile = Profile.getInstance();
        // Without a login an event with code 20 is posted, but setup goes on either way; submit
        // later reads the uid from this profile.
        if (!this.profile.isLogin()) {
            postEvent(20);
        }
    }

    @LayoutRes
    @Override
    public int getContentViewId() {
        return R.layout.activity_evaluate;
    }

    @Override
    public void initNavBar() {
        initBackBar();
        getNavBar().setTitle(R.string.video_service_evaluate);
    }

    @Override
    public void findViews() {
        this.topLayout = (LinearLayout) findView(R.id.ll_top);
        this.scrollView = (ScrollView) findView(R.id.scrollView);
        this.evaluateBlock = (LinearLayout) findView(R.id.ll_evaluate_block);
        this.submitView = (TextView) findView(R.id.tv_submit);
    }

    @Override
    public void setViews() {
        // The question list is requested as soon as the views are set; widgets are built only when
        // the reply arrives.
        requestEvaluates();
        setOnClickListener(R.id.tv_submit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                submitEvaluates();
                break;

        }
    }

    /**
     * 构造评价组件
     */
    private void buildEvaluateViews() {
        // Appends one inflated block per question to evaluateBlock, picked by the item's type; an
        // item with a null or unknown type gets no block but still keeps its list index.
        if (this.evaluates != null && this.evaluates.size() > 0) {
            for (int i = 0; i < this.evaluates.size(); i++) {
                Evaluate evaluate = this.evaluates.get(i);
                Integer type = evaluate.getInt(Evaluate.EvaluateField.type);

                if (type != null) {
                    // Copied into a final local so each listener writes to its own question's
                    // index, not to the loop variable.
                    final int evaluateIndex = i;
                    LinearLayout block = null;
                    if (type == Evaluate.EvaluateType.RADIO) // 单选题
                    {
                        block = (LinearLayout) getLayoutInflater().inflate(R.layout.evaluate_survey_radio, this.evaluateBlock, false);

                        TextView titleView = (TextView) block.findViewById(R.id.tv_title);
                        titleView.setText(Html.fromHtml(evaluate.getString(Evaluate.EvaluateField.title)));

                        RadioGroup radioGroup = (RadioGroup) block.findViewById(R.id.radioGroup);

                        List<String> contentList = evaluate.getList(Evaluate.EvaluateField.contentList);

                        HashMap<String, Integer> options = new HashMap<>();
                        if (contentList != null) {
                            for (int j = 0; j < contentList.size(); j++) {
                                RadioButton btn = (RadioButton) getLayoutInflater().inflate(R.layout.evaluate_survey_radio_item, radioGroup, false);
                                // The id joins the question and option indexes as decimal digits,
                                // so question 3, option 4 gives id 34; the listener below finds
                                // the checked button by this id.
                                btn.setId(Integer.valueOf("" + i + j));

                                btn.setText(contentList.get(j));
                                // Positions are stored 1-based: the first option text maps to 1,
                                // the second to 2.
                                options.put(contentList.get(j), (j + 1));

                                radioGroup.addView(btn);
                            }
                        }

                        this.optionIndexes.put(i, options);

                        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                // The checked button is looked up by id through the activity, then
                                // its text is mapped back to a position; when the group is cleared
                                // no button is found and the result falls to 0.
                                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                                Integer result = null;
                                if (radioButton != null) {
                                    String content = radioButton.getText().toString();
                                    if (StringUtils.isNotEmpty(content)) {
                                        HashMap<String, Integer> indexMap = optionIndexes.get(evaluateIndex);
                                        result = indexMap.get(content);
                                    }
                                }

                                // Selecting the second option stores 2; a text that is missing
                                // from the map stores 0.
                                evaluates.get(evaluateIndex).put(Evaluate.EvaluateField.result, result != null ? result : 0);
                            }
                        });
                    } else if (type == Evaluate.EvaluateType.CHECKBOX) // 复选
                    {
                        block = (LinearLayout) getLayoutInflater().inflate(R.layout.evaluate_survey_checkbox, this.evaluateBlock, false);

                        TextView titleView = (TextView) block.findViewById(R.id.tv_title);
                        titleView.setText(Html.fromHtml(evaluate.getString(Evaluate.EvaluateField.title)));

                        LinearLayout itemBlock = (LinearLayout) block.findViewById(R.id.ll_block);

                        List<String> contentList = evaluate.getList(Evaluate.EvaluateField.contentList);
                        if (contentList != null) {
                            for (int j = 0; j < contentList.size(); j++) {
                                final int option = j;

                                CheckBox checkBox = (CheckBox) getLayoutInflater().inflate(R.layout.evaluate_survey_checkbox_item, itemBlock, false);
                                // Same digit-joining id scheme as the radio buttons above.
                                checkBox.setId(Integer.valueOf("" + i + j));

                                checkBox.setText(contentList.get(j));
                                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        // The set for this question is created on the first tick
                                        // and put back into the map after each change.
                                        HashSet<Integer> options = checkedAnswers.get(evaluateIndex);
                                        if (options == null)
                                            options = new HashSet<>();

                                        if (isChecked) {
                                            if (!options.contains(option + 1))
                                                options.add(option + 1);
                                        } else {
                                            options.remove(option + 1);
                                        }

                                        checkedAnswers.put(evaluateIndex, options);

                                        List<Integer> data = new ArrayList<>();
                                        for (Integer index : options) {
                                            data.add(index);
                                        }

                                        // Sorting makes the result independent of tick order, so
                                        // ticking option 3 and then option 1 yields the string
                                        // "1,3".
                                        Collections.sort(data);

                                        StringBuilder builder = new StringBuilder();
                                        for (int j = 0; j < data.size(); j++) {
                                            builder.append(data.get(j)).append(",");
                                        }

                                        String dataStr = builder.toString();
                                        // The trailing comma is removed; with nothing ticked the
                                        // result is an empty string, which fails the non-empty
                                        // check on submit.
                                        if (dataStr.length() > 0)
                                            dataStr = dataStr.substring(0, dataStr.length() - 1);

                                        evaluates.get(evaluateIndex).put(Evaluate.EvaluateField.result, dataStr);
                                    }
                                });

                                itemBlock.addView(checkBox);
                            }
                        }
                    } else if (type == Evaluate.EvaluateType.RATING) // 评分
                    {
                        block = (LinearLayout) getLayoutInflater().inflate(R.layout.evaluate_survey_rating, this.evaluateBlock, false);

                        TextView titleView = (TextView) block.findViewById(R.id.tv_title);
                        RatingBar ratingBar = (RatingBar) block.findViewById(R.id.ratingBar);

                        titleView.setText(Html.fromHtml(evaluate.getString(Evaluate.EvaluateField.title)));
                        ratingBar.setRating(0);

                        // The content field gives the number of stars; an empty or non-numeric
                        // value leaves the default of 5.
                        String data = evaluate.getString(Evaluate.EvaluateField.content);
                        int num = 5;

                        if (StringUtils.isNotEmpty(data)) { // 设置最大打分值
                            try {
                                num = Integer.valueOf(data);
                            } catch (Exception e) {
                            }
                        }

                        ratingBar.setNumStars(num);
                        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                // The rating is cast to int, so 3.5 stars stores 3.
                                evaluates.get(evaluateIndex).put(Evaluate.EvaluateField.result, (int) rating);
                            }
                        });
                    } else if (type == Evaluate.EvaluateType.EDIT) // 编辑
                    {
                        block = (LinearLayout) getLayoutInflater().inflate(R.layout.evaluate_survey_edit, this.evaluateBlock, false);

                        TextView titleView = (TextView) block.findViewById(R.id.tv_title);
                        EditText editText = (EditText) block.findViewById(R.id.edt_content);

                        titleView.setText(Html.fromHtml(evaluate.getString(Evaluate.EvaluateField.title)));

                        // For text questions the content field is used as the input hint instead
                        // of as options.
                        String hint = evaluate.getString(Evaluate.EvaluateField.content);
                        if (StringUtils.isNotEmpty(hint))
                            editText.setHint(hint);

                        editText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // The whole current text is stored after every edit.
                                evaluates.get(evaluateIndex).put(Evaluate.EvaluateField.result, s.toString());
                            }
                        });
                    } else if (type == Evaluate.EvaluateType.JUDGE) // 判断
                    {
                        block = (LinearLayout) getLayoutInflater().inflate(R.layout.evaluate_survey_judge, this.evaluateBlock, false);

                        TextView titleView = (TextView) block.findViewById(R.id.tv_title);
                        RadioGroup radioGroup = (RadioGroup) block.findViewById(R.id.radioGroup);

                        titleView.setText(Html.fromHtml(evaluate.getString(Evaluate.EvaluateField.title)));

                        List<String> contentList = evaluate.getList(Evaluate.EvaluateField.contentList);
                        // The two labels are replaced only when exactly two option texts are
                        // given; otherwise the layout's own texts stay.
                        if (contentList != null && contentList.size() == 2) {
                            RadioButton rb_yes = (RadioButton) block.findViewById(R.id.rb_yes);
                            RadioButton rb_no = (RadioButton) block.findViewById(R.id.rb_no);

                            rb_yes.setText(contentList.get(0));
                            rb_no.setText(contentList.get(1));
                        }

                        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                // Yes stores 1 and no stores 2; any other id, including the -1
                                // reported when the group is cleared, stores 0.
                                if (checkedId == R.id.rb_yes) {
                                    evaluates.get(evaluateIndex).put(Evaluate.EvaluateField.result, 1);
                                } else if (checkedId == R.id.rb_no) {
                                    evaluates.get(evaluateIndex).put(Evaluate.EvaluateField.result, 2);
                                } else {
                                    evaluates.get(evaluateIndex).put(Evaluate.EvaluateField.result, 0);
                                }
                            }
                        });
                    } else if (type == Evaluate.EvaluateType.HINT) // 提示
                    {
                        // Hint items only show a title and take no answer; isAnswerable keeps them
                        // out of validation and out of childStr.
                        block = (LinearLayout) getLayoutInflater().inflate(R.layout.evaluate_survey_hint, this.evaluateBlock, false);

                        TextView titleView = (TextView) block.findViewById(R.id.tv_title);
                        titleView.setText(Html.fromHtml(evaluate.getString(Evaluate.EvaluateField.title)));
                    }

                    if (block != null)
                        this.evaluateBlock.addView(block);
                }
            }
        }

        // Moving focus onto the top layout keeps it off any inflated edit field, and the scroll
        // view is put back at the top once the blocks are added.
        topLayout.setFocusable(true);
        topLayout.setFocusableInTouchMode(true);
        topLayout.requestFocus();

        scrollView.scrollTo(0, 0);
    }

    /**
     * True for each type that gets an input widget above; HINT and any other value count as not
     * answerable.
     */
    private boolean isAnswerable(int type) {
        return type == Evaluate.EvaluateType.RADIO || type == Evaluate.EvaluateType.CHECKBOX
                || type == Evaluate.EvaluateType.RATING || type == Evaluate.EvaluateType.EDIT
                || type == Evaluate.EvaluateType.JUDGE;
    }

    /**
     * 问题列表
     */
    private void requestEvaluates() {
        // Loads the questions for evaluateType, with a fixed second argument of 1; the reply is
        // handled under LOAD_REQUEST_CODE.
        exeNetworkReq(LOAD_REQUEST_CODE, ApiRequests.evaluateList(evaluateType, Integer.valueOf(1)));
    }

    /**
     * 问题提交
     */
    private void submitEvaluates() {
        // uid, unit and detailId are added before any check, so they are sent even when the
        // question list is empty.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        NameValuePair uidParam = new NameValuePair();
        uidParam.setName("uid");
        uidParam.setValue(profile.getUid());
        params.add(uidParam);

        NameValuePair evaluateTypeParam = new NameValuePair();
        evaluateTypeParam.setName("unit");
        evaluateTypeParam.setValue(evaluateType + "");
        params.add(evaluateTypeParam);

        NameValuePair targetIdParam = new NameValuePair();
        targetIdParam.setName("detailId");
        targetIdParam.setValue(targetId + "");
        params.add(targetIdParam);

        if (this.evaluates != null && this.evaluates.size() > 0) {
            for (int i = 0; i < this.evaluates.size(); i++) {
                // Every item that got an answerable view must have a non-empty result. The first
                // empty one shows a toast and nothing is sent.
                if (!isAnswerable(this.evaluates.get(i).getInt(Evaluate.EvaluateField.type))) // 标题跳过检测
                    continue;

                if (StringUtils.isEmpty(this.evaluates.get(i).getString(Evaluate.EvaluateField.result))) // 检测非空
                {
                    showToast(R.string.evaluate_null_hint);
                    return;
                }
            }

            // The first item is sent as the overall rating (whole) and the second as whether the
            // matter was solved (solve), each with its id; a one-item list sends neither pair.
            if (this.evaluates.size() >= 2) {
                NameValuePair wholeIdParams = new NameValuePair();
                wholeIdParams.setName("wholeId");
                wholeIdParams.setValue(this.evaluates.get(0).getString(Evaluate.EvaluateField.id)); // ID
                params.add(wholeIdParams);

                NameValuePair wholeParams = new NameValuePair();
                wholeParams.setName("whole");
                wholeParams.setValue(this.evaluates.get(0).getString(Evaluate.EvaluateField.result)); // 综合评价
                params.add(wholeParams);

                NameValuePair solveIdParams = new NameValuePair();
                solveIdParams.setName("solveId");
                solveIdParams.setValue(this.evaluates.get(1).getString(Evaluate.EvaluateField.id)); // ID
                params.add(solveIdParams);

                NameValuePair solveParams = new NameValuePair();
                solveParams.setName("solve");
                solveParams.setValue(this.evaluates.get(1).getString(Evaluate.EvaluateField.result)); // 是否解决
                params.add(solveParams);
            }

            // From index 2 on, each answerable item becomes {"evaluateId": id, "answer":
            // result}, for example [{"evaluateId":7,"answer":"1,3"}].
            if (this.evaluates.size() > 2) {
                JSONArray array = new JSONArray();
                for (int i = 2; i < this.evaluates.size(); i++) {
                    try {
                        if (!isAnswerable(this.evaluates.get(i).getInt(Evaluate.EvaluateField.type))) // 标题跳过检测
                            continue;

                        JSONObject json = new JSONObject();
                        json.put("evaluateId", this.evaluates.get(i).getInt(Evaluate.EvaluateField.id)); // ID
                        json.put("answer", this.evaluates.get(i).getString(Evaluate.EvaluateField.result)); // 结果
                        array.put(json);
                    } catch (Exception e) {
                        Log.e(TAG, "evaluateSubmit: data to JSONObject error!");
                    }
                }

                NameValuePair childParam = new NameValuePair();
                childParam.setName("childStr");
                childParam.setValue(array.toString());
                params.add(childParam);
            }
        }

        // The reply is handled under SUBMIT_REQUEST_CODE.
        exeNetworkReq(SUBMIT_REQUEST_CODE, ApiRequests.evaluateSubmit(params));
    }

    @Override
    public Object onNetworkResponse(int reqCode, ApiResponse resp) throws Exception {
        if (reqCode == LOAD_REQUEST_CODE) // 问题列表
        {
            return ApiParser.parseListAt(resp.getText(), Evaluate.class, "data");
        } else if (reqCode == SUBMIT_REQUEST_CODE) // 提交
        {
            // A reply that wraps its payload in a data key is parsed from there; otherwise it is
            // parsed from the top level.
            JSONObject object = new JSONObject(resp.getText());
            if (object.has("data")) {
                return ApiParser.parseItemAt(resp.getText(), CustomEVal.class, "data");
            } else {
                return ApiParser.parseItem(resp.getText(), CustomEVal.class);
            }
        }

        // Any other request code yields null.
        return null;
    }

    @Override
    public void onNetworkSuccess(int reqCode, Object result) {
        if (reqCode == LOAD_REQUEST_CODE) // 问题列表
        {
            hideLoading();
            // The new list replaces any earlier questions before the views are built from it.
            ListResult apiResult = (ListResult) result;
            if (apiResult.isSuccess()) {
                evaluates.clear();
                evaluates.addAll(apiResult.getList());

                buildEvaluateViews();
            } else {
                // A reply marked as unsuccessful is sent down the error path with the server's
                // message.
                onNetworkError(reqCode, new ApiError(apiResult.getMessage()));
            }
        } else if (reqCode == SUBMIT_REQUEST_CODE) // 提交
        {
            ApiResult apiResult = (ApiResult) result;
            if (apiResult.isSuccess()) {
                // Type 1 opens the success screen and any other type shows a toast; in both cases
                // this screen then closes.
                if (evaluateType.intValue() == 1)
                    startActivity(new Intent(EvaluateActivity.this, EvaluateSuccessActivity.class));
                else
                    showToast(R.string.video_service_evaluate_ok);

                finish();
            } else {
                onNetworkError(reqCode, new ApiError(apiResult.getMessage()));
            }
        }
    }
}
