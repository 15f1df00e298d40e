package yt.co.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/** Lays out the lists of a screen whose pages the small test window leaves without height, so their rows can be read. */
public class Screens {

    /** Gives every RecyclerView under root a tall frame and lays its rows out. */
    public static void layOutLists(View root) {
        if (root instanceof RecyclerView || root instanceof android.widget.AbsListView) {
            int w = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
            int h = View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY);
            root.measure(w, h);
            root.layout(0, 0, 480, 1600);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                layOutLists(g.getChildAt(i));
            }
        }
    }
}
