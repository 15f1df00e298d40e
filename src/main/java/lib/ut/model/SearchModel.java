package lib.ut.model;

import lib.ys.model.Entity;

/**
 * One search keyword as the search history answer lists it.
 */
public class SearchModel extends Entity<SearchModel.SearchModelField> {

    public enum SearchModelField {
        keyword
    }

}
