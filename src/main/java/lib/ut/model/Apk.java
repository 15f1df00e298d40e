/*
 * Holds app update data keyed by the enum: name, version, Chinese and English notes, download url,
 * app type and a force-update flag.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class Apk extends Entity<Apk.ApkField> {

    public enum ApkField {
        name,
        version,
        version_description_cn,
        version_description_en,
        url,
        app_type,
        is_force_update
    }

}
