/*
 * Lazily creates a singleton holder for subscribable topics and runs WindowServiceTopicConfig
 * parsing once, on first creation. Topics start empty and are replaced through setTopics.
 */
package lib.ut.model.config;

import java.util.ArrayList;

import lib.ut.model.config.loader.WindowServiceTopicConfig;

public class SubscribeTopicConfig {
    private static SubscribeTopicConfig instance;
    private ArrayList<Topic> topics;


    private SubscribeTopicConfig() {
        this.topics = new ArrayList<>();
    }

    /**
     * Synchronized, so one instance and one parse result from concurrent first calls. Because
     * instance is set before parseConfig, a nested call returns it.
     */
    public static synchronized SubscribeTopicConfig getInstance() {

        if (instance == null) {
            instance = new SubscribeTopicConfig();

            WindowServiceTopicConfig requester = new WindowServiceTopicConfig();
            requester.parseConfig();
        }
        return instance;
    }

    /**
     * A null list is ignored, so getTopics never returns null.
     */
    public void setTopics(ArrayList<Topic> topics) {
        if (topics != null) {
            this.topics = topics;
        }
    }

    public ArrayList<Topic> getTopics() {
        return topics;
    }
}
