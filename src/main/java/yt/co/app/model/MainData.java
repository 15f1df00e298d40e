package yt.co.app.model;

import lib.ys.model.Entity;

/**
 * The data of the main screen (parseMainData); no field is read yet.
 */
public class MainData extends Entity<MainData.MainDataField> {

    public enum MainDataField {
    }

}
