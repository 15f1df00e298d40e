/*
 * Tracks traffic by keeping a list of Countable sources for each channel and summing their sizes
 * on demand. The lists live in the Channel2 enum constants, so they are process-wide state shared
 * by every caller rather than held by the singleton; registering on chat also registers on main,
 * so main's total includes chat. Listeners are notified only by resetAll or an explicit
 * notifyListeners call.
 */
package lib.ut.stats;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量统计器，可以针对各个渠道进行统计。
 */
public class TrafficMonitor {

    /**
     * 渠道
     */
    public enum Channel2 {
        /**
         * 主渠道，汇总所有渠道
         */
        main,
        /**
         * 聊天
         */
        chat;

        /**
         * Plain unsynchronized ArrayList that keeps duplicates, so an item registered twice is
         * counted twice by totalSize.
         */
        private List<Countable> items = new ArrayList<Countable>();

        public List<Countable> getItems() {
            return items;
        }

        public void addItem(Countable item) {
            items.add(item);
        }

        public void removeItem(Countable item) {
            items.remove(item);
        }

        public void clearItems() {
            items.clear();
        }

    }

    /**
     * 监听器
     */
    public static interface Listener {
        void onChanged(Channel2 channel);
    }

    public static interface Countable {
        long getSize();
    }

    private static TrafficMonitor instance;

    private List<Listener> listeners = new ArrayList<TrafficMonitor.Listener>();

    private TrafficMonitor() {
    }

    private List<Countable> getCounters(Channel2 channel) {
        return channel.getItems();
    }

    /**
     * 获取 TrafficMonitor 的唯一实例
     */
    public static TrafficMonitor getInstance() {
        if (instance == null) {
            synchronized (TrafficMonitor.class) {
                if (instance == null) {
                    instance = new TrafficMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * 注册到 chat 渠道时，同时计入主渠道
     */
    public void register(Channel2 channel, Countable item) {
        // Only chat mirrors into main; registering directly on main adds to main alone.
        switch (channel) {
            case chat:
                Channel2.main.addItem(item);
                break;

            default:
                break;
        }
        channel.addItem(item);
    }

    /**
     * 从 chat 渠道移除时，同时从主渠道移除
     */
    public void unregister(Channel2 channel, Countable item) {
        switch (channel) {
            case chat:
                Channel2.main.removeItem(item);
                break;

            default:
                break;
        }
        // ArrayList.remove drops only the first equal occurrence.
        channel.removeItem(item);
    }

    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public synchronized void resetAll() {
        for (Channel2 channel : Channel2.values()) {
            channel.clearItems();
            // Each channel is cleared and reported in enum order, main before chat, while this
            // instance's lock is held.
            notifyListeners(channel);
        }
    }

    /**
     * Sums getSize over the channel's current items, and an empty channel gives 0. Unlike the
     * listener methods, it is not synchronized.
     */
    public long totalSize(Channel2 channel) {
        long total = 0;
        for (Countable item : getCounters(channel)) {
            total += item.getSize();
        }
        return total;
    }

    public synchronized void notifyListeners(Channel2 channel) {
        for (Listener listener : listeners) {
            // addListener accepts null, so null entries are skipped here.
            if (listener == null) {
                continue;
            }
            listener.onChanged(channel);
        }
    }
}
