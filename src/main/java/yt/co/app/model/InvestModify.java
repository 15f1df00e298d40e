package yt.co.app.model;

import lib.ut.model.config.Cu;

/**
 * An investment type of the global config (a Cu) shown as a selectable row.
 */
public class InvestModify extends Cu {

    /**
     * True when the row is selected.
     */
    public boolean getEnabled() {
        return getBoolean(CuField.selected);
    }
}
