/*
 * Shows a pager of five InvestTradeListFrag pages: a summary page with keyword 4, then pages with
 * keywords 0 to 3, under tab titles added in the same order. In mode 0 a country selector in the
 * nav bar opens a CountryListPopup of the profile's valid VIP entries. Picking one pushes the
 * chosen id into every page through onCountrySelected. initNavBar and setViews rely on the mode,
 * popup and pages that initData sets up.
 */
package yt.co.app.activity;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.ut.activity.base.BaseVPActivity;
import lib.ut.model.Profile;
import lib.ut.model.Vip;
import lib.ut.model.config.GlConfig;
import lib.ut.ui.UiUtil;
import lib.ys.inst.PagerTitle;
import lib.ys.util.AnimUtil;
import lib.ys.view.pager.indicator.TabStripIndicator;

import yt.co.app.R;
import yt.co.app.frag.InvestTradeListFrag;
import yt.co.app.popup.CountryListPopup;

public class FourInvestActivity extends BaseVPActivity implements CountryListPopup.Listener {
    private Vip vip;
    private int initialIndex;
    private int mode;

    private TextView summaryView;
    private TextView buyView;
    private TextView produceView;
    private TextView contractView;
    private TextView businessView;

    private TextView countryNameView; // 国家名称
    private View arrowView; // 国家名称指示箭头

    private CountryListPopup cityPopup;
    private List<PagerTitle> pagerTitles;

    private List<Vip> vipList;

    @Override
    public void initData() {
        // Mode defaults to 1; only mode 0 loads VIP entries and adds the country selector.
        mode = getIntent().getIntExtra("main_mode", 1);

        vip = new Vip();
        if (mode == 0) {
            vipList = Profile.getInstance().getValidVips();
        } else {
            // Outside mode 0 the id is set to an empty string.
            vip.put(Vip.VipField.id, "");
        }

        InvestTradeListFrag fragment0 = new InvestTradeListFrag();
        fragment0.setKeyword(String.valueOf(4));
        // A fragment is given a max value only when UiUtil.isLargeAmount accepts the current id.
        if (UiUtil.isLargeAmount(vip.getInt(Vip.VipField.id))) {
            fragment0.setMaxValue(vip.getString(Vip.VipField.id));
        }
        addFragment(fragment0);

        // The loop index becomes the keyword, so pages 1 to 4 carry keywords 0 to 3.
        for (int i = 0; i < 4; i++) {
            InvestTradeListFrag fragment = new InvestTradeListFrag();
            fragment.setKeyword(String.valueOf(i));

            if (UiUtil.isLargeAmount(vip.getInt(Vip.VipField.id))) {
                fragment.setMaxValue(vip.getString(Vip.VipField.id));
            }

            addFragment(fragment);
        }

        initialIndex = getIntent().getIntExtra("four_invest_index", 0);

        cityPopup = new CountryListPopup(this, this);

        pagerTitles = new ArrayList<>();
        // Title ids follow the page order 4, 0, 1, 2, 3, matching the keywords given to the
        // fragments.
        pagerTitles.add(new PagerTitle()
                .put(PagerTitle.PagerTitleField.id, 4)
                .put(PagerTitle.PagerTitleField.name, getString(R.string.main_calc_invest_summary)));
        pagerTitles.add(new PagerTitle()
                .put(PagerTitle.PagerTitleField.id, 0)
                .put(PagerTitle.PagerTitleField.name, getString(R.string.main_calc_invest_buy)));
        pagerTitles.add(new PagerTitle()
                .put(PagerTitle.PagerTitleField.id, 1)
                .put(PagerTitle.PagerTitleField.name, getString(R.string.main_calc_invest_produce)));
        pagerTitles.add(new PagerTitle()
                .put(PagerTitle.PagerTitleField.id, 2)
                .put(PagerTitle.PagerTitleField.name, getString(R.string.main_calc_invest_contract)));
        pagerTitles.add(new PagerTitle()
                .put(PagerTitle.PagerTitleField.id, 3)
                .put(PagerTitle.PagerTitleField.name, getString(R.string.main_calc_invest_business)));
        getAdapter().setTitles(pagerTitles);
    }

