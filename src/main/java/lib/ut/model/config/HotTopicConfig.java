/*
 * Lazily creates a singleton holder for hot topics and starts TopicConfig parsing only on that
 * first creation; the topics begin as an empty list until setTopics replaces them.
 */
package lib.ut.model.config;

import java.util.ArrayList;

import lib.ut.model.config.loader.TopicConfig;

public class HotTopicConfig {
    private static HotTopicConfig instance;
    private ArrayList<Topic> topics;


    private HotTopicConfig() {
        this.topics = new ArrayList<>();
    }

    /**
     * Synchronized, so concurrent first calls create one instance and start one parse. Because
     * instance is assigned before parseConfig runs, a nested getInstance call returns it.
     */
    public static synchronized HotTopicConfig getInstance() {

        if (instance == null) {
            instance = new HotTopicConfig();

            TopicConfig requester = new TopicConfig();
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
