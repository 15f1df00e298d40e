/*
 * Pages through a list of image URLs, one zoomable, double-tap-enabled Fresco view per page. The
 * constructor inflates one page view per URL up front. instantiateItem reuses that prebuilt view,
 * gives it a new controller and adds it to the container; destroyItem only detaches it. The
 * touch-interception flag is read when a page is instantiated, so a change applies only to pages
 * created afterwards.
 */
package lib.ut.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;

import java.util.ArrayList;
import java.util.List;

import lib.ut.R;
import lib.ys.zoomable.DoubleTapGestureListener;
import lib.ys.zoomable.ZoomableDraweeView;

public class ZoomPhotoPagerAdapter extends PagerAdapter {
    private ArrayList<String> imageUrls;
    private boolean allowTouchInterception = true;
    private Context context;
    /**
     * Index i holds the page view for URL i; the list is sized once in the constructor and never
     * resized.
     */
    List<View> pageViews;
    /**
     * Fixed at construction, so later changes to the passed list do not change the page count.
     */
    private int count;

    public void setAllowTouchInterception(boolean allowTouchInterception) {
        this.allowTouchInterception = allowTouchInterception;
    }

    public boolean isAllowTouchInterception() {
        return allowTouchInterception;
    }

    public void toggleAllowTouchInterception() {
        allowTouchInterception = !allowTouchInterception;
    }

    public ZoomPhotoPagerAdapter(Context context, ArrayList<String> imgUrls) {
        imageUrls = imgUrls;
        // A null list gives count 0, so no views are inflated and the pager is empty.
        if (!(imgUrls == null)) count = imgUrls.size();
        else count = 0;
        pageViews = new ArrayList<View>();
        for (int i = 0; i < count; i++)
            pageViews.add(LayoutInflater.from(context).inflate(R.layout.adapter_zoomable_image, null));
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout fr = (FrameLayout) pageViews.get(position);
        // Returns before addView when the slot holds no view.
        if (fr == null)
            return null;
        ZoomableDraweeView zoomableView = (ZoomableDraweeView) fr.findViewById(R.id.zoomableView);
        zoomableView.setAllowTouchInterceptionWhileZoomed(allowTouchInterception);
        zoomableView.setIsLongpressEnabled(false);
        zoomableView.setTapListener(new DoubleTapGestureListener(zoomableView));
        // position % size keeps the index in range; for positions 0 to count-1 it equals position,
        // e.g. position 2 of 3 URLs loads the third URL.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setUri(imageUrls.get(position % imageUrls.size()))
                .setCallerContext((Object) "LibUT-ZoomPhotoPagerAdapter")
                .build();

        zoomableView.setController(controller);
        fr.requestLayout();

        // The same view object is added and removed each time. destroyItem must detach it before
        // its position is instantiated again, because addView throws for a view that already has a
        // parent.
        container.addView(fr);

        return fr;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // pages are destroyed and rebuilt.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
