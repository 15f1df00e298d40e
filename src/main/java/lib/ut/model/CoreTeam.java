/*
 * Holds one core team entry: owner uid, name, job and introduction.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class CoreTeam extends Entity<CoreTeam.CoreTeamField> {

    public enum CoreTeamField {
        id,
        uid,
        name,
        job,
        intro
    }

}
