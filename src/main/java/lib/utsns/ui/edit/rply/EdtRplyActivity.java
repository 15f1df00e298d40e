/*
 * Lets the user write a reply to a comment on a post and send it. start puts the post id, the
 * comment and an optional message-comment bean into the Intent, and initViews reads them back.
 * initListeners sets up the title bar and a watcher that cuts the text at maxTextSize and updates
 * the counter. On the title-bar right button, onTitleRightClick checks the text and picks who gets
 * the reply, then sendReply calls the API on a background thread and handles the result on the UI
 * thread.
 */
package lib.utsns.ui.edit.rply;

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

import lib.utsns.common.base.BaseActivity;
import lib.utsns.common.event.EventBus;
import lib.utsns.net.ApiClient;
import lib.utsns.net.bean.BaseDataBean;
import lib.utsns.net.bean.CmtBean;
import lib.utsns.net.bean.MsgCmtSubBean;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

import yt.co.app.R;

/**
 * 发布回复的界面
 *
 */
public class EdtRplyActivity extends BaseActivity {
    @BindView(R.id.enter_ticket_bank_name_et)
    EditText editDynmcContentEdit;
    @BindView(R.id.enter_ticket_reg_addr_et)
    TextView editDynmcCountTv;

    /**
     * Limit shared by the text watcher and the counter label, counted in Java chars of the
     * editable text.
     */
    protected int maxTextSize = 1000;
    private String postId = "";
    private CmtBean cmtBean;
    private MsgCmtSubBean msgCmtSubBean;


    /**
     * These extra keys must match the ones read in initViews. subBean may be null, but a null
     * cmtBean makes the screen close itself.
     */
    public static void start(Context context, String postId, CmtBean cmtBean, MsgCmtSubBean subBean) {
        Intent starter = new Intent();
        starter.putExtra("post_id", postId);
        starter.putExtra("CmtBean", cmtBean);
        starter.putExtra("MsgCmtSubBean", subBean);
        starter.setClass(context, EdtRplyActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ed_rply_activity;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        postId = intent.getStringExtra("post_id");
        cmtBean = (CmtBean) intent.getSerializableExtra("CmtBean");
        msgCmtSubBean = (MsgCmtSubBean) intent.getSerializableExtra("MsgCmtSubBean");
        // cmtBean supplies the comment id and the default reply target in onTitleRightClick, so
        // without it the screen is finished.
        if (cmtBean == null) {
            finish();
        }
    }

    @Override
    protected void initListeners() {
        setTitleBarTitle(getResources().getString(R.string.edit_rply_title));
        setTitleBarRight(getResources().getString(R.string.edit_cmt_right_title));

        editDynmcContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                // At exactly maxTextSize nothing is cut; only overflow is trimmed. For example,
                // pasting up to 1005 chars deletes the range 1000..1005, leaves 1000 chars and
                // shows the limit toast.
                if (length >= maxTextSize) {
                    if (length > maxTextSize) {
                        int start = maxTextSize;
                        int end = length;
                        // Deleting from the Editable inside afterTextChanged fires the watcher
                        // again. That nested pass sees exactly maxTextSize, deletes nothing and
                        // also updates the count.
                        s.delete(start, end);
                        ToastUtil.show("已超过字数限制");
                    }
                }
                updateCount(s.toString().length());
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onTitleRightClick() {
        // The text is trimmed, so input made only of whitespace counts as empty and is rejected.
        String content = editDynmcContentEdit.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastUtil.show("请输入评论内容");
        } else {
            String postId = this.postId;
            String comtId = this.cmtBean.getId();
            // By default the reply goes to the comment's author. When the screen was opened from a
            // message comment, the target is taken from that bean's to_user instead.
            String toUid = this.cmtBean.getUid();
            if (msgCmtSubBean != null) {
                //from message comment
                toUid = this.msgCmtSubBean.getTo_user().getUid();
            }
            sendReply(postId, toUid, comtId, content);
        }
    }

    private void sendReply(final String postId, final String toUid, final String comtId, final String content) {
        // The dialog is dismissed in the continuation, whatever the outcome.
        showProgressDialog();

        Task.call(new Callable<BaseDataBean<Object>>() {
            @Override
            public BaseDataBean<Object> call() throws Exception {
                return ApiClient.replyComment(postId, toUid, comtId, content);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseDataBean<Object>, Object>() {
            // Runs on the UI thread, so the toasts, finish and event posts all happen there. A
            // null result covers both an API call that returned null and a failed task, since a
            // faulted Bolts task has no result; both cases show the network error text.
            @Override
            public Object then(Task<BaseDataBean<Object>> task) throws Exception {
                dismissProgressDialog();
                if (task.getResult() != null) {
                    // Code 1000 is the success path: it posts event 5 on the app event bus, then
                    // closes the screen. Code 60000 posts event 4 on a different bus and keeps the
                    // screen open. Any other code shows the server's msg.
                    if (task.getResult().code == 1000) {
                        ToastUtil.show("回复评论成功");
                        EventBus.getInstance().post(5, "");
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
     * Fills the counter label from a format string given the current length and the limit, for
     * example 12 and 1000.
     */
    protected void updateCount(int count) {
        String text = getString(R.string.edit_dynmc_count, count, maxTextSize);
        editDynmcCountTv.setText(text);
    }

}
