/*
 * Holds an album's id, name, photo count, photos and the id of its first photo.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class PhotoAlbum extends Entity<PhotoAlbum.PhotoAlbumField> {

    public enum PhotoAlbumField {
        id,
        name,
        count,
        photos,
        firstPhotoId
    }

}
