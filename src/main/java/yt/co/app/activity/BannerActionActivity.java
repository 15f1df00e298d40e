/*
 * Opens a pager with one tab per sub-tag of the Banner passed in the "data" extra. initData builds
 * a BannerActionFrag for each sub-tag, carrying that sub-tag as its own "data" argument. It adds a
 * matching PagerTitle in the same order, so title i labels fragment i. initViews reads the banner
 * title, so it depends on initData having run. setViews attaches the tab strip to the pager that
 * findViews located.
 */
package yt.co.app.activity;

import android.support.annotation.NonNull;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import lib.ut.activity.base.BaseVPActivity;
import lib.ys.inst.PagerTitle;
import lib.ys.util.IntentUtil;
import lib.ys.view.pager.indicator.TabStripIndicator;

import yt.co.app.R;
import yt.co.app.frag.BannerActionFrag;
import yt.co.app.model.Banner;
import yt.co.app.model.BannerSubTag;

public class BannerActionActivity extends BaseVPActivity {

    private Banner banner;
    private TabStripIndicator indicator3;
    private List<PagerTitle> pagerTitles;

    /**
     * The banner travels as a Serializable extra under "data", the key initData reads back.
     */
    public static void start(@NonNull Context context, @NonNull Banner banner) { Intent starter = new Intent(context, BannerActionActivity.class); starter.putExtra("data", banner); IntentUtil.start(context, starter); }

    @Override public void initData() {
        banner = (Banner) getIntent().getSerializableExtra("data");
        pagerTitles = new ArrayList<>();
        List<BannerSubTag> subTags = banner.getList(Banner.BannerField.column);
        // A null or empty sub-tag list adds no fragments, and the adapter then gets an empty title
        // list.
        if (subTags != null && !subTags.isEmpty()) {
            for (BannerSubTag sub : subTags) {
                BannerActionFrag frag = new BannerActionFrag();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", sub);
                frag.setArguments(bundle);
                // Each tab title takes its id and its text from the sub-tag's id and column_name.
                PagerTitle pagerTitle = new PagerTitle().set(PagerTitle.PagerTitleField.id, sub.getString(BannerSubTag.BannerSubTagField.id)).set(PagerTitle.PagerTitleField.name, sub.getString(BannerSubTag.BannerSubTagField.column_name));
                pagerTitles.add(pagerTitle);
                addFragment((Fragment) frag); }
        }
        // Titles are set only after every fragment is added, so both lists have the same length.
        getAdapter().setTitles(pagerTitles);
    }

    @Override public int getContentViewId() {return R.layout.activity_banner_action;}
    @Override public void initViews() {setTitle(banner.getString(Banner.BannerField.title));initBackBar();}

    @Override public void findViews() {super.findViews(); indicator3 = (TabStripIndicator) findView(R.id.banner_action_indicator);}

    @Override public void setViews() {super.setViews(); indicator3.setViewPager(getViewPager());}
}
