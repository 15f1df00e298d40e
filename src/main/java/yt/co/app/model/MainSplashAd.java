package yt.co.app.model;

import lib.ys.model.Entity;

/**
 * The splash ad pictures, a list of urls for each language.
 */
public class MainSplashAd extends Entity<MainSplashAd.MainSplashAdField> {

    public enum MainSplashAdField {
        en,
        cn
    }

}
