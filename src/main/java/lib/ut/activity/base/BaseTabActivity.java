/*
 * Tab bar of text labels over a view pager, one label per added fragment, with an underline
 * indicator. Subclasses call addTab, and setTabMode if needed, before setViews, because setViews
 * builds the labels from the title list and both it and createIndicator read the mode. initNavBar
 * puts the tab layout into the title bar, and findViews looks up its views. setViews then wires
 * label clicks to pages and page changes to the selected label, and opens the page given by the
 * vp_item extra.
 */
package lib.ut.activity.base;

import lib.ut.R;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.ut.ui.UiUtil;
import lib.ys.util.res.ResUtil;
import lib.ys.util.view.LayoutUtil;
import lib.ys.view.pager.indicator.PageIndicator;
import lib.ys.view.pager.indicator.UnderlinePageIndicator;

public abstract class BaseTabActivity extends BaseVPActivity{
    private LinearLayout tabLayout;
    private UnderlinePageIndicator indicator2;

    private int currentItem;

    @Override
    public void initData() {
        // vp_item picks the first page shown, or 0 when absent; setViews selects the label at that
        // index.
        currentItem = getIntent().getIntExtra("vp_item", 0);
    }

    @Override
    public void initNavBar() {
        getTitleBar().addView(inflate(R.layout.layout_tab), LayoutUtil.getLinearParams(-1, -1), null);
        // Looked up here and again in findViews; both lookups point at the views inflated above.
        tabLayout = (LinearLayout) findViewById(R.id.layout_tab_layout_text);
        indicator2 = (UnderlinePageIndicator) findViewById(R.id.layout_tab_indicator);
    }

    @Override
    public void findViews() {
        super.findViews();
        tabLayout = (LinearLayout) findViewById(R.id.layout_tab_layout_text);
        indicator2 = (UnderlinePageIndicator) findViewById(R.id.layout_tab_indicator);
    }

    @Override
    public void setViews() {
        super.setViews();

        LinearLayout.LayoutParams params = LayoutUtil.getLinearParams(-1, -1);
        // Weight 1 on every label shares the bar width equally; for example, three tabs take a
        // third each.
        params.weight = 1f;
        for (int i=0; i<titles.size(); i++){
            View item = inflate(R.layout.layout_tab_item);
            TextView textView = (TextView) item.findViewById(R.id.tab_item_tv);
            textView.setText(titles.get(i));
            if(tabMode == 1){
                textView.setTextSize(UiUtil.dpToSp(getApplication(), 56));
            }

            // Copied to a final local so each click listener opens its own page.
            final int position = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });

            tabLayout.addView(item, params);
        }

        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears every label before marking the new one, so exactly one stays selected.
                for (int i=0; i<tabLayout.getChildCount(); i++){
                    tabLayout.getChildAt(i).setSelected(false);
                }
                tabLayout.getChildAt(position).setSelected(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setCurrentItem(currentItem);
        // Marks the starting label directly, in case no page change is reported for the initial
        // page.
        tabLayout.getChildAt(currentItem).setSelected(true);
    }

    @Override
    protected PageIndicator createIndicator() {
        // Uses the indicator found in initNavBar or findViews, so it must be called after them. In
        // mode 0 the line width is fixed at 72 dp.
        indicator2.setSelectedColor(ResUtil.getColor(R.color.yellow));
        indicator2.setFades(false);//设置indicator隐藏的动画
        if(tabMode == 0){
            indicator2.setLineWidth(dpToPx(72));
        }
        return indicator2;
    }
    private List<String> titles=new ArrayList<>();
    /**
     * Title and fragment are added in the same call, so label i always matches page i.
     */
    protected void addTab(Fragment fragment, String title){
        titles.add(title);
        addFragment(fragment);
    }

    /**
     * Hides both the labels and the underline; the pager itself stays.
     */
    public void hideTabs(){
        indicator2.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
    }

    private int tabMode = 0;
    // 1 enlarges the tab text, 0 sets a fixed indicator line width
    public void setTabMode(int mode){
        tabMode = mode;
    }
}
