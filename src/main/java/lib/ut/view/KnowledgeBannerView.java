/*
 * Wraps a pager around one adapter that is made in the field and attached in the constructor, so
 * setData and clearData only swap the adapter's list.
 */
package lib.ut.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import lib.ut.adapter.KnowledgeBannerAdapter;
import lib.ut.model.KnowledgeBanner;

/**
 * The knowledge store's banner: pages of six countries each (KnowledgeBannerAdapter), swiped.
 */
public class KnowledgeBannerView extends ViewPager {

    private final KnowledgeBannerAdapter adapter = new KnowledgeBannerAdapter();

    public KnowledgeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    public void setData(List<KnowledgeBanner> banners) {
        // Hands the adapter a list of its own and returns to the first page without animation;
        // banners must not be null.
        adapter.setData(new ArrayList<>(banners));
        setCurrentItem(0, false);
    }

    public void clearData() {
        adapter.setData(new ArrayList<KnowledgeBanner>());
    }
}
