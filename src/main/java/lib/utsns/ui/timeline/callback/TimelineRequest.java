package lib.utsns.ui.timeline.callback;

import a.h;
import a.j;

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
 * callback, and the earlier request's result then goes to the newer one.
 */
public class TimelineRequest {
	private Callback<BaseDataBean<List<TimeLineBean>>> timelineCallback = null;
	private Callback<BaseDataBean<List<TimeLineBean>>> userTimelineCallback = null;
	private Callback<BaseDataBean<Object>> deleteCallback = null;
	private Callback<BaseDataBean<Object>> reportCallback = null;
	private Callback<BaseDataBean<List<TimeLineBean>>> friendsTimelineCallback = null;
	private Callback<BaseDataBean<List<RpstBean>>> repostsCallback = null;
	private Callback<BaseDataBean<List<CmtBean>>> commentsCallback = null;
	private Callback<BaseDataBean<List<UpBean>>> upsCallback = null;

	/**
	 * On a response, only code 1000 reaches onSuccess. Code 60000 posts event 4 and any other code
	 * shows the response msg. When task.f() is null, onError gets task.g().
	 */
	public void loadTimeline(final int page, final int size, Callback<BaseDataBean<List<TimeLineBean>>> callback) {
		// The field is read when the result comes back, not captured here. Clearing it before then
		// drops the result.
		timelineCallback = callback;
		// request runs in the background, the result is handled on the UI thread
		j.a(new Callable() {
			public Object call() throws Exception {
				return request();
			}
			public BaseDataBean<List<TimeLineBean>> request() throws Exception {
				return ApiClient.getTimeline(page, size);
			}
		}, j.a_5).a(new h<BaseDataBean<List<TimeLineBean>>,Object>() {
			public Object a(j<BaseDataBean<List<TimeLineBean>>> task) throws Exception {
				if(task.f() != null) {
					// Here the callback check wraps every branch. With no callback set, code 60000
					// posts nothing and no toast is shown.
					if(timelineCallback != null) {
						if(task.f().code == 1000) {
							timelineCallback.onSuccess(task.f());
						} else if(task.f().code == 60000) {
							EventBus.getInstance().post(4);
						} else {
							ToastUtil.show(task.f().msg);
						}
					}
				} else {
					if(timelineCallback != null) {
						timelineCallback.onError(task.g());
					}
				}
				return null;
			}
		}, j.b);
	}
	/**
	 * Same result handling as loadTimeline, except for where the callback null check sits.
	 */
	public void loadUserTimeline(final String id, final int page, final int size, Callback<BaseDataBean<List<TimeLineBean>>> callback) {
		userTimelineCallback = callback;
		j.a(new Callable() {
			public Object call() throws Exception {
				return request();
			}
			public BaseDataBean<List<TimeLineBean>> request() throws Exception {
				return ApiClient.getUserTimeline(id, page, size);
			}
		}, j.a_5).a(new h<BaseDataBean<List<TimeLineBean>>,Object>() {
			public Object a(j<BaseDataBean<List<TimeLineBean>>> task) throws Exception {
				if(task.f() != null) {
					// Unlike loadTimeline, only onSuccess needs a callback here. The event post
					// and the toast still happen after clearCallbacks.
					if(task.f().code == 1000) {
						if(userTimelineCallback != null) {
							userTimelineCallback.onSuccess(task.f());
						}
					} else if(task.f().code == 60000) {
						EventBus.getInstance().post(4);
					} else {
						ToastUtil.show(task.f().msg);
					}
				} else {
					if(userTimelineCallback != null) {
						userTimelineCallback.onError(task.g());
					}
				}
				return null;
			}
		}, j.b);
	}
	/**
	 * On code 1000 the callback gets the BaseDataBean<Object> as returned. Failures follow the
	 * same rules as the other requests.
	 */
	public void deleteTimeline(final String id, Callback<BaseDataBean<Object>> callback) {
		deleteCallback = callback;
		j.a(new Callable() {
			public Object call() throws Exception {
				return request();
			}
			public BaseDataBean<Object> request() throws Exception {
				return ApiClient.deleteTimeline(id);
			}
		}, j.a_5).a(new h<BaseDataBean<Object>,Object>() {
			public Object a(j<BaseDataBean<Object>> task) throws Exception {
				if(task.f() != null) {
					if(task.f().code == 1000) {
						if(deleteCallback != null) {
							deleteCallback.onSuccess(task.f());
						}
					} else if(task.f().code == 60000) {
						EventBus.getInstance().post(4);
					} else {
						ToastUtil.show(task.f().msg);
					}
				} else {
					if(deleteCallback != null) {
						deleteCallback.onError(task.g());
					}
				}
				return null;
			}
		}, j.b);
	}
	public void reportTimeline(final String id, Callback<BaseDataBean<Object>> callback) {
		reportCallback = callback;
		j.a(new Callable() {
			public Object call() throws Exception {
				return request();
			}
			public BaseDataBean<Object> request() throws Exception {
				return ApiClient.reportTimeline(id);
			}
		}, j.a_5).a(new h<BaseDataBean<Object>,Object>() {
			public Object a(j<BaseDataBean<Object>> task) throws Exception {
				if(task.f() != null) {
					if(task.f().code == 1000) {
						if(reportCallback != null) {
							reportCallback.onSuccess(task.f());
						}
					} else if(task.f().code == 60000) {
						EventBus.getInstance().post(4);
					} else {
						ToastUtil.show(task.f().msg);
					}
				} else {
					if(reportCallback != null) {
						reportCallback.onError(task.g());
					}
				}
				return null;
			}
		}, j.b);
	}
	/**
	 * This request takes no page or size.
	 */
	public void loadFriendsTimeline(final String id, Callback<BaseDataBean<List<TimeLineBean>>> callback) {
		friendsTimelineCallback = callback;
		j.a(new Callable() {
			public Object call() throws Exception {
				return request();
			}
			public BaseDataBean<List<TimeLineBean>> request() throws Exception {
				return ApiClient.getFriendsTimeline(id);
			}
		}, j.a_5).a(new h<BaseDataBean<List<TimeLineBean>>,Object>() {
			public Object a(j<BaseDataBean<List<TimeLineBean>>> task) throws Exception {
				if(task.f() != null) {
					if(task.f().code == 1000) {
						if(friendsTimelineCallback != null) {
							friendsTimelineCallback.onSuccess(task.f());
						}
					} else if(task.f().code == 60000) {
						EventBus.getInstance().post(4);
					} else {
						ToastUtil.show(task.f().msg);
					}
				} else {
					if(friendsTimelineCallback != null) {
						friendsTimelineCallback.onError(task.g());
					}
				}
				return null;
			}
		}, j.b);
	}
	/**
	 * Same code handling as the timeline requests, with RpstBean items.
	 */
	public void loadReposts(final String id, final int page, final int size, Callback<BaseDataBean<List<RpstBean>>> callback) {
		repostsCallback = callback;
		j.a(new Callable() {
			public Object call() throws Exception {
				return request();
			}
			public BaseDataBean<List<RpstBean>> request() throws Exception {
				return ApiClient.getReposts(id, page, size);
			}
		}, j.a_5).a(new h<BaseDataBean<List<RpstBean>>,Object>() {
			public Object a(j<BaseDataBean<List<RpstBean>>> task) throws Exception {
				if(task.f() != null) {
					if(task.f().code == 1000) {
						if(repostsCallback != null) {
							repostsCallback.onSuccess(task.f());
						}
					} else if(task.f().code == 60000) {
						EventBus.getInstance().post(4);
					} else {
						ToastUtil.show(task.f().msg);
					}
				} else {
					if(repostsCallback != null) {
						repostsCallback.onError(task.g());
					}
				}
				return null;
			}
		}, j.b);
	}
	/**
	 * Same code handling as the timeline requests, with CmtBean items.
	 */
	public void loadComments(final String id, final int page, final int size, Callback<BaseDataBean<List<CmtBean>>> callback) {
		commentsCallback = callback;
		j.a(new Callable() {
			public Object call() throws Exception {
				return request();
			}
			public BaseDataBean<List<CmtBean>> request() throws Exception {
				return ApiClient.getComments(id, page, size);
			}
		}, j.a_5).a(new h<BaseDataBean<List<CmtBean>>,Object>() {
			public Object a(j<BaseDataBean<List<CmtBean>>> task) throws Exception {
				if(task.f() != null) {
					if(task.f().code == 1000) {
						if(commentsCallback != null) {
							commentsCallback.onSuccess(task.f());
						}
					} else if(task.f().code == 60000) {
						EventBus.getInstance().post(4);
					} else {
						ToastUtil.show(task.f().msg);
					}
				} else {
					if(commentsCallback != null) {
						commentsCallback.onError(task.g());
					}
				}
				return null;
			}
		}, j.b);
	}
	/**
	 * Same code handling as the timeline requests, with UpBean items.
	 */
	public void loadUps(final String id, final int page, final int size, Callback<BaseDataBean<List<UpBean>>> callback) {
		upsCallback = callback;
		j.a(new Callable() {
			public Object call() throws Exception {
				return request();
			}
			public BaseDataBean<List<UpBean>> request() throws Exception {
				return ApiClient.getUps(id, page, size);
			}
		}, j.a_5).a(new h<BaseDataBean<List<UpBean>>,Object>() {
			public Object a(j<BaseDataBean<List<UpBean>>> task) throws Exception {
				if(task.f() != null) {
					if(task.f().code == 1000) {
						if(upsCallback != null) {
							upsCallback.onSuccess(task.f());
						}
					} else if(task.f().code == 60000) {
						EventBus.getInstance().post(4);
					} else {
						ToastUtil.show(task.f().msg);
					}
				} else {
					if(upsCallback != null) {
						upsCallback.onError(task.g());
					}
				}
				return null;
			}
		}, j.b);
	}
	/**
	 * Results that arrive after this reach no callback for the fields reset here. The code 60000
	 * event and the msg toast still appear for every request except loadTimeline.
	 */
	public void clearCallbacks() {
		timelineCallback = null;
		deleteCallback = null;
		reportCallback = null;
		repostsCallback = null;
		upsCallback = null;
		commentsCallback = null;
		friendsTimelineCallback = null;
	}
}
