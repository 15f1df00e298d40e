/*
 * Lazily creates a singleton holder for tags and runs SubscribeTagConfig parsing once, on first
 * creation. Tags start empty and are replaced through setTags.
 */
package lib.ut.model.config;

import java.util.ArrayList;

import lib.ut.model.TagEVal;
import lib.ut.model.config.loader.SubscribeTagConfig;

public class TagConfig {
    private static TagConfig instance;
    private ArrayList<TagEVal> tags;


    private TagConfig() {
        this.tags = new ArrayList<>();
    }

    /**
     * Synchronized, so concurrent first calls give one instance and one parse. Because instance is
     * set before parseConfig, a nested call returns it.
     */
    public static synchronized TagConfig getInstance() {

        if (instance == null) {
            instance = new TagConfig();

            SubscribeTagConfig requester = new SubscribeTagConfig();
            requester.parseConfig();
        }
        return instance;
    }

    /**
     * A null list is ignored, so getTags never returns null.
     */
    public void setTags(ArrayList<TagEVal> tags) {
        if (tags != null) {
            this.tags = tags;
        }
    }

    public ArrayList<TagEVal> getTags() {
        return tags;
    }
}
