/*
 * A library-side name for ViewPager.PageTransformer; it adds no methods.
 */
package lib.ys.view.pager.transformer;
import android.support.v4.view.ViewPager;
public interface PageTransformer extends ViewPager.PageTransformer {}
