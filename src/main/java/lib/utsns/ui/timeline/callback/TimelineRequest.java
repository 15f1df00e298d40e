/*
 * Runs timeline API calls through ApiClient on the Bolts background executor and handles each
 * response on the UI thread. Each method stores its callback in its own field before starting the
 * task. The continuation then reads that field, not the argument, when the result arrives. A
 * response is sorted by its code: 1000, 60000 (which posts event 4 on the EventBus), or any other
 * code, whose handling differs per method. A null result goes to onError, and clearCallbacks nulls
 * every field so that pending results stop reaching callbacks.
 */
package lib.utsns.ui.timeline.callback;

import bolts.Continuation;
import bolts.Task;

import java.util.List;
import java.util.concurrent.Callable;

import lib.ut.stats.EventBus;
import lib.utsns.net.ApiClient;
import lib.utsns.net.bean.BaseDataBean;
import lib.utsns.net.bean.CmtBean;
import lib.utsns.net.bean.RpstBean;
import lib.utsns.net.bean.TimeLineBean;
import lib.utsns.net.bean.UpBean;
import lib.ys.util.ToastUtil;

/**
 * Each method keeps its callback in one field. A second call to the same method replaces the
 * callback, and the earlier request's result then goes to the newer one; loadUserTimeline drops
 * it instead.
 */
public class TimelineRequest {
	/**
	 * Each field is written when its request starts and read in the continuation on the UI thread;
	 * while a field is null, that method delivers nothing to any callback.
	 */
	private Callback<BaseDataBean<List<TimeLineBean>>> timelineCallback = null;
	private Callback<BaseDataBean<List<TimeLineBean>>> userTimelineCallback = null;
	private Callback<BaseDataBean<Object>> deleteCallback = null;
	private Callback<BaseDataBean<Object>> reportCallback = null;
	private Callback<BaseDataBean<List<TimeLineBean>>> friendsTimelineCallback = null;
	private Callback<BaseDataBean<List<RpstBean>>> repostsCallback = null;
	private Callback<BaseDataBean<List<CmtBean>>> commentsCallback = null;
	private Callback<BaseDataBean<List<UpBean>>> upsCallback = null;

