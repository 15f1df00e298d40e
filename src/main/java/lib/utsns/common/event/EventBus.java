/*
 * Routes integer-typed events to registered Subscriber objects, keeping a separate list per event
 * type and per delivery mode. Registration stores the subscriber under a key built from the event
 * type and a main-thread or background suffix; post looks up both lists and delivers to each
 * subscriber in them. Main-thread subscribers always receive events on the UI thread, either
 * directly or through the bolts UI executor, and background subscribers are moved off the UI
 * thread when posted from it. Subscribers are held strongly until one of the unregister methods
 * removes them.
 */
package lib.utsns.common.event;

import bolts.Task;

import android.os.Looper;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * EventBus
 *
 * 事件总线,事件功能封装
 * 订阅者被强引用持有,退出时应该调用unregister方法
 */
public class EventBus {
    /**
     * Suffixes appended to the event type to form map keys; for example type 5 gives 5_main_thread
     * or 5_background.
     */
    public static final String MAIN_THREAD_SUFFIX = "_main_thread";
    public static final String BACKGROUND_SUFFIX = "_background";
    
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile EventBus instance;
    
    //DCL单例
    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    /**
     * key为eventType + 线程后缀
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<Subscriber>> subscribers = new ConcurrentHashMap<>();
    
    /**
     * Package-private, so code in this package could create instances separate from the shared
     * one.
     */
    EventBus(){
    }

    /**
     * 根据eventType数组类型进行注册
     * @param mainThread 是否在主线程接收
     */
    public void register(Subscriber subscriber, boolean mainThread, int... eventTypes) {
        for (int eventType : eventTypes) {
            register(subscriber, mainThread, eventType);
        }
    }

    /**
     * 注册
     */
    public void register(Subscriber subscriber, boolean mainThread, int eventType) {
        String key = subscriptionKey(eventType, mainThread);
        CopyOnWriteArrayList<Subscriber> subscriberList = subscribers.get(key);
        if (subscriberList == null) {
            subscriberList = new CopyOnWriteArrayList<>();
            subscribers.put(key, subscriberList);
        }
        // A subscriber is added at most once per key, though the same subscriber may sit in both
        // the main-thread and the background list for one type.
        if (!subscriberList.contains(subscriber)) {
            subscriberList.add(subscriber);
        }
    }

    /**
     * 取消注册
     */
    public void unregister(Subscriber subscriber, boolean mainThread, int eventType) {
        String key = subscriptionKey(eventType, mainThread);
        CopyOnWriteArrayList<Subscriber> subscriberList = subscribers.get(key);
        if (subscriberList != null) {
            subscriberList.remove(subscriber);
            // Empty lists are dropped, so post finds no entry for the key and skips it.
            if (subscriberList.size() == 0) {
                subscribers.remove(key);
            }
        }
    }

    /**
     * 取消注册
     */
    public void unregister(Subscriber subscriber, boolean mainThread, int... eventTypes) {
        for (int eventType : eventTypes) {
            unregister(subscriber, mainThread, eventType);
        }
    }

    /**
     * 取消主线程和后台线程的所有事件注册
     */
    public void unregister(Subscriber subscriber, int eventType) {
        // Removes from both delivery modes, so the caller need not remember which mode it
        // registered with.
        unregister(subscriber, true, eventType);
        unregister(subscriber, false, eventType);
    }

    /**
     * 取消主线程和后台线程的所有事件注册
     */
    public void unregister(Subscriber subscriber, int... eventTypes) {
        unregister(subscriber, true, eventTypes);
        unregister(subscriber, false, eventTypes);
    }

    /**
     * 遍历subscribers,移除其中的subscriber
     */
    public void unregisterAll(Subscriber subscriber) {
        // ConcurrentHashMap iteration tolerates the removals made inside this loop.
        for (Map.Entry<String, CopyOnWriteArrayList<Subscriber>> entry : subscribers.entrySet()) {
            String key = entry.getKey();
            CopyOnWriteArrayList<Subscriber> subscriberList = entry.getValue();
            if (subscriberList != null) {
                subscriberList.remove(subscriber);
                if (subscriberList.size() == 0) {
                    subscribers.remove(key);
                }
            }
        }
    }

    /**
     * 发布消息
     */
    public void post(int eventType, Object data) {
        // Background subscribers are dispatched before main-thread ones; when posting from the
        // main thread they are only queued, so their handlers may still run after the main-thread
        // ones. data is passed through unchanged, null included.
        postBackground(eventType, data);
        postMainThread(eventType, data);
    }

    /**
     * 向主线程订阅者发布
     */
    public void postMainThread(int eventType, Object data) {
        String key = subscriptionKey(eventType, true);
        final CopyOnWriteArrayList<Subscriber> subscriberList = subscribers.get(key);
        if (subscriberList != null) {
            // Already on the UI thread: handlers run synchronously and the post returns after they
            // finish.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                // Lists are walked from the end, so the most recently registered subscriber is
                // notified first.
                for (int i = subscriberList.size() - 1; i >= 0; i--) {
                    final Subscriber subscriber = subscriberList.get(i);
                    subscriber.onEvent(eventType, data);
                }
            } else {
                for (int i = subscriberList.size() - 1; i >= 0; i--) {
                    final Subscriber subscriber = subscriberList.get(i);
                    // Off the UI thread each handler is queued separately on the UI executor, and
                    // the post returns before they run.
                    Task.call(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            subscriber.onEvent(eventType, data);
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }
            }
        }
    }

    /**
     * 向后台线程订阅者发布
     */
    public void postBackground(int eventType, Object data) {
        String key = subscriptionKey(eventType, false);
        CopyOnWriteArrayList<Subscriber> subscriberList = subscribers.get(key);
        if (subscriberList != null) {
            // From the UI thread each handler is queued on the bolts background executor, so it
            // does not run on the UI thread.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                for (int i = subscriberList.size() - 1; i >= 0; i--) {
                    final Subscriber subscriber = subscriberList.get(i);
                    Task.call(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            subscriber.onEvent(eventType, data);
                            return null;
                        }
                    }, Task.BACKGROUND_EXECUTOR);
                }
            } else {
                // Off the UI thread, handlers run synchronously on the posting thread.
                for (int i = subscriberList.size() - 1; i >= 0; i--) {
                    Subscriber subscriber = subscriberList.get(i);
                    subscriber.onEvent(eventType, data);
                }
            }
        }
    }

    /**
     * 返回eventType_main_thread或者eventType_background
     */
    private String subscriptionKey(int eventType, boolean mainThread) {
        // Concatenates the int and the suffix; for example 12 with mainThread false gives
        // 12_background.
        return eventType + (mainThread ? MAIN_THREAD_SUFFIX : BACKGROUND_SUFFIX);
    }
}
