/*
 * Lays cards out in a horizontal linear list with a pager snap helper, and after every layout and
 * every scroll step resizes and fades each visible card by its distance from the centre. When
 * scrolling comes to rest, the snap helper's centred view and its adapter position go to the
 * listener. The setters only store values, which show on the next layout or scroll.
 */
package lib.ut.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal list of cards that snaps one card to the centre. The cards beside it can be drawn
 * smaller (setCanScale, down to setBaseScale) and fainter (setCanAlpha, down to setBaseAlpha); the
 * listener is told which card has come to rest in the centre.
 */
public class GalleryRecyclerView extends RecyclerView {

    public interface OnViewSelectedListener {
        void onViewSelected(View view, int position);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private boolean canScale;
    private boolean canAlpha;
    /**
     * Both bases start at 1, so turning on scale or alpha without setting a base changes nothing.
     */
    private float baseScale = 1f;
    private float baseAlpha = 1f;
    private OnViewSelectedListener selectedListener;

    public GalleryRecyclerView(Context context) {
        this(context, null);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                applyTransforms();
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Reported once each time the scroll state turns idle.
                if (newState == SCROLL_STATE_IDLE && selectedListener != null) {
                    View v = snapHelper.findSnapView(getLayoutManager());
                    if (v != null) {
                        selectedListener.onViewSelected(v, getChildAdapterPosition(v));
                    }
                }
            }
        });
    }

    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    public void setCanAlpha(boolean canAlpha) {
        this.canAlpha = canAlpha;
    }

    /**
     * The scale of a card one card's width away from the centre.
     */
    public void setBaseScale(float baseScale) {
        this.baseScale = baseScale;
    }

    public void setBaseAlpha(float baseAlpha) {
        this.baseAlpha = baseAlpha;
    }

    public void setOnViewSelectedListener(OnViewSelectedListener listener) {
        this.selectedListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyTransforms();
    }

    private void applyTransforms() {
        // With both effects off, cards keep whatever scale and alpha they already have.
        if (!canScale && !canAlpha) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            // At least 1, so a card of zero width does not divide by zero.
            float width = Math.max(1, child.getWidth());
            // Distance from the centre in card widths, capped at 1: in a view 1080 wide (centre
            // 540), a card 600 wide centred at 840 gives 300 / 600 = 0.5, and any card a full
            // width or more away gets 1.
            float fraction = Math.min(1f, Math.abs(childCenter - center) / width);
            if (canScale) {
                // Falls linearly from 1 at the centre to baseScale at fraction 1; with baseScale
                // 0.8 and fraction 0.5 the card is scaled to 0.9.
                float scale = 1f - (1f - baseScale) * fraction;
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            if (canAlpha) {
                child.setAlpha(1f - (1f - baseAlpha) * fraction);
            }
        }
    }
}