	/**
	 * On a response, code 60000 posts event 4 and any other code reaches onSuccess, which tells
	 * 1000 from a refusal. When task.getResult() is null, onError gets task.getError().
	 */
	public void loadTimeline(final int page, final int size, Callback<BaseDataBean<List<TimeLineBean>>> callback) {
		// Set before Task.call so the continuation, which only reads the field, finds it when the
		// result comes back.
		timelineCallback = callback;
		// request runs in the background, the result is handled on the UI thread
		Task.call(new Callable() {
			// The raw Callable returns Object, and request() keeps the typed ApiClient call; the
			// continuation reads the result back as the typed bean.
			public Object call() throws Exception {
				return request();
			}
			public BaseDataBean<List<TimeLineBean>> request() throws Exception {
				// If this throws, the task is faulted, so getResult() in the continuation is null
				// and getError() returns the thrown exception.
				return ApiClient.getTimeline(page, size);
			}
		}, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseDataBean<List<TimeLineBean>>,Object>() {
			public Object then(Task<BaseDataBean<List<TimeLineBean>>> task) throws Exception {
				// getResult() is null when the call threw and also when ApiClient returned null;
				// in the second case getError() is null too, so onError can receive null.
				if(task.getResult() != null) {
					// Unlike the other methods, with no callback set this method does nothing at
					// all, not even posting event 4 for code 60000.
					if(timelineCallback != null) {
						if(task.getResult().code == 1000) {
							timelineCallback.onSuccess(task.getResult());
						} else if(task.getResult().code == 60000) {
							EventBus.getInstance().post(4);
						} else {
							// Any other code also reaches onSuccess, so the callback must check
							// code itself; for example, a response with code 2000 arrives there
							// unchanged.
							timelineCallback.onSuccess(task.getResult());
						}
					}
				} else {
					if(timelineCallback != null) {
						timelineCallback.onError(task.getError());
					}
				}
				// Returning null completes the chained task with no value.
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}
	/**
	 * Only code 1000 reaches onSuccess; code 60000 posts event 4 and any other code shows the
	 * response msg. Only the callback of this call gets its result, so a result of a replaced call
	 * is dropped.
	 */
	public void loadUserTimeline(final String id, final int page, final int size, final Callback<BaseDataBean<List<TimeLineBean>>> callback) {
		// The parameter is final so the continuation can compare it with the field and tell
		// whether this call is still the latest.
		userTimelineCallback = callback;
		Task.call(new Callable() {
			public Object call() throws Exception {
				return request();
			}
			public BaseDataBean<List<TimeLineBean>> request() throws Exception {
				return ApiClient.getUserTimeline(id, page, size);
			}
		}, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseDataBean<List<TimeLineBean>>,Object>() {
			public Object then(Task<BaseDataBean<List<TimeLineBean>>> task) throws Exception {
				if(task.getResult() != null) {
					// The code is checked before the callback, so codes 60000 and others still act
					// after this call's callback was replaced or cleared.
					if(task.getResult().code == 1000) {
						if(userTimelineCallback == callback) {
							userTimelineCallback.onSuccess(task.getResult());
						}
					} else if(task.getResult().code == 60000) {
						EventBus.getInstance().post(4);
					} else {
						// This branch does not look at the field, so the toast appears even when
						// no callback is set.
						ToastUtil.show(task.getResult().msg);
					}
				} else {
					if(userTimelineCallback == callback) {
						userTimelineCallback.onError(task.getError());
					}
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}
	/**
	 * Deletes the entry with this id. Only code 1000 reaches onSuccess, code 60000 posts event 4,
	 * and any other code shows the response msg as a toast whether or not a callback is set.
	 */
	public void deleteTimeline(final String id, Callback<BaseDataBean<Object>> callback) {
		deleteCallback = callback;
		Task.call(new Callable() {
			public Object call() throws Exception {
				return request();
			}
			public BaseDataBean<Object> request() throws Exception {
				return ApiClient.deleteTimeline(id);
			}
		}, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseDataBean<Object>,Object>() {
			public Object then(Task<BaseDataBean<Object>> task) throws Exception {
				if(task.getResult() != null) {
					if(task.getResult().code == 1000) {
						if(deleteCallback != null) {
							deleteCallback.onSuccess(task.getResult());
						}
					} else if(task.getResult().code == 60000) {
						EventBus.getInstance().post(4);
					} else {
						ToastUtil.show(task.getResult().msg);
					}
				} else {
					if(deleteCallback != null) {
						deleteCallback.onError(task.getError());
					}
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}
	/**
	 * Same flow as deleteTimeline but calls ApiClient.reportTimeline and keeps its own field, so a
	 * pending delete and a pending report never replace each other's callback.
	 */
	public void reportTimeline(final String id, Callback<BaseDataBean<Object>> callback) {
		reportCallback = callback;
		Task.call(new Callable() {
			public Object call() throws Exception {
				return request();
			}
			public BaseDataBean<Object> request() throws Exception {
				return ApiClient.reportTimeline(id);
			}
		}, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseDataBean<Object>,Object>() {
			public Object then(Task<BaseDataBean<Object>> task) throws Exception {
				if(task.getResult() != null) {
					if(task.getResult().code == 1000) {
						if(reportCallback != null) {
							reportCallback.onSuccess(task.getResult());
						}
					} else if(task.getResult().code == 60000) {
						EventBus.getInstance().post(4);
					} else {
						ToastUtil.show(task.getResult().msg);
					}
				} else {
					if(reportCallback != null) {
						reportCallback.onError(task.getError());
					}
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}
	/**
	 * Takes no page or size, unlike the other list loads; results are handled as in
	 * deleteTimeline, so only code 1000 reaches the callback.
	 */
	public void loadFriendsTimeline(final String id, Callback<BaseDataBean<List<TimeLineBean>>> callback) {
		friendsTimelineCallback = callback;
		Task.call(new Callable() {
			public Object call() throws Exception {
				return request();
			}
			public BaseDataBean<List<TimeLineBean>> request() throws Exception {
				return ApiClient.getFriendsTimeline(id);
			}
		}, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseDataBean<List<TimeLineBean>>,Object>() {
			public Object then(Task<BaseDataBean<List<TimeLineBean>>> task) throws Exception {
				if(task.getResult() != null) {
					if(task.getResult().code == 1000) {
						if(friendsTimelineCallback != null) {
							friendsTimelineCallback.onSuccess(task.getResult());
						}
					} else if(task.getResult().code == 60000) {
						EventBus.getInstance().post(4);
					} else {
						ToastUtil.show(task.getResult().msg);
					}
				} else {
					if(friendsTimelineCallback != null) {
						friendsTimelineCallback.onError(task.getError());
					}
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}
	/**
	 * With RpstBean items, handled as loadTimeline does, except that with no callback set, code
	 * 60000 still posts event 4 and any other code shows the response msg.
	 */
	public void loadReposts(final String id, final int page, final int size, Callback<BaseDataBean<List<RpstBean>>> callback) {
		repostsCallback = callback;
		Task.call(new Callable() {
			public Object call() throws Exception {
				return request();
			}
			public BaseDataBean<List<RpstBean>> request() throws Exception {
				return ApiClient.getReposts(id, page, size);
			}
		}, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseDataBean<List<RpstBean>>,Object>() {
			public Object then(Task<BaseDataBean<List<RpstBean>>> task) throws Exception {
				if(task.getResult() != null) {
					if(task.getResult().code == 1000) {
						if(repostsCallback != null) {
							repostsCallback.onSuccess(task.getResult());
						}
					} else if(task.getResult().code == 60000) {
						EventBus.getInstance().post(4);
					} else if(repostsCallback != null) {
						repostsCallback.onSuccess(task.getResult());
					} else {
						ToastUtil.show(task.getResult().msg);
					}
				} else {
					if(repostsCallback != null) {
						repostsCallback.onError(task.getError());
					}
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}
	/**
	 * With CmtBean items, handled as loadTimeline does, except that with no callback set, code
	 * 60000 still posts event 4 and any other code shows the response msg.
	 */
	public void loadComments(final String id, final int page, final int size, Callback<BaseDataBean<List<CmtBean>>> callback) {
		commentsCallback = callback;
		Task.call(new Callable() {
			public Object call() throws Exception {
				return request();
			}
			public BaseDataBean<List<CmtBean>> request() throws Exception {
				return ApiClient.getComments(id, page, size);
			}
		}, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseDataBean<List<CmtBean>>,Object>() {
			public Object then(Task<BaseDataBean<List<CmtBean>>> task) throws Exception {
				if(task.getResult() != null) {
					if(task.getResult().code == 1000) {
						if(commentsCallback != null) {
							commentsCallback.onSuccess(task.getResult());
						}
					} else if(task.getResult().code == 60000) {
						EventBus.getInstance().post(4);
					} else if(commentsCallback != null) {
						commentsCallback.onSuccess(task.getResult());
					} else {
						ToastUtil.show(task.getResult().msg);
					}
				} else {
					if(commentsCallback != null) {
						commentsCallback.onError(task.getError());
					}
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}
	/**
	 * With UpBean items, handled as loadTimeline does, except that with no callback set, code
	 * 60000 still posts event 4 and any other code shows the response msg.
	 */
	public void loadUps(final String id, final int page, final int size, Callback<BaseDataBean<List<UpBean>>> callback) {
		upsCallback = callback;
		Task.call(new Callable() {
			public Object call() throws Exception {
				return request();
			}
			public BaseDataBean<List<UpBean>> request() throws Exception {
				return ApiClient.getUps(id, page, size);
			}
		}, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseDataBean<List<UpBean>>,Object>() {
			public Object then(Task<BaseDataBean<List<UpBean>>> task) throws Exception {
				if(task.getResult() != null) {
					if(task.getResult().code == 1000) {
						if(upsCallback != null) {
							upsCallback.onSuccess(task.getResult());
						}
					} else if(task.getResult().code == 60000) {
						EventBus.getInstance().post(4);
					} else if(upsCallback != null) {
						upsCallback.onSuccess(task.getResult());
					} else {
						ToastUtil.show(task.getResult().msg);
					}
				} else {
					if(upsCallback != null) {
						upsCallback.onError(task.getError());
					}
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}
	/**
	 * Running tasks are not stopped; their results still arrive and run only the code-driven
	 * steps, such as event 4 for 60000 (in every method but loadTimeline) and the msg toasts. In
	 * loadUserTimeline a non-null captured callback no longer matches the nulled field.
	 */
	public void clearCallbacks() {
		timelineCallback = null;
		userTimelineCallback = null;
		deleteCallback = null;
		reportCallback = null;
		repostsCallback = null;
		upsCallback = null;
		commentsCallback = null;
		friendsTimelineCallback = null;
	}
}
