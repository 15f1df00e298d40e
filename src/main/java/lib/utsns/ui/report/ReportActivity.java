/*
 * Lets the user report either a timeline post or a comment by ticking one or more reasons in a
 * grid and sending them to the server. The launch extras decide the target, the reason strings
 * come from a resource array, and the ticked reasons live in selectedReasons, which notifyListUi
 * copies into the adapter after every change. initViews reads the extras and reasons,
 * initListeners builds the adapter and the comment preview, and initData preselects the first
 * reason, so the adapter must exist before initData runs. Submitting runs the network call on a
 * background thread and handles the reply on the UI thread.
 */
package lib.utsns.ui.report;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import lib.ut.stats.EventBus;
import lib.utsns.common.base.BaseActivity;
import lib.utsns.common.util.FrescoUtil;
import lib.utsns.common.util.LogUtil;
import lib.utsns.common.util.SpanUtil;
import lib.utsns.common.util.TimeUtil;
import lib.utsns.net.ApiClient;
import lib.utsns.net.bean.BaseDataBean;
import lib.utsns.net.bean.CmtBean;
import lib.utsns.net.bean.TimeLineBean;
import lib.ys.util.ToastUtil;

import yt.co.app.R;

public class ReportActivity extends BaseActivity {

    private static final String TAG4 = "ReportActivity";
    @BindView(R.id.interested_service) Button reportBtn;
    public static final int TYPE_TIMELINE = 1;
    public static final int TYPE_COMMENT  = 2;
    /**
     * Defaults to a timeline report; initViews switches it to TYPE_COMMENT when a comment extra is
     * present, and submitReport sends it with the request.
     */
    private int reportType = TYPE_TIMELINE;

    ReportAdapter reportAdapter;

    @BindView(R.id.interested_service_tv)
    GridView        repostGrid;
    // view
    @BindView(R.id.company_country_layout) LinearLayout rprtCmtLayout;
    @BindView(R.id.company_country_tv)     TextView     rprtCmtUserTv;
    @BindView(R.id.level_tv21)             SimpleDraweeView rprtCmtImg;
    @BindView(R.id.company_country_name)   TextView     rprtCmtTitleTv;
    @BindView(R.id.interested_country_tv)  TextView     rprtCmtTimeTv;
    @BindView(R.id.interested_country)     TextView     rprtCmtContentTv;

    /**
     * Every reason string in resource order; grid positions index straight into this list.
     */
    private List<String> reasons = new ArrayList<>();
    /**
     * The ticked reasons in the order they were ticked, which is also the order in which they are
     * joined for the request.
     */
    private List<String> selectedReasons = new ArrayList<>();
    private TimeLineBean timeLineBean;
    private CmtBean cmtBean;

    /**
     * Stores the post under the "TimeLineBean" key that initViews reads back with
     * getSerializableExtra.
     */
    public static void launchForTimeLine(Context context, TimeLineBean bean) {
        Intent localIntent = new Intent();
        localIntent.putExtra("TimeLineBean", bean);
        localIntent.setClass(context, ReportActivity.class);
        context.startActivity(localIntent);
    }

