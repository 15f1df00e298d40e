/*
 * Shows a four-page contacts screen for one user id, with a ViewPager and four tab layouts kept in
 * step. initViews resolves the uid from the launching intent's "Uid" extra or from the logged-in
 * profile. initListeners then installs the TabPagerAdapter, which passes that uid to every page
 * fragment, so uid must be set before the adapter builds its first page. Tab clicks and page
 * swipes both end in the same per-tab handlers, which move the pager, clear every tab and then
 * mark the chosen one.
 */
package lib.utsns.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import lib.ut.model.Profile;
import lib.utsns.common.base.BaseActivity;
import lib.utsns.ui.contact.frag.Cntcts01Fragment;
import lib.utsns.ui.contact.frag.Cntcts02Fragment;
import lib.ys.util.StringUtils;

import yt.co.app.R;

/**
 * Description:联系人（包括朋友圈，关注，粉丝）
 */

public class CntctsActivity extends BaseActivity {

    private static final String TAG2 = "CntctsActivity";

    @BindView(R.id.user_edit_et_user_name)
    RelativeLayout cntctsTabFriendsLayout;
    @BindView(R.id.user_edit_et_mail)
    RelativeLayout cntctsTabCareLayout;
    @BindView(R.id.country_selected)
    RelativeLayout cntctsTabFansLayout;
    @BindView(R.id.ll_check_agreement)
    RelativeLayout cntctsTabVisitorLayout;

    @BindView(R.id.four_invest_header_tv_topic)
    ViewPager cntctsViewPager;

    /**
     * Set in initViews and read by TabPagerAdapter.getItem each time a page fragment is created.
     */
    private String uid;
    /**
     * Each holds the most recently created fragment for its page; getItem overwrites it whenever
     * it builds that page.
     */
    private Cntcts01Fragment friendsFragment;
    private Cntcts02Fragment careFragment;
    private Cntcts02Fragment fansFragment;
    private Cntcts01Fragment visitorFragment;


    /**
     * The uid travels under the "Uid" extra that initViews reads back; a null or empty uid there
     * falls back to the logged-in user's id.
     */
    public static void start(Context context, String uid) {
        Intent intent = new Intent();
        intent.setClass(context, CntctsActivity.class);
        intent.putExtra("Uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cntcts_main_activity;
    }

    @Override
    protected void initViews() {
        uid = getIntent().getStringExtra("Uid");
        // An absent or empty extra falls back to the profile's uid, but only when a user is logged
        // in.
        if (StringUtils.isEmpty(uid) && Profile.getInstance().isLogin()) {
            uid = Profile.getInstance().getUid();
        }

        // With no uid from either source the activity is finished.
        if (StringUtils.isEmpty(uid)) {
            finish();
        }
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void initListeners() {
        setTitleBarTitle(getResources().getString(R.string.cntcts_tab_title));
        cntctsViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // Swiping to a page calls selectTab, so the tab highlight follows the pager as well as
        // clicks.
        cntctsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The screen starts on the friends page (index 0) with only its layout marked selected.
        cntctsViewPager.setCurrentItem(0);
        resetTabs();
        cntctsTabFriendsLayout.setSelected(true);
    }

    @OnClick(R.id.cntcts_tab_friends_layout)
    public void onFridensBtnClick(View view) {
        cntctsViewPager.setCurrentItem(0);
        // Clearing every tab first leaves exactly one tab selected once the next two lines mark
        // this layout and its label.
        resetTabs();
        cntctsTabFriendsLayout.setSelected(true);
        cntctsTabFriendsLayout.findViewById(R.id.cntcts_tab_friends_layout_tv).setSelected(true);
    }

    @OnClick(R.id.cntcts_tab_care_layout)
    public void onCareBtnClick(View view) {
        cntctsViewPager.setCurrentItem(1);
        resetTabs();
        cntctsTabCareLayout.setSelected(true);
        cntctsTabCareLayout.findViewById(R.id.cntcts_tab_care_layout_tv).setSelected(true);
    }

    @OnClick(R.id.cntcts_tab_fans_layout)
    public void onFansBtnClick(View view) {
        cntctsViewPager.setCurrentItem(2);
        resetTabs();
        cntctsTabFansLayout.setSelected(true);
        cntctsTabFansLayout.findViewById(R.id.cntcts_tab_fans_layout_tv).setSelected(true);
    }

    @OnClick(R.id.cntcts_tab_visitor_layout)
    public void onVisitorBtnClick(View view) {
        cntctsViewPager.setCurrentItem(3);
        resetTabs();
        cntctsTabVisitorLayout.setSelected(true);
        cntctsTabVisitorLayout.findViewById(R.id.cntcts_tab_visitor_layout_tv).setSelected(true);
    }

    /**
     * Maps a page index to its click handler: 0 friends, 1 care, 2 fans, 3 visitor; any other
     * index changes nothing.
     */
    public void selectTab(int index) {
        switch (index) {
            case 0:
                onFridensBtnClick(cntctsTabFriendsLayout);
                break;
            case 1:
                onCareBtnClick(cntctsTabCareLayout);
                break;
            case 2:
                onFansBtnClick(cntctsTabFansLayout);
                break;
            case 3:
                onVisitorBtnClick(cntctsTabVisitorLayout);
                break;
        }
    }


    /**
     * Clears the selected state on all four tab layouts and on each one's label view, found by id
     * inside that layout.
     */
    private void resetTabs() {
        cntctsTabFriendsLayout.setSelected(false);
        cntctsTabFriendsLayout.findViewById(R.id.cntcts_tab_friends_layout_tv).setSelected(false);
        cntctsTabCareLayout.setSelected(false);
        cntctsTabCareLayout.findViewById(R.id.cntcts_tab_care_layout_tv).setSelected(false);
        cntctsTabFansLayout.setSelected(false);
        cntctsTabFansLayout.findViewById(R.id.cntcts_tab_fans_layout_tv).setSelected(false);
        cntctsTabVisitorLayout.setSelected(false);
        cntctsTabVisitorLayout.findViewById(R.id.cntcts_tab_visitor_layout_tv).setSelected(false);
    }


    /**
     * Supplies four pages; FragmentPagerAdapter asks getItem for a page only when the fragment
     * manager holds no fragment for that position yet.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 3 use Cntcts01Fragment and positions 1 and 2 use Cntcts02Fragment,
            // each given a type code of position plus one (1 to 4) and the screen's uid.
            switch (position) {
                case 0:
                    friendsFragment = Cntcts01Fragment.newInstance(1, uid);
                    return friendsFragment;
                case 1:
                    careFragment = Cntcts02Fragment.newInstance(2, uid);
                    return careFragment;
                case 2:
                    fansFragment = Cntcts02Fragment.newInstance(3, uid);
                    return fansFragment;
                case 3:
                    visitorFragment = Cntcts01Fragment.newInstance(4, uid);
                    return visitorFragment;
                // getCount keeps positions within 0 to 3, so this fallback only repeats the
                // friends page.
                default:
                    friendsFragment = Cntcts01Fragment.newInstance(1, uid);
                    return friendsFragment;
            }
        }
    }

}
