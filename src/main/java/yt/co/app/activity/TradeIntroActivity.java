/*
 * Shows a three-page trade introduction with a header of three text tabs (rule, example, model)
 * above the pager and a yellow underline indicator. The tabs and the pager stay in step both ways:
 * a tab click moves the pager, and a page change re-highlights the matching tab. Each page is a
 * separate InvestTradeSimpleFrag, and its keyword is its page index.
 */
package yt.co.app.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import lib.ut.activity.base.BaseVPActivity;
import lib.ys.util.res.ResUtil;
import lib.ys.view.pager.indicator.PageIndicator;
import lib.ys.view.pager.indicator.UnderlinePageIndicator;

import yt.co.app.R;
import yt.co.app.frag.InvestTradeSimpleFrag;

public class TradeIntroActivity extends BaseVPActivity{

	/**
	 * These indices are constant variables, which is what lets them be used as case labels in the
	 * switches below.
	 */
	private final int ruleIndex = 0;
	private final int exampleIndex = 1;
	private final int modelIndex = 2;
	
	private TextView ruleTab, exampleTab, modelTab;
	private UnderlinePageIndicator indicator4;

	@Override
	public void initData() {
		// Fragment order sets the page index, so the keywords "0", "1" and "2" line up with
		// ruleIndex, exampleIndex and modelIndex.
		for(int i = 0; i < 3; i++){
			InvestTradeSimpleFrag frag = new InvestTradeSimpleFrag();
			frag.setKeyword(String.valueOf(i));
			addFragment(frag);
		}	
	}

	@Override
	public void initTitle() {
		initBackBar();
		getTitleBar().setTitle(R.string.title_trade_intro);
	}

	@Override
	public void findViews() {
		super.findViews();
		ruleTab = (TextView) findView(R.id.trade_intro_header_rule);
		exampleTab = (TextView) findView(R.id.trade_intro_header_example);
		modelTab = (TextView) findView(R.id.trade_intro_header_model);
		indicator4 = (UnderlinePageIndicator) findView(R.id.trade_intro_header_indicator);
	}

	@Override
	public void initViews() {
		super.initViews();
		
		//=== Tabs click setup
		ruleTab.setOnClickListener(this);
		exampleTab.setOnClickListener(this);
		modelTab.setOnClickListener(this);
		
		addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	
			//=== Update the selected tab
			@Override
			public void onPageSelected(int position) {
				// All three tabs are cleared first, so exactly one ends up selected for an index
				// from 0 to 2.
				ruleTab.setSelected(false);
				exampleTab.setSelected(false);
				modelTab.setSelected(false);
				
				switch (position) {
				case ruleIndex:
					ruleTab.setSelected(true);
					break;
				case exampleIndex:
					exampleTab.setSelected(true);
					break;
				case modelIndex:
					modelTab.setSelected(true);
					break;
				}
				
			}
	
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		
		//=== manual set start page 
		setCurrentItem(0);
	}
	
	
	@Override
	public int getContentHeaderViewId() {
		return R.layout.activity_trade_intro_header;
	}

	@Override
	protected PageIndicator createIndicator() {
		// indicator4 must already have been assigned in findViews before this runs; the line is 72
		// dp wide.
		indicator4.setSelectedColor(ResUtil.getColor(R.color.yellow));
		indicator4.setFades(false);
		indicator4.setLineWidth(dpToPx(72.0F));
		return indicator4;
	}

	@Override
	public void onClick(View v) {
		// Selecting the clicked view directly keeps the highlight correct even if no page-change
		// callback follows the setCurrentItem call.
		ruleTab.setSelected(false);
		exampleTab.setSelected(false);
		modelTab.setSelected(false);
		v.setSelected(true);
		switch (v.getId()) {
		case R.id.trade_intro_header_rule:
			setCurrentItem(ruleIndex);
			break;
		case R.id.trade_intro_header_example:
			setCurrentItem(exampleIndex);
			break;
		case R.id.trade_intro_header_model:
			setCurrentItem(modelIndex);
			break;
		}
		
	}

	
}