    public static void launchForCmt(Context context, CmtBean bean) {
        Intent localIntent = new Intent();
        localIntent.putExtra("CmtBean", bean);
        localIntent.setClass(context, ReportActivity.class);
        context.startActivity(localIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_main_activity;
    }

    @Override
    protected void initViews() {
        LogUtil.logDebug(TAG4, "---initData---");

        Intent intent = getIntent();
        timeLineBean = (TimeLineBean) intent.getSerializableExtra("TimeLineBean");
        if(timeLineBean!=null){
            reportType = TYPE_TIMELINE;
        }
        // Read after the timeline extra, so if both extras are present the comment wins for
        // reportType, just as it wins for the id in submitReport.
        cmtBean = (CmtBean) intent.getSerializableExtra("CmtBean");
        if(cmtBean!=null){
            reportType = TYPE_COMMENT;
        }

        // The array must hold at least one entry, because initData reads index 0 without a check.
        String[] reasonArr = getResources().getStringArray(R.array.repost_reasons);
        reasons.addAll(Arrays.asList(reasonArr));
    }

    @Override
    protected void initListeners() {
        LogUtil.logDebug(TAG4, "---initUI---");
        setTitleBarTitle(getResources().getString(R.string.repost_title));

        reportAdapter = new ReportAdapter(this);
        repostGrid.setAdapter(reportAdapter);
        repostGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleReason(parent, view, position, id);
            }
        });

        bindComment(cmtBean);
    }

    @Override
    protected void initData() {
        LogUtil.logDebug(TAG4, "---loadData---");
        selectedReasons.clear();
        // Starts with the first reason ticked, so a user who taps nothing can still submit.
        selectedReasons.add(reasons.get(0));

        notifyListUi();
    }

    /**
     * Matches by string equality, so two identical reason strings would tick and untick together.
     * Example: with reasons [A, B, C] and [A] selected, tapping B gives [A, B], and then tapping A
     * gives [B].
     */
    private void toggleReason(AdapterView<?> parent, View view, int position, long id) {
        String item = reasons.get(position);
        if(selectedReasons.contains(item)){
            selectedReasons.remove(item);
        }else {
            selectedReasons.add(item);
        }
        notifyListUi();
    }

    /**
     * Both lists are passed on every change because the adapter copies them; edits made here show
     * only after the next call.
     */
    private void notifyListUi() {
        LogUtil.logDebug(TAG4, "---notifyListUI---");
        reportAdapter.setData(reasons);
        reportAdapter.setSelectedData(selectedReasons);
        reportAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.report_btn)
    public void onReportBtnClick(View view) {
        submitReport();
    }

    private void submitReport() {
        // With nothing ticked, no request is made and no progress dialog opens.
        if(selectedReasons.size() == 0){
            ToastUtil.show("请选择举报原因");
        }else {
            showProgressDialog();
            // These are final copies because the anonymous Callable below captures them; if
            // neither bean was passed, both stay empty strings.
            final String reqId,reqToUid;
            String id = "";
            String toUid = "";

            if(timeLineBean!=null){
                id = timeLineBean.getId();
                toUid = timeLineBean.getTo_uid();
            }

            if(cmtBean!=null){
                id = cmtBean.getId();
                toUid = cmtBean.getTo_uid();
            }
            reqId = id;
            reqToUid = toUid;
            final String reasonIds = joinReasonIds();

            // The request runs on the Bolts background executor. The continuation runs on
            // UI_THREAD_EXECUTOR, so dismissing the dialog, the toasts and finish() all happen on
            // the main thread.
            Task.call(new Callable<BaseDataBean<Object>>() {

                @Override
                public BaseDataBean<Object> call() throws Exception {
                    return request();
                }

                public BaseDataBean<Object> request() throws Exception {
                    BaseDataBean<Object> response = ApiClient.report(reqId,reqToUid,reasonIds, reportType);
                    return response;
                }
            }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseDataBean<Object>, Object>() {

                @Override
                public Object then(Task<BaseDataBean<Object>> task)
                        throws Exception {
                    dismissProgressDialog();
                    // A null result covers both a null response and a thrown exception, since a
                    // faulted Bolts task returns null from getResult; both cases show the network
                    // error text.
                    if (task.getResult() != null) {
                        // Only code 1000 closes the screen. Code 60000 posts event 4 on the stats
                        // bus, and any other code shows the server's msg.
                        if (task.getResult().code == 1000) {
                            ToastUtil.show("举报成功");
                            finish();
                        } else if (task.getResult().code == 60000) {
                            EventBus.getInstance().post(4);
                        } else {
                            ToastUtil.show(task.getResult().msg);
                        }
                    } else {
                        ToastUtil.show(R.string.app_net_error);
                    }
                    return null;
                }
        },Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * Joins the selected reason strings themselves, not ids, with commas and no trailing comma.
     * Example: [A, C] gives "A,C", a single entry gives "A", and an empty list gives "".
     */
    private String joinReasonIds(){
        LogUtil.logDebug(TAG4, "---getReasonId---");
        LogUtil.logDebug(TAG4, "mSelectDataList: " + selectedReasons);

        StringBuffer joinedIds = new StringBuffer();
        for (int i = 0; i < selectedReasons.size(); i++) {
            joinedIds.append(selectedReasons.get(i));
            if(i + 1 != selectedReasons.size()){
                joinedIds.append(",");
            }
        }

        LogUtil.logDebug(TAG4, "reasonId: " + joinedIds);
        return joinedIds.toString();
    }

    /**
     * The quoted-comment card is shown only for comment reports and is hidden for timeline
     * reports.
     */
    private void bindComment(CmtBean cmt) {
        if(cmt == null){
            rprtCmtLayout.setVisibility(View.GONE);
        }
        else{
            rprtCmtLayout.setVisibility(View.VISIBLE);

            // A one-element array because SpanUtil.colorSpan takes the strings to highlight as an
            // array; the same array is reused below for the second span.
            String[] atNickname = {"@" + cmt.getUser().getNickname()};
            String msgContent = getResources().getString(R.string.repost_cmt, atNickname[0]);

            int blueColor = getResources().getColor(R.color.color_3492ea);
            rprtCmtUserTv.setText(SpanUtil.colorSpan(this, blueColor, msgContent, atNickname));

            FrescoUtil.loadImage(cmt.getUser().getHeader_s_url(),rprtCmtImg);
            rprtCmtTitleTv.setText(cmt.getUser().getNickname());

            String ago = TimeUtil.getTimeAgo(cmt.getC_time());
            rprtCmtTimeTv.setText(ago);


            // Example: nickname "nick" with content "hi" gives "nick:hi", with "nick:" drawn in
            // the blue color.
            atNickname[0] = cmt.getUser().getNickname() + ":";
            msgContent = atNickname[0] + cmt.getContent();
            rprtCmtContentTv.setText(SpanUtil.colorSpan(this, blueColor, msgContent, atNickname));
        }
    }


}
