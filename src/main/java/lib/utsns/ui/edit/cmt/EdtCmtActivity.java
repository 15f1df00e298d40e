/*
 * Screen for writing a comment on a timeline post passed in through the launching intent. A text
 * watcher keeps the text within maxLength characters and refreshes the counter label. The
 * title-bar right button sends the trimmed text with the post's id and its author's uid on a
 * background thread, then handles the reply on the UI thread: success toasts, posts an event and
 * closes the screen, and other codes either toast the server message or post a stats event.
 */
package lib.utsns.ui.edit.cmt;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import java.util.concurrent.Callable;

import lib.utsns.common.event.EventBus;
import lib.utsns.common.base.BaseActivity;
import lib.utsns.net.ApiClient;
import lib.utsns.net.bean.BaseDataBean;
import lib.utsns.net.bean.TimeLineBean;
import lib.ys.util.ToastUtil;
import lib.ys.util.StringUtils;

import yt.co.app.R;

/**
 * 编辑评论
 */
public class EdtCmtActivity extends BaseActivity {
    /**
     * Post being commented on; set in initViews from the extra written by start, and used in
     * onTitleRightClick for the id and author uid.
     */
    private TimeLineBean bean;

    @BindView(R.id.enter_ticket_bank_name_et)
    EditText editDynmcContentEdit;

    @BindView(R.id.enter_ticket_reg_addr_et)
    TextView editDynmcCountTv;

    // 输入字数限制
    protected int maxLength = 1000;//最多输入1000个字符

    /**
     * The extra key must match the one initViews reads back with getSerializableExtra.
     */
    public static void start(Context context, TimeLineBean bean) {
        Intent i = new Intent();
        i.putExtra("TimeLineBean", bean);
        i.setClass(context, EdtCmtActivity.class);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ed_cmt_activity;
    }

    @Override
    protected void initViews() {
        bean = (TimeLineBean) getIntent().getSerializableExtra("TimeLineBean");
        // Without a post there is nothing to comment on, so the screen closes.
        if (bean == null) {
            finish();
        }
    }

    @Override
    protected void initListeners() {
        // title bar
        setTitleBarTitle(getResources().getString(R.string.edit_cmt_title));
        setTitleBarRight(getResources().getString(R.string.edit_cmt_right_title));

        // edit listener
        editDynmcContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Pasting 1005 characters gives len 1005, so characters from index 1000 on are
                // deleted and a toast shows; the delete fires this watcher again with len 1000,
                // which only refreshes the counter.
                int len = editable.toString().length();
                if (len >= maxLength) {
                    if (len > maxLength) {
                        editable.delete(maxLength, len);
                        ToastUtil.show("已超过字数限制");//超过最大字数限制
                    }
                }

                // The length is re-read because the delete above may have shortened the text.
                updateCount(editable.toString().length());
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onTitleRightClick() {
        String content = editDynmcContentEdit.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastUtil.show("请输入评论内容");
        } else {
            sendComment(bean.getId(),bean.getUser().getUid(),content);
        }
    }

    private void sendComment(final String id, final String uid, final String content) {
        // The dialog is dismissed in the continuation whatever the outcome.
        showProgressDialog();
        Task.call(new Callable<BaseDataBean<Object>>() {
            @Override
            public BaseDataBean<Object> call() throws Exception {
               return ApiClient.sendComment(id, uid, content);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseDataBean<Object>, Object>() {
            @Override
            public Object then(Task<BaseDataBean<Object>> task) throws Exception {
                dismissProgressDialog();
                // A request that threw leaves a faulted task with a null result, so the
                // network-error toast covers both exceptions and a null response.
                if (task.getResult() != null) {
                    if (task.getResult().code == 1000) {
                        ToastUtil.show("发送评论成功");
                        // Code 1000 is the success branch: event 4 is posted on the app bus before
                        // the screen closes.
                        EventBus.getInstance().post(4, "");
                        finish();
                    } else {
                        // Code 60000 shows no toast; it is forwarded as event 4 on the separate
                        // stats EventBus.
                        if (task.getResult().code == 60000) {
                            lib.ut.stats.EventBus.getInstance().post(4);
                        } else {
                            ToastUtil.show(task.getResult().msg);
                        }
                    }
                } else {
                    ToastUtil.show(R.string.app_net_error);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Passes the current length and the limit as format arguments to edit_dynmc_count.
     */
    protected void updateCount(int len) {
        editDynmcCountTv.setText(getString(R.string.edit_dynmc_count, len, maxLength));
    }
}
