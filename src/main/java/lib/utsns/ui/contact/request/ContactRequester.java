/*
 * Fetches friend lists for a uid from four ApiClient endpoints, each given a page index and page
 * size. Each load method stores its callback in its own field and runs the ApiClient call on the
 * Bolts background executor. It then routes the outcome on the UI thread. Code 1000 goes to
 * onSuccess, code 60000 posts 4 to EventBus, any other code toasts the server message, and a null
 * result goes to onError. clearCallbacks nulls all four fields, so replies that arrive later reach
 * no callback.
 */
package lib.utsns.ui.contact.request;

import bolts.Continuation;
import bolts.Task;

import java.util.List;
import java.util.concurrent.Callable;

import lib.ut.stats.EventBus;
import lib.utsns.net.ApiClient;
import lib.utsns.net.bean.BaseDataBean;
import lib.utsns.net.bean.BaseServiceListBean;
import lib.utsns.net.bean.FriendBean;
import lib.utsns.ui.timeline.callback.Callback;
import lib.ys.util.ToastUtil;

/**
 * 好友通讯录请求
 */
public class ContactRequester {

	/**
	 * Cntcts01Fragment handles TYPE_FIRST and TYPE_FOURTH, and Cntcts02Fragment handles
	 * TYPE_SECOND and TYPE_THIRD; this class never reads them.
	 */
	public static final int TYPE_FIRST = 1;
	public static final int TYPE_SECOND = 2;
	public static final int TYPE_THIRD = 3;
	public static final int TYPE_FOURTH = 4;
	
	/**
	 * One field per endpoint. The continuation reads the field when the reply arrives, not the
	 * argument, so a newer call to the same method, or clearCallbacks, decides who receives an
	 * older reply.
	 */
	private Callback<BaseDataBean<List<FriendBean>>> dataListCallback = null;
	private Callback<BaseDataBean<List<FriendBean>>> pagedDataListCallback = null;
	private Callback<BaseServiceListBean<List<FriendBean>>> serviceListCallback =
			null;
	private Callback<BaseServiceListBean<List<FriendBean>>> pagedServiceListCallback =
			null;

	public void loadDataList(String uid, int pageIndex, int pageSize, Callback<BaseDataBean<List<FriendBean>>> callback) {
	    this.dataListCallback = callback;
	    // 这里是调用接口
	    Task.call(new Callable<BaseDataBean<List<FriendBean>>>() {
	       @Override
	       public BaseDataBean<List<FriendBean>> call() throws Exception {
	           // Runs on a background thread; an exception thrown here becomes the task's error,
	           // and getResult() is then null.
	           return ApiClient.getDataList(uid, pageIndex, pageSize);
	       }
	    }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseDataBean<List<FriendBean>>, Object>() {
	        @Override
	        public Object then(Task<BaseDataBean<List<FriendBean>>> task) throws Exception {
	            // getResult() is also null when ApiClient returns null without throwing;
	            // getError() is then null, and onError receives null.
	            if(task.getResult() != null) {
	                // 数据返回
	                if(task.getResult().code == 1000) {
	                    if(dataListCallback != null) {
	                        dataListCallback.onSuccess(task.getResult());
	                    }
	                } else if(task.getResult().code == 60000) {
	                    EventBus.getInstance().post(4);
	                } else {
	                    ToastUtil.show(task.getResult().msg);
	                }
	            } else {
	                if(dataListCallback != null) {
                        dataListCallback.onError(task.getError());
                    }
	            }
	            return null;
	        }
	    }, Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * Same flow as loadDataList, but it uses getPagedDataList and reports through
	 * pagedDataListCallback.
	 */
	public void loadPagedDataList(String uid, int pageIndex, int pageSize, Callback<BaseDataBean<List<FriendBean>>> callback) {
        this.pagedDataListCallback = callback;
        Task.call(new Callable<BaseDataBean<List<FriendBean>>>() {
            @Override
            public BaseDataBean<List<FriendBean>> call() throws Exception {
                return ApiClient.getPagedDataList(uid, pageIndex, pageSize);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseDataBean<List<FriendBean>>, Object>() {
            @Override
            public Object then(Task<BaseDataBean<List<FriendBean>>> task) throws Exception {
                if(task.getResult() != null) {
                    if(task.getResult().code == 1000) {
                        if(pagedDataListCallback != null) {
                            pagedDataListCallback.onSuccess(task.getResult());
                        }
                    } else if(task.getResult().code == 60000) {
                        EventBus.getInstance().post(4);
                    } else {
                        ToastUtil.show(task.getResult().msg);
                    }
                } else {
                    if(pagedDataListCallback != null) {
                        pagedDataListCallback.onError(task.getError());
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

	/**
	 * Same flow for BaseServiceListBean replies; its failure toast reads the message field instead
	 * of msg.
	 */
	public void loadServiceList(String uid, int pageIndex, int pageSize, Callback<BaseServiceListBean<List<FriendBean>>> callback) {
		this.serviceListCallback = callback;
		Task.call(new Callable<BaseServiceListBean<List<FriendBean>>>() {
		    @Override
		    public BaseServiceListBean<List<FriendBean>> call() throws Exception {
		        return ApiClient.getServiceList(uid, pageIndex, pageSize);
		    }
		}, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseServiceListBean<List<FriendBean>>, Object>() {
		    @Override
            public Object then(Task<BaseServiceListBean<List<FriendBean>>> task) throws Exception {
		        if(task.getResult() != null) {
		            if(task.getResult().code == 1000) {
		                if(serviceListCallback != null) {
		                    serviceListCallback.onSuccess(task.getResult());
		                }
		            } else if(task.getResult().code == 60000) {
                        EventBus.getInstance().post(4);
                    } else {
                        ToastUtil.show(task.getResult().message);
                    }
		        } else {
		            if(serviceListCallback != null) {
		                serviceListCallback.onError(task.getError());
		            }
		        }
                return null;
            }
		}, Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * Paged variant of loadServiceList; it reports through pagedServiceListCallback and toasts the
	 * message field on other codes.
	 */
	public void loadPagedServiceList(String uid, int pageIndex, int pageSize, Callback<BaseServiceListBean<List<FriendBean>>> callback) {
        this.pagedServiceListCallback = callback;
        Task.call(new Callable<BaseServiceListBean<List<FriendBean>>>() {
            @Override
            public BaseServiceListBean<List<FriendBean>> call() throws Exception {
                return ApiClient.getPagedServiceList(uid, pageIndex, pageSize);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseServiceListBean<List<FriendBean>>, Object>() {
            @Override
            public Object then(Task<BaseServiceListBean<List<FriendBean>>> task) throws Exception {
                if(task.getResult() != null) {
                    if(task.getResult().code == 1000) {
                        if(pagedServiceListCallback != null) {
                            pagedServiceListCallback.onSuccess(task.getResult());
                        }
                    } else if(task.getResult().code == 60000) {
                        EventBus.getInstance().post(4);
                    } else {
                        ToastUtil.show(task.getResult().message);
                    }
                } else {
                    if(pagedServiceListCallback != null) {
                        pagedServiceListCallback.onError(task.getError());
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

	/**
	 * Running tasks are not cancelled. They still finish, and their replies are dropped at the
	 * null checks in each continuation.
	 */
	public void clearCallbacks() {
	    this.dataListCallback = null;
	    this.pagedDataListCallback = null;
	    this.serviceListCallback = null;
	    this.pagedServiceListCallback = null;
	}
	
}
