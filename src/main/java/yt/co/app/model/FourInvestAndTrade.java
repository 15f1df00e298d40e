package yt.co.app.model;

import lib.ys.model.Entity;

/**
 * An investment or trade introduction article, in Chinese and English.
 */
public class FourInvestAndTrade extends Entity<FourInvestAndTrade.FourInvestAndTradeField> {

    public enum FourInvestAndTradeField {
        id,
        title,
        title_en,
        theme,
        theme_en,
        sort,
        sort_en,
        content,
        content_en,
        pic,
        url,
        c_time
    }

}
