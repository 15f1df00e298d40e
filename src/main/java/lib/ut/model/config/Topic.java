/*
 * A topic entry with id, value and select fields, kept in lists by the topic holders.
 */
package lib.ut.model.config;

import lib.ys.model.Entity;

public class Topic extends Entity<Topic.TopicField> {

    public enum TopicField {
        id,
        value,
        select
    }
}
