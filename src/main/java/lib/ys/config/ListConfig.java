package lib.ys.config;

/**
 * App-wide list settings: the paging type (0 pages by offset, 1 by page number) and the page size
 * below which a page ends a list. The lists ask for pages of 10 or more rows, so 10.
 */
public class ListConfig {

    private static int type;
    private static int limit = 10;

    public static int getType() {
        return type;
    }

    public static void setType(int t) {
        type = t;
    }

    public static int getLimit() {
        return limit;
    }
}
