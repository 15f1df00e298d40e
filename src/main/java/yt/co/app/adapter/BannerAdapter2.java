/*
 * Supplies the slides of a banner built on BannerBaseAdapter. Each NewBanner item loads its
 * image_url into the holder's banner view. A tap on that view records an analytics event and, for
 * banners of type "web", opens WebViewActivity on the banner's url. The base adapter drives every
 * call; this class only answers for the layout, the indicator drawable, looping and per-position
 * binding.
 */
package yt.co.app.adapter;

import android.content.Intent;
import android.view.View;

import lib.analytics.Analytics;
import lib.ut.activity.WebViewActivity;
import lib.ut.model.Profile;
import lib.ut.model.Profile.ProfileField;
import lib.ys.adapter.BannerBaseAdapter;
import lib.ys.util.res.ResUtil;

import yt.co.app.R;
import yt.co.app.adapter.holder.BannerHolder2;
import yt.co.app.model.NewBanner;
import yt.co.app.model.NewBanner.NewBannerField;

public class BannerAdapter2 extends BannerBaseAdapter<NewBanner, BannerHolder2> {
    @Override
    public int getIndicatorId(int position) {
        // Every position gets the same indicator drawable; the position argument is not used.
        return R.drawable.banner_indicator;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_banner;
    }

    @Override
    protected void bindItem(int position, BannerHolder2 holder) {
        final NewBanner banner = getItem(position);
        // banner_bg_default is the placeholder shown while image_url loads.
        holder.getBanner().url(banner.getString(NewBannerField.image_url)).placeHolder(R.mipmap.banner_bg_default).load();
        // setup invoke action by banner
        holder.getBanner().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is recorded on every tap, before the type check, so banners that open
                // nothing are still counted; it carries the current profile's user type and the
                // banner url.
                Analytics.onEvent("cu_click_banner", String.valueOf(Profile.getInstance().getUserType()), "customId", banner.getString(NewBannerField.url),
                        false);
                // Only type "web" opens a page; for any other type the tap ends after the
                // analytics call.
                if (banner.getString(NewBannerField.type).equals("web")) {
                    //url is from banner,will jump to webview
                    Intent intent;
                    // A url containing buyvip.html gets the str_ut_product title and the profile's
                    // level as a query, e.g. level 3 gives url + "?user_level=3"; its share_url is
                    // the bare url + "?share=true".
                    if (banner.getString(NewBannerField.url).contains("buyvip.html")) {
                        intent = WebViewActivity.buildIntent(getContext(),
                                ResUtil.getString(R.string.str_ut_product),
                                banner.getString(NewBannerField.url) + "?user_level=" +
                                        Profile.getInstance().getInt(ProfileField.level), "60");
                        intent.putExtra("share_url", banner.getString(NewBannerField.url) + "?share=true");
                        intent.putExtra("share_title", ResUtil.getString(R.string.str_ut_product));
                    } else {
                        // Other web banners pass a null title and only set share_title, taken from
                        // risk_title.
                        intent = WebViewActivity.buildIntent(getContext(), null, banner.getString(NewBannerField.url), "60");
                        intent.putExtra("share_title", ResUtil.getString(R.string.risk_title));
                    }
                    // Both branches allow sharing.
                    intent.putExtra("isCanShare", true);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public boolean isLoopEnabled() {
        return true;
    }
}
