package yt.co.app.model;

import lib.ys.model.Entity;

/**
 * A headline news item, in Chinese and English.
 */
public class Headline extends Entity<Headline.HeadlineField> {

    public enum HeadlineField {
        id,
        title,
        title_en,
        content,
        content_en,
        source,
        source_en,
        pic,
        url,
        c_time
    }

}
