/*
 * Looping banner adapter that shows one image per NewKnowledgeBanner. The image is loaded from the
 * item's image_url into the holder's banner view, with a fixed placeholder and one indicator
 * drawable for all pages.
 */
package lib.ut.adapter;

import lib.ut.R;
import lib.ut.adapter.holder.BannerHolder;
import lib.ut.model.NewKnowledgeBanner;
import lib.ut.model.NewKnowledgeBanner.NewKnowledgeBannerField;
import lib.ys.adapter.BannerBaseAdapter;

public class NewKnowledgeBannerAdapter extends BannerBaseAdapter<NewKnowledgeBanner, BannerHolder> {
	@Override
	public boolean isLoopEnabled() {
		return true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_new_knowldge_banner;
	}

	@Override
	public int getIndicatorId(int positonId) {
		return R.drawable.banner_indicator;
	}

	@Override
	protected void bindItem(int position, final BannerHolder h) {
		final NewKnowledgeBanner nb = getItem(position);
		// ic_mingpian_bg is passed as the placeholder for the loader. No other field of the item
		// affects the page.
		h.getBanner().url(nb.getString(NewKnowledgeBannerField.image_url)).placeHolder(R.mipmap.ic_mingpian_bg).load();
	}

}
