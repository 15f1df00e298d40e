package yt.co.app.model;

import lib.ys.model.Entity;

/**
 * An article of the service window.
 */
public class ServiceWindow extends Entity<ServiceWindow.ServiceWindowField> {

    public enum ServiceWindowField {
        id,
        title,
        digest,
        pic,
        source_url,
        sort,
        c_time
    }

}
