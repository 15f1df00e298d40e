package lib.ut.model;

import lib.ys.model.Entity;

/**
 * A user in the favorite (collection) list.
 */
public class UserFavorite extends Entity<UserFavorite.UserFavoriteField> {

    public enum UserFavoriteField {
        id,
        uid,
        real_name,
        header_url,
        user_style,
        company_type,
        company_slogan
    }

}
