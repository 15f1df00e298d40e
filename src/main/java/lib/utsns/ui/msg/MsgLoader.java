package lib.utsns.ui.msg;

import a.h;
import a.j;

import java.util.List;
import java.util.concurrent.Callable;

import lib.ut.stats.EventBus;
import lib.utsns.net.ApiClient;
import lib.utsns.net.bean.BaseDataBean;
import lib.utsns.net.bean.MsgCmtBean;
import lib.utsns.net.bean.MsgUpBean;
import lib.utsns.ui.timeline.callback.Callback;
import lib.ys.util.ToastUtil;

/**
 * Runs the two message-list requests and sends each result to the callback stored for that list.
 */
public class MsgLoader {
    private Callback<BaseDataBean<List<MsgUpBean>>> upCallback = null;
    private Callback<BaseDataBean<List<MsgCmtBean>>> cmtCallback = null;

    public void loadUpList(final int page, final int pageSize, Callback<BaseDataBean<List<MsgUpBean>>> callback) {
        // Kept in a field, not captured, so a later call replaces the callback for any up load
        // still pending. clear() nulls it to drop results.
        upCallback = callback;

        j.a(new Callable<BaseDataBean<List<MsgUpBean>>>() {
            @Override
            public BaseDataBean<List<MsgUpBean>> call() throws Exception {
                return ApiClient.getUpList(page, pageSize);
            }
        }, j.a_5).a(new h<BaseDataBean<List<MsgUpBean>>, Object>() {
            @Override
            public Object a(j<BaseDataBean<List<MsgUpBean>>> task) throws Exception {

                // Code 1000 goes to onSuccess, 60000 posts event 4, and any other code shows msg
                // as a toast. A null task.f() goes to onError with task.g().
                if (task.f() != null) {

                    if (task.f().code == 1000) {
                        if (upCallback != null) {
                            upCallback.onSuccess(task.f());
                        }

                    } else if (task.f().code == 60000) {
                        EventBus.getInstance().post(4);
                    } else {
                        ToastUtil.show(task.f().msg);
                    }
                } else {
                    if (upCallback != null) {
                        upCallback.onError(task.g());
                    }
                }
                return null;
            }
        }, j.b);
    }

    public void loadCmtList(final int page, final int pageSize, Callback<BaseDataBean<List<MsgCmtBean>>> callback) {
        cmtCallback = callback;
        j.a(new Callable<BaseDataBean<List<MsgCmtBean>>>() {
            @Override
            public BaseDataBean<List<MsgCmtBean>> call() throws Exception {
                return ApiClient.getCmtList(page, pageSize);
            }
        }, j.a_5).a(new h<BaseDataBean<List<MsgCmtBean>>, Object>() {
            @Override
            public Object a(j<BaseDataBean<List<MsgCmtBean>>> task) throws Exception {

                if (task.f() != null) {

                    if (task.f().code == 1000) {
                        if (cmtCallback != null) {
                            cmtCallback.onSuccess(task.f());
                        }

                    } else if (task.f().code == 60000) {
                        EventBus.getInstance().post(4);
                    } else {
                        ToastUtil.show(task.f().msg);
                    }
                } else {
                    if (cmtCallback != null) {
                        cmtCallback.onError(task.g());
                    }
                }
                return null;
            }
        }, j.b);
    }

    /**
     * Only upCallback is reset, so comment results still reach cmtCallback. After this the up
     * branches skip onSuccess and onError, but the 60000 post and the toast still run.
     */
    public void clear() {
        upCallback = null;
    }

}
