/*
 * Builds a guide pager with one NewTipFragment per image named new_tip_0, new_tip_1 and so on,
 * stopping at the first missing name.
 */
package lib.ut.activity;

import lib.ut.activity.base.BaseVPActivity;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.tip.NewTipFragment;
import lib.ys.util.res.ResUtil;

/**
 * 新手指引页面, 依次加载 new_tip_0, new_tip_1 ... 图片资源, 每张一页
 * 
 */
public class NewTipActivity extends BaseVPActivity {

	@Override
	public void initData() {
		int i = 0;
		while (true) {
			int result = ResUtil.getIdentifier("new_tip_" + i, "mipmap");
			// A 0 id marks the first missing image. With new_tip_0 to new_tip_2 present, three
			// pages are added, the third gets the start button, and show_new_tips is stored as
			// false.
			if (result == 0) {
				((NewTipFragment) getFragment(getFragmentCount() - 1)).showStartButton();
				ConfigPrefs.getInstance().putValue("show_new_tips",
						false);
				break;
			}
			NewTipFragment fragment = new NewTipFragment();
			fragment.setImageRes(result);
			addFragment(fragment);
			i++;
		}

	}

	@Override
	public void initNavBar() {
		setScrollable(enableScroll());
	}

	/**
	 * Swiping stays off unless a subclass returns true.
	 */
	protected Boolean enableScroll() {
		return false;
	}
}
