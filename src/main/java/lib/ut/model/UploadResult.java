package lib.ut.model;

import lib.ys.model.Entity;

/**
 * The answer of an upload: the id and the url of the stored file.
 */
public class UploadResult extends Entity<UploadResult.UploadResultField> {

    public enum UploadResultField {
        id,
        url
    }

}
