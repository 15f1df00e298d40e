/*
 * Holds a photo's id, path and a selected flag.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class Photo extends Entity<Photo.PhotoField> {

    public enum PhotoField {
        id,
        path,
        selected
    }

}
