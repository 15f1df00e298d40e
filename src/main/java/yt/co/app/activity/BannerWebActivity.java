/*
 * Shows a banner's URL in a web view with a footer trade button. start passes the URL as "data",
 * the title, and the banner's service type id as "demand_serv_id_1st". The footer click reads that
 * id back and opens the first-level demand screen for the current VIP.
 */
package yt.co.app.activity;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import lib.ut.activity.WebViewActivity;
import lib.ut.activity.demand.DemandL2Activity;
import lib.ut.model.Profile;
import lib.ys.util.IntentUtil;

import yt.co.app.R;
import yt.co.app.model.Banner;

public class BannerWebActivity extends WebViewActivity{
    public static void start(@NonNull Context context, @NonNull Banner banner) {
        Intent starter = new Intent(context, BannerWebActivity.class);
        starter.putExtra("title", banner.getString(Banner.BannerField.title));
        starter.putExtra("demand_serv_id_1st", banner.getString(Banner.BannerField.service_type_id));
        starter.putExtra("data", banner.getString(Banner.BannerField.url));
        IntentUtil.start(context, starter);
    }

    @LayoutRes
    @Override public int getContentFooterViewId() { return R.layout.layout_banner_web_footer; }
    /**
     * The footer layout is registered for clicks only after the parent has set up its views.
     */
    @Override public void setupViews() {super.setupViews();setOnClickListener(R.id.banner_web_footer_layout_trade);}

    @Override public void onClick(View view) {
        // A logged-out user triggers event 20 instead. A logged-in user proceeds only when
        // checkVip returns true; otherwise the click does nothing.
        if (!Profile.getInstance().isLogin()) {
            postEvent(20);
        } else if (Profile.getInstance().checkVip()) {
            DemandL2Activity.start(this, getIntent().getStringExtra("demand_serv_id_1st"), null, Profile.getInstance().getCurrentVipId(), null);
        }
    }
}
