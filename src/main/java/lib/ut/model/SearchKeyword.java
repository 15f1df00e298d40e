/*
 * The single field, keyword, holds the searched text.
 */
package lib.ut.model;

import lib.ys.model.Entity;

/**
 * One search history keyword.
 */
public class SearchKeyword extends Entity<SearchKeyword.SearchKeywordField> {

    public enum SearchKeywordField {
        keyword
    }

}
