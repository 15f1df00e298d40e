/*
 * Feeds a banner carousel. Each page loads the banner's img_url image, showing a default
 * placeholder until it arrives, and a tap opens a screen chosen by the banner's type. The
 * indicator uses the same drawable for every position.
 */
package yt.co.app.adapter;

import android.view.View;

import lib.ys.adapter.BannerBaseAdapter;

import yt.co.app.R;
import yt.co.app.activity.BannerActionActivity;
import yt.co.app.activity.BannerWebActivity;
import yt.co.app.adapter.holder.BannerHolder;
import yt.co.app.model.Banner;

public class BannerAdapter extends BannerBaseAdapter<Banner, BannerHolder>{
    @Override
    public int getIndicatorId(int position) {
        return R.drawable.banner_indicator;
    }

    public boolean showIndicator() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_banner;
    }

    @Override
    protected void bindItem(int position, BannerHolder holder) {
        // Final so the click listener below can capture this page's banner.
        final Banner banner = getItem(position);
        holder.getBanner().url(banner.getString(Banner.BannerField.img_url))
                .placeHolder(R.mipmap.banner_bg_default).load();

        holder.getBanner().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a type of exactly "h5" opens the web screen; every other type opens the
                // action screen with the same Banner.
                if(banner.getString(Banner.BannerField.type).equals("h5")){
                    BannerWebActivity.start(getContext(), banner);
                }else {
                    BannerActionActivity.start(getContext(), banner);
                }
            }
        });
    }
}