    @Override
    protected void notifyAdapterChanged() {
        super.notifyAdapterChanged();
        // The tab strip is refreshed on each adapter change so its tabs follow the pages.
        tabIndicator.notifyDataSetChanged();
    }

    @Override
    public void initNavBar() {
        initBackBar();

        getNavBar().setTitle(R.string.title_four_invest);

        if (mode == 0) {
            getNavBar().addViewRight(inflateView(R.layout.layout_title_four_invest_right), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup's selected flag tracks whether it is showing. A tap while it is
                    // shown dismisses it; otherwise it is refilled, shown below the nav bar and
                    // the arrow turned 180 degrees.
                    if (cityPopup.isSelected())
                        cityPopup.dismiss();
                    else {
                        cityPopup.setCountries(vipList);
                        cityPopup.showBelow(getNavBar());
                        AnimUtil.rotate(arrowView, 180, 100L);
                        cityPopup.setSelected(true);
                    }
                }
            });
        // These views are looked up only in mode 0, so countryNameView stays null otherwise and
        // later code checks for that.
        countryNameView = (TextView) findView(R.id.title_country_selector_tv_name);
        arrowView = findView(R.id.title_country_selector_iv_arrow);
        }
    }

    @Override
    public int getContentHeaderViewId() {
        return R.layout.activity_four_invest_header;
    }

    @Override
    public void findViews() {
        super.findViews();

        summaryView = (TextView) findView(R.id.four_invest_header_summary);
        buyView = (TextView) findView(R.id.four_invest_header_buy);
        produceView = (TextView) findView(R.id.four_invest_header_produce);
        contractView = (TextView) findView(R.id.four_invest_header_contract);
        businessView = (TextView) findView(R.id.four_invest_header_business);
        // The tab strip field is declared at the end of the class and assigned here.
        tabIndicator = (TabStripIndicator) findView(R.id.four_invest_header_indicator);

    }

    @Override
    public void setViews() {
        super.setViews();

        buyView.setOnClickListener(this);
        summaryView.setOnClickListener(this);
        produceView.setOnClickListener(this);
        contractView.setOnClickListener(this);
        businessView.setOnClickListener(this);

        // Shows the current id's country name when it passes isLargeAmount, otherwise the
        // all-cities label.
        if (mode == 0 && countryNameView != null) {
            if (UiUtil.isLargeAmount(vip.getInt(Vip.VipField.id))) {
                countryNameView.setText(GlConfig.getInstance().getName(vip.getString(Vip.VipField.id)));
            } else {
                countryNameView.setText(R.string.title_all_city);
            }
        }

        cityPopup.setFocusable(true);
        cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // However the popup closes, the arrow turns back and the selected flag is cleared.
                AnimUtil.rotate(arrowView, 0, 100L);
                cityPopup.setSelected(false);
            }
        });

        // Page 0 is the summary, so the intent index is shifted by one: four_invest_index 0 opens
        // page 1, the keyword 0 page.
        setCurrentItem(initialIndex + 1);

        tabIndicator.setViewPager(getViewPager());
    }

    /**
     * The header text views use this as their click listener, but a tap does nothing here.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCountrySelected(String vipId) // 国家选择回调
    {
        // The chosen id replaces the stored one, and every page gets it as its max value without
        // the isLargeAmount check used in initData.
        vip.put(Vip.VipField.id, vipId);

        if (countryNameView != null)
            countryNameView.setText(GlConfig.getInstance().getName(vipId));

        for (int i = 0; i < getFragmentCount(); i++) {
            ((InvestTradeListFrag) getFragment(i)).setMaxValue(vipId);
        }
    }

    private TabStripIndicator tabIndicator;
    /**
     * The tab numbers equal the keywords and title ids used above.
     */
    private final int TAB_BUY = 0;
    private final int TAB_PRODUCE = 1;
    private final int TAB_CONTRACT = 2;
    private final int TAB_BUSINESS = 3;
    private final int TAB_SUMMARY = 4;
}
