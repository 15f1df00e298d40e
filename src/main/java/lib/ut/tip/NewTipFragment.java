/*
 * A guide page that may be set up before its view exists. setImageRes and showStartButton keep
 * their values in fields, and createContentView applies them. showStartButton also shows an
 * already built button directly. Turning pages works only while the fragment's view sits directly
 * inside a ViewPager. The start button finishes the whole activity.
 */
package lib.ut.tip;

import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import lib.ut.R;
import lib.ut.frag.base.BaseFrag;

/**
 * One page of the guide shown to new users: a full-page image. A tap on it turns to the next
 * page; the last page shows a start button that closes the guide.
 */
public class NewTipFragment extends BaseFrag {

    private int imageRes;
    /**
     * Remembers the last-page flag for a button built later in createContentView.
     */
    private boolean startShown;
    private TextView startButton;

    /**
     * Read only in createContentView, so it must be set before the view is built.
     */
    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    /**
     * Makes this page the last one, with the start button.
     */
    public void showStartButton() {
        startShown = true;
        if (startButton != null) {
            startButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View createContentView() {
        FrameLayout layout = new FrameLayout(getContext());

        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(imageRes);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextPage();
            }
        });
        layout.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        startButton = new TextView(getContext());
        startButton.setText(R.string.new_tip_start);
        // Twelve dp in pixels. At density 2.0 pad is 24, giving 48 by 24 padding and a 96 bottom
        // margin.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        startButton.setPadding(pad * 2, pad, pad * 2, pad);
        startButton.setVisibility(startShown ? View.VISIBLE : View.GONE);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = pad * 4;
        layout.addView(startButton, lp);
        return layout;
    }

    @Override
    public void initNavBar() {
        // Hidden so the image fills the whole page.
        getNavBar().hide();
    }

    private void nextPage() {
        // Null before the view is built or after it is gone; then the tap does nothing.
        ViewParent parent = getView() == null ? null : getView().getParent();
        if (parent instanceof ViewPager) {
            ViewPager pager = (ViewPager) parent;
            // Stops at the last index. With 3 pages, a tap on index 2 stays put, so the start
            // button is the only way on.
            if (pager.getAdapter() != null && pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        }
    }
}
