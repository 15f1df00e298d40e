package yt.co.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.List;

import yt.co.app.adapter.BannerAdapter2;
import yt.co.app.model.NewBanner;

/**
 * The home banner: a pager of NewBanner pages (BannerAdapter2) that moves on to the next page by
 * itself between startAutoPlay and stopAutoPlay, back to the first after the last.
 */
public class NewBannerView extends ViewPager {

    private static final long AUTO_PLAY_INTERVAL = 4000;

    private final BannerAdapter2 adapter = new BannerAdapter2();

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public NewBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    public void setData(List<NewBanner> banners) {
        adapter.setData(banners);
        setCurrentItem(0, false);
    }

    public void startAutoPlay() {
        removeCallbacks(nextPage);
        postDelayed(nextPage, AUTO_PLAY_INTERVAL);
    }

    public void stopAutoPlay() {
        removeCallbacks(nextPage);
    }
}
