package lib.ys.util;

import lib.ys.AppEx;
import lib.ys.network.image.NetworkImageView;

/**
 * Frees what the app keeps cached in memory, as when the main screen goes away.
 */
public class Recycler {

    private Recycler() {
    }

    public static void recycle() {
        NetworkImageView.clearMemoryCache(AppEx.getContext());
    }
}
