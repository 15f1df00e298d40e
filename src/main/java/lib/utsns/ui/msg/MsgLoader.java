/*
 * Fetches paged "up" and comment message lists through ApiClient on a background executor, then
 * hands each answer to a caller's callback on the UI thread. Each load method stores its callback
 * in a field before starting the task. The continuation reads that field rather than the argument,
 * so a later call to the same method replaces the receiver for any answer still in flight. A
 * result code of 60000 posts event 4 on the shared EventBus. Every other code reaches onSuccess
 * when a callback is set, and a missing result goes to onError.
 */
package lib.utsns.ui.msg;

import bolts.Continuation;
import bolts.Task;

import java.util.List;
import java.util.concurrent.Callable;

import lib.ut.stats.EventBus;
import lib.utsns.net.ApiClient;
import lib.utsns.net.bean.BaseDataBean;
import lib.utsns.net.bean.MsgCmtBean;
import lib.utsns.net.bean.MsgUpBean;
import lib.utsns.ui.timeline.callback.Callback;
import lib.ys.util.ToastUtil;

public class MsgLoader {
    /**
     * Receiver for up-list answers. It is read only when the continuation runs, so a newer
     * loadUpList call or clear() changes where a pending answer goes.
     */
    private Callback<BaseDataBean<List<MsgUpBean>>> upCallback = null;
    /**
     * Receiver for comment-list answers, kept apart from upCallback so that up and comment loads
     * on one loader never replace each other's receiver.
     */
    private Callback<BaseDataBean<List<MsgCmtBean>>> cmtCallback = null;

    public void loadUpList(final int page, final int pageSize, Callback<BaseDataBean<List<MsgUpBean>>> callback) {
        upCallback = callback;

        // Task.call runs the Callable on BACKGROUND_EXECUTOR. If ApiClient throws, the task faults
        // with a null result and the error kept, which the null branch below turns into onError.
        Task.call(new Callable<BaseDataBean<List<MsgUpBean>>>() {
            @Override
            public BaseDataBean<List<MsgUpBean>> call() throws Exception {
                return ApiClient.getUpList(page, pageSize);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseDataBean<List<MsgUpBean>>, Object>() {
            // Runs on UI_THREAD_EXECUTOR, so callbacks may touch views directly.
            @Override
            public Object then(Task<BaseDataBean<List<MsgUpBean>>> task) throws Exception {

                // Code 1000 goes to onSuccess, 60000 posts event 4, and any other code shows msg
                // as a toast. A null task.getResult() goes to onError with task.getError().
                if (task.getResult() != null) {

                    if (task.getResult().code == 1000) {
                        if (upCallback != null) {
                            upCallback.onSuccess(task.getResult());
                        }

                    } else if (task.getResult().code == 60000) {
                        EventBus.getInstance().post(4);
                    } else if (upCallback != null) {
                        upCallback.onSuccess(task.getResult());
                    } else {
                        ToastUtil.show(task.getResult().msg);
                    }
                } else {
                    // Reached on a thrown exception or on a null answer. A null answer with no
                    // exception passes a null error to onError.
                    if (upCallback != null) {
                        upCallback.onError(task.getError());
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void loadCmtList(final int page, final int pageSize, Callback<BaseDataBean<List<MsgCmtBean>>> callback) {
        cmtCallback = callback;
        // Same flow as loadUpList, but it uses ApiClient.getCmtList and the cmtCallback field.
        Task.call(new Callable<BaseDataBean<List<MsgCmtBean>>>() {
            @Override
            public BaseDataBean<List<MsgCmtBean>> call() throws Exception {
                return ApiClient.getCmtList(page, pageSize);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseDataBean<List<MsgCmtBean>>, Object>() {
            @Override
            public Object then(Task<BaseDataBean<List<MsgCmtBean>>> task) throws Exception {

                if (task.getResult() != null) {

                    if (task.getResult().code == 1000) {
                        if (cmtCallback != null) {
                            cmtCallback.onSuccess(task.getResult());
                        }

                    } else if (task.getResult().code == 60000) {
                        EventBus.getInstance().post(4);
                    } else if (cmtCallback != null) {
                        cmtCallback.onSuccess(task.getResult());
                    } else {
                        ToastUtil.show(task.getResult().msg);
                    }
                } else {
                    if (cmtCallback != null) {
                        cmtCallback.onError(task.getError());
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Only upCallback is reset, so comment results still reach cmtCallback. After this the up
     * branches skip onSuccess and onError, but the 60000 post and the toast of a refused answer
     * still run.
     */
    public void clear() {
        upCallback = null;
    }

}
