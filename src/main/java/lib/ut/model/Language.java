/*
 * Holds a selectable language: id, name, code and picture.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class Language extends Entity<Language.LanguageField> {

    public enum LanguageField {
        id,
        language_name,
        language_code,
        language_pic
    }

}
