/*
 * Pager adapter that splits a platform list into grid pages through ShareGridBuilder and shows one
 * page view per position. setData rebuilds the page list and notifies the pager; instantiateItem
 * builds a view for the grid at that position and returns the view itself as the page key, which
 * isViewFromObject and destroyItem rely on.
 */
package lib.jpush.share;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class SharePagerAdapter extends PagerAdapter
{
	private Context context;
	private List<SnsPlatform[][]> pages = new ArrayList<>();
	private ShareGridBuilder gridBuilder;


	public SharePagerAdapter(Context context, ShareConfig config)
	{
		this(context, config, (List<SnsPlatform>)null);
	}


	public SharePagerAdapter(Context context, ShareConfig config, List<SnsPlatform> list)
	{
		this.context = context;
		this.gridBuilder = new ShareGridBuilder(config);
		setData(list);
	}


	public void setData(List<SnsPlatform> list_)
	{
		// A null list leaves zero pages, so the pager shows nothing.
		pages.clear();
		if(list_ != null)
		{
			List<SnsPlatform[][]> list = gridBuilder.buildPages(list_);
			pages.addAll(list);
		}
		notifyDataSetChanged();
	}


	@Override
	public int getCount()
	{
		return pages == null ? 0 : pages.size();
	}


	@Override
	public boolean isViewFromObject(View view, Object o)
	{
		return view == o;
	}


	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View view = null;
		{
			SnsPlatform[][] data = pages.get(position);
			view = gridBuilder.createPage(context, data);
		}
		container.addView(view);
		return view;
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View)object);
	}
}
