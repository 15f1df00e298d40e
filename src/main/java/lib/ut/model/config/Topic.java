package lib.ut.model.config;

import lib.ys.model.Entity;

/**
 * Held in the topic lists of HotTopicConfig and SubscribeTopicConfig.
 */
public class Topic extends Entity<Topic.Field> {

    public enum Field {
        id,
        value,
        select
    }
}
