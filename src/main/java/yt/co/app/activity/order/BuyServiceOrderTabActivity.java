/*
 * Shows a purchase screen for one goods item: a header with its picture and name, and two tabs for
 * online and offline payment. The goods id, price, name and picture from the intent are copied
 * into each tab fragment's arguments. The scrollable layout is pointed at the fragment of the tab
 * now shown, first page 0 and then each selected page. Event 32 closes the screen.
 */
package yt.co.app.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.ut.activity.base.BaseActivity;
import lib.ut.ui.ProfileBinder;
import lib.ys.network.image.NetworkImageView;
import lib.ys.view.pager.indicator.TabStripIndicator;
import lib.ys.view.scrollableLayout.ScrollableHelper;
import lib.ys.view.scrollableLayout.ScrollableLayout;
import lib.ys.view.scrollableLayout.TabFragmentAdapter;

import yt.co.app.R;
import yt.co.app.frag.BuyOfflineFrag;
import yt.co.app.frag.BuyOnlineFrag;

public class BuyServiceOrderTabActivity extends BaseActivity {
    private ScrollableLayout scrollLayout;
    private TabStripIndicator tabLayout;
    private ViewPager viewPager;
    private  int price,goodsId;
    private  String goodsName,goodsPicture;
    private NetworkImageView levelIconView;
    private TextView levelNameView;

    @Override
    public void initParams() {
        // A missing goods_id or price reads as 0.
        goodsId= getIntent().getIntExtra("goods_id",0);
        price=getIntent().getIntExtra("price",0);
        goodsName= getIntent().getStringExtra("goods_name");
        goodsPicture=getIntent().getStringExtra("goods_picture");
    }
    @Override
    public int getContentViewId() {
        return R.layout.layout_buy_service_order;
    }

    @Override
    public void initViews() {
        findTextView(R.string.str_buy_service_order);
        initBackBar();
    }

    @Override
    public void findViews() {
        levelIconView = (NetworkImageView) findView(R.id.profile_header_user_level_ic);
        levelNameView = (TextView) findView(R.id.profile_header_user_level_name);
        scrollLayout = (ScrollableLayout) findView(R.id.scroll_layout);
        tabLayout = (TabStripIndicator) findView(R.id.pager_sliding_tab_layout);
        viewPager = (ViewPager) findView(R.id.pager_sliding_viewpager);
    }

    @Override
    public void initData() {
        ProfileBinder.loadAvatar(levelIconView, goodsPicture);
        levelNameView.setText(goodsName);
        setupViewPager(viewPager, tabLayout, scrollLayout);
    }

    /**
     * The order in which fragments and titles are added sets the tab order: online is tab 0 and
     * offline is tab 1.
     */
    public void setupViewPager(ViewPager viewPager, TabStripIndicator tabLayout, final ScrollableLayout scrollLayout) {
        final List<Fragment> list = new ArrayList<>();
        List<String> tabTitles = new ArrayList<>();
        BuyOnlineFrag onlineFrag=new BuyOnlineFrag();
        Bundle arg=new Bundle();
        arg.putInt("goods_id",goodsId);
        arg.putInt("price",price);
        arg.putString("goods_name",goodsName);
        arg.putString("goods_picture",goodsPicture);
        onlineFrag.setArguments(arg);
        list.add(onlineFrag);
        tabTitles.add(getString(R.string.str_pay_online_way));

        BuyOfflineFrag offlineFrag=new BuyOfflineFrag();
         // Each fragment gets its own new Bundle with the same four values rather than sharing
         // one.
         arg=new Bundle();
        arg.putInt("goods_id",goodsId);
        arg.putInt("price",price);
        arg.putString("goods_name",goodsName);
        arg.putString("goods_picture",goodsPicture);
        offlineFrag.setArguments(arg);
        list.add(offlineFrag);
        tabTitles.add(getString(R.string.str_pay_offline_way));

        viewPager.setAdapter(new TabFragmentAdapter<Fragment>(getSupportFragmentManager(), list, tabTitles));
        // The first tab is set by hand here because the page listener below only reacts to later
        // page changes. Both fragments must implement ScrollableView for these casts to succeed.
        scrollLayout.getHelper().setCurrentScrollable((ScrollableHelper.ScrollableView) list.get(0));

        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("Constants", "onPageSelected page:" + position);
                // Keeps the scrollable layout in step with the visible tab, using the page
                // position as the index into the fragment list.
                scrollLayout.getHelper().setCurrentScrollable((ScrollableHelper.ScrollableView) list.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onEvent(int action, Object data) {
        super.onEvent(action, data);
        // Event 32 closes this screen; super.onEvent still runs first for every event.
        if (action==32){
            finish();
        }

    }

}
