/*
 * Lets the user repost a timeline post with their own text. start passes the post in the Intent,
 * and initViews reads it back and closes the screen if it is missing. initData shows a preview of
 * the post: its author's nickname, its text and its first picture. The title-bar right button
 * checks the text and sends the repost on a background thread, and the result is handled on the UI
 * thread. A text watcher cuts input at maxTextSize, keeps a counter label up to date and logs each
 * step at debug level.
 */
package lib.utsns.ui.edit.rpst;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.concurrent.Callable;

import lib.utsns.common.base.BaseActivity;
import lib.utsns.common.event.EventBus;
import lib.utsns.common.util.FrescoUtil;
import lib.utsns.common.util.LogUtil;
import lib.utsns.net.ApiClient;
import lib.utsns.net.bean.BaseDataBean;
import lib.utsns.net.bean.TimeLineBean;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

import yt.co.app.R;

/**
 * 发布转发的界面
 *
 */
public class EdtRpstDynmcActivity extends BaseActivity {
    private static final String TAG = "EdtRpstDynmcActivity";
    @BindView(R.id.enter_ticket_tax_scan_file_tv)
    EditText edtRpstDynmcContentEdit;
    @BindView(R.id.id_select_receive_way_1)
    TextView edtRpstDynmcCountTv;
    @BindView(R.id.enter_ticket_tax_receiver_email)
    SimpleDraweeView edtRpstDynmcImg;
    @BindView(R.id.paper_ticket_layout)
    TextView edtRpstDynmcTitleTv;
    @BindView(R.id.id_select_paper_type)
    TextView edtRpstDynmcDescTv;

    /**
     * Limit shared by the text watcher and the counter label, counted in Java chars.
     */
    protected int maxTextSize = 1000;
    private TimeLineBean timeLineBean;


    /**
     * The extra key must match the one read in initViews.
     */
    public static void start(Context context, TimeLineBean timeLineBean) {
        Intent starter = new Intent();
        starter.setClass(context, EdtRpstDynmcActivity.class);
        starter.putExtra("TimeLineBean", timeLineBean);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ed_rpst_main_activity;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        timeLineBean = (TimeLineBean) intent.getSerializableExtra("TimeLineBean");
        // showTimeLine and onTitleRightClick both read timeLineBean, so a missing extra closes the
        // screen.
        if (timeLineBean == null) {
            finish();
        }
    }

    @Override
    protected void initListeners() {
        setTitleBarTitle(getResources().getString(R.string.ed_rpst_title));
        setTitleBarRight(getResources().getString(R.string.edit_dynmc_right_title));

        edtRpstDynmcContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.logDebug(TAG, "---afterTextChanged---");
                int length = s.toString().length();
                LogUtil.logDebug(TAG, "length: " + length);
                // At exactly maxTextSize nothing is cut. Pasting up to 1005 chars deletes the
                // range 1000..1005, leaves 1000 chars and shows the limit toast.
                if (length >= maxTextSize) {
                    LogUtil.logDebug(TAG, "length >= MAX_TEXT_SIZE");
                    if (length > maxTextSize) {
                        LogUtil.logDebug(TAG, "length > MAX_TEXT_SIZE");
                        int start = maxTextSize;
                        int end = length;
                        // The delete fires afterTextChanged again. The nested pass sees exactly
                        // maxTextSize, deletes nothing and updates the counter as well.
                        s.delete(start, end);
                        LogUtil.logDebug(TAG, "ToastUtil.makeToast");
                        ToastUtil.show("已超过字数限制");
                    }
                }
                updateCount(s.toString().length());
            }
        });
    }

    @Override
    protected void initData() {
        // Depends on initViews having already stored timeLineBean.
        showTimeLine(timeLineBean);
    }

    private void showTimeLine(TimeLineBean timeLineBean) {
        TimeLineBean item = timeLineBean;
        edtRpstDynmcTitleTv.setText(item.getUser().getNickname());
        edtRpstDynmcDescTv.setText(item.getContent());
        // Only the first picture is previewed. With a null or empty list, loadImage gets an empty
        // URL instead.
        if (item.getPics() == null || item.getPics().size() == 0) {
            FrescoUtil.loadImage("", edtRpstDynmcImg);
        } else {
            TimeLineBean.PicsBean picsBean = item.getPics().get(0);
            FrescoUtil.loadImage(picsBean.getUrl(), edtRpstDynmcImg);
        }
    }

    @Override
    protected void onTitleRightClick() {
        // The text is trimmed, so input made only of whitespace is rejected as empty.
        String content = edtRpstDynmcContentEdit.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastUtil.show("请输入转发内容");
        } else {
            String id = timeLineBean.getId();
            // The repost is addressed with the post's id and its to_uid field, taken as the bean
            // holds them.
            String toUid = timeLineBean.getTo_uid();
            sendRepost(id, toUid, content);
        }
    }

    private void sendRepost(final String id, final String toUid, final String content) {
        // The dialog is dismissed in the continuation, whatever the outcome.
        showProgressDialog();

        Task.call(new Callable<BaseDataBean<Object>>() {
            @Override
            public BaseDataBean<Object> call() throws Exception {
                return ApiClient.repost(id, toUid, content);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseDataBean<Object>, Object>() {
            // Runs on the UI thread. A null result covers both an API call that returned null and
            // a faulted Bolts task, which has no result; both show the network error text.
            @Override
            public Object then(Task<BaseDataBean<Object>> task) throws Exception {
                dismissProgressDialog();
                if (task.getResult() != null) {
                    // Code 1000 is the success path: it posts event 2 on the app event bus, then
                    // closes the screen. Code 60000 posts event 4 on a different bus and stays
                    // open. Any other code shows the server's msg.
                    if (task.getResult().code == 1000) {
                        ToastUtil.show("转发成功");
                        EventBus.getInstance().post(2, "");
                        finish();
                    } else if (task.getResult().code == 60000) {
                        lib.ut.stats.EventBus.getInstance().post(4);
                    } else {
                        ToastUtil.show(task.getResult().msg);
                    }
                } else {
                    ToastUtil.show(R.string.app_net_error);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }


    /**
     * Formats the label from the current length and the limit, for example 12 and 1000, logging
     * the resulting text.
     */
    protected void updateCount(int count) {
        LogUtil.logDebug(TAG, "---setCount---");
        String text = getString(R.string.edit_dynmc_count, count, maxTextSize);
        LogUtil.logDebug(TAG, "text: " + text);
        edtRpstDynmcCountTv.setText(text);
    }
}
