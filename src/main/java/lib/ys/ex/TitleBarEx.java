/*
 * init builds a vertical layout of one horizontal row over a divider. The row holds left, middle
 * and right areas. Left and right share the leftover width equally, so the middle stays centred.
 * The add and set methods put views into an area through addImage, addText, addToArea, setTitle or
 * addCenterView. Each attaches a non-null listener and calls onItemAdded, so a bar hidden by
 * hideIfEmpty comes back. addCenterView changes the row for good: it hides left and right, widens
 * the middle, and from then on setPageTitle leaves the title alone. Sizes and colours come from
 * TitleBarConfig as each view is made.
 */
package lib.ys.ex;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.ys.R;
import lib.ys.config.TitleBarConfig;
import lib.ys.decor.DecorViewEx;

/**
 * The title bar of a page: a row of a left, a middle and a right area over a divider. The title
 * text sits in the middle; icons, texts and views are added to the areas with their click
 * listeners.
 */
public class TitleBarEx extends LinearLayout {

    private LinearLayout layoutLeft;
    private LinearLayout layoutMid;
    private LinearLayout layoutRight;
    private View divider;
    private TextView titleView;
    /**
     * Hidden by hideIfEmpty rather than by the page: the first item put in shows the bar again.
     */
    private boolean hiddenEmpty;

    public TitleBarEx(Context context) {
        super(context);
        init();
    }

    public TitleBarEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        layoutLeft = newArea(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        layoutMid = newArea(Gravity.CENTER);
        layoutRight = newArea(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // Left and right both have weight 1 over zero width, so they split the space the middle
        // does not use equally, whatever each holds.
        row.addView(layoutLeft, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        row.addView(layoutMid, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        row.addView(layoutRight, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // A configured height of 0 or less lets the row wrap its tallest item.
        int h = TitleBarConfig.getHeight() > 0 ? TitleBarConfig.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));

        divider = new View(getContext());
        divider.setId(R.id.title_divider);
        divider.setBackgroundColor(TitleBarConfig.getDividerColor());
        // The divider's height comes from the config; with 0 it takes no space.
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TitleBarConfig.getDividerHeight()));
        // A colour of 0 sets no background, and setBackgroundAlpha then has nothing to change.
        if (TitleBarConfig.getBgColor() != 0) {
            setBackgroundColor(TitleBarConfig.getBgColor());
        }
    }

    private LinearLayout newArea(int gravity) {
        LinearLayout l = new LinearLayout(getContext());
        l.setOrientation(HORIZONTAL);
        l.setGravity(gravity);
        return l;
    }

    /**
     * Hides the bar while nothing was put in any area; the first item put in shows it.
     */
    public void hideIfEmpty() {
        // The check runs only at call time. If any area already holds a view, for example a title
        // set earlier, the bar stays visible.
        if (layoutLeft.getChildCount() == 0 && layoutMid.getChildCount() == 0 && layoutRight.getChildCount() == 0) {
            hiddenEmpty = true;
            setVisibility(GONE);
        }
    }

    private void onItemAdded() {
        // Only a hide made by hideIfEmpty is undone here. hide() clears the flag, so items added
        // after it leave the bar gone.
        if (hiddenEmpty) {
            hiddenEmpty = false;
            setVisibility(VISIBLE);
        }
    }

    public LinearLayout getLayoutLeft() {
        return layoutLeft;
    }

    public LinearLayout getLayoutMid() {
        return layoutMid;
    }

    public LinearLayout getLayoutRight() {
        return layoutRight;
    }

    // ---- title ----

    public TextView setTitle(CharSequence title) {
        // The first call creates the title view in the middle area. Later calls reuse it, so
        // repeated titles never stack. After addCenterView clears it, the next call adds a fresh
        // title beside the page's own view.
        if (titleView == null) {
            titleView = newText(title, TitleBarConfig.getTitleTextSize());
            layoutMid.addView(titleView);
            onItemAdded();
        } else {
            titleView.setText(title);
        }
        return titleView;
    }

    public TextView setTitle(int titleId) {
        return setTitle(getContext().getString(titleId));
    }

    /**
     * The page's title as set by Activity.setTitle: shown unless a view of the page's own fills
     * the bar (addCenterView).
     */
    public void setPageTitle(CharSequence title) {
        // The visibility of the left area marks the state. Within this class only addCenterView
        // hides it, so after a page puts in its own row the Activity title no longer goes in.
        if (layoutLeft.getVisibility() == VISIBLE) {
            setTitle(title);
        }
    }

    public TextView setTitleText(CharSequence title) {
        // This and the title aliases below all go through setTitle, so each one updates and
        // returns the same single title view.
        return setTitle(title);
    }

    public TextView setTitleText(int titleId) {
        return setTitle(titleId);
    }

    public TextView addTitle(int titleId) {
        return setTitle(titleId);
    }

    public TextView setMidText(int titleId) {
        return setTitle(titleId);
    }

    public TextView addTextToMid(int titleId) {
        return setTitle(titleId);
    }

    public TextView addTextViewMid(int titleId) {
        return setTitle(titleId);
    }

    public TextView addTextViewMid(CharSequence title) {
        return setTitle(title);
    }

    // ---- left ----

    public ImageView addViewLeft(int drawableId, OnClickListener l) {
        // addViewLeft, addLeftIcon and addIcon behave the same: each appends one more icon after
        // those already on the left.
        return addImage(layoutLeft, drawableId, l);
    }

    public ImageView addLeftIcon(int drawableId, OnClickListener l) {
        return addImage(layoutLeft, drawableId, l);
    }

    public ImageView addIcon(int drawableId, OnClickListener l) {
        return addImage(layoutLeft, drawableId, l);
    }

    public View setLeftButton(int resId, OnClickListener l) {
        // Clearing the left area first also removes any back icon added earlier.
        layoutLeft.removeAllViews();
        return addItem(layoutLeft, resId, l);
    }

    public void addViewLeft(View v, OnClickListener l) {
        addToArea(layoutLeft, v, l);
    }

    /**
     * A back icon on the left that finishes the activity.
     */
    public ImageView addBackIcon(int drawableId, final Activity activity) {
        return addImage(layoutLeft, drawableId, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity passed in is the one finished, whatever context the bar was built
                // with.
                activity.finish();
            }
        });
    }

    /**
     * The back icon for the bar's dark background, finishing the activity the bar belongs to.
     */
    public ImageView addBackIcon() {
        final Context c = getContext();
        return addImage(layoutLeft, R.drawable.back_selector_light, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In a bar built with a context that is not an Activity, the icon shows but a tap
                // does nothing.
                if (c instanceof Activity) {
                    ((Activity) c).finish();
                }
            }
        });
    }

    // ---- middle ----

    /**
     * A page's own row for the bar (its back, title and search): it spans the whole bar.
     */
    public void addViewMid(View v) {
        // The view fills the middle area and gets no click listener.
        addCenterView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), null);
    }

    /**
     * Replaces the whole bar's row by a view of the page's own.
     */
    public void addCenterView(View v, ViewGroup.LayoutParams params, OnClickListener l) {
        // The old title view is forgotten, so a later setTitle does not try to update a view that
        // is no longer in the bar.
        layoutMid.removeAllViews();
        titleView = null;
        // This is the row built in init, which is re-laid out at the end so the new params take
        // effect.
        LinearLayout row = (LinearLayout) layoutMid.getParent();
        layoutLeft.setVisibility(GONE);
        layoutRight.setVisibility(GONE);
        // The middle switches from wrapping to weight 1 over zero width. With left hidden, it
        // takes every pixel of the row that the right area does not wrap.
        layoutMid.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // a right action that the page shows later takes the width of its words
        layoutRight.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layoutMid.addView(v, params);
        if (l != null) {
            v.setOnClickListener(l);
        }
        // The area params were changed in place, so the row is asked to measure again.
        row.requestLayout();
        onItemAdded();
    }

    public void addHeader(View v, ViewGroup.LayoutParams params, OnClickListener l) {
        addCenterView(v, params, l);
    }

    /**
     * A strip (a pager's tabs) goes below the bar at its own size: on top of the page's pages
     * (vp_header), not when the page already put its own strip there, so that each id stands once.
     */
    public void addView(View v, ViewGroup.LayoutParams params, OnClickListener l) {
        View page = this;
        // Climbs the parents up to the DecorViewEx, or to the top of the tree, so the search below
        // covers the whole page. A bar not yet attached searches only itself, finds no vp_header
        // and falls through to addCenterView.
        while (!(page instanceof DecorViewEx) && page.getParent() instanceof View) {
            page = (View) page.getParent();
        }
        View header = page.findViewById(R.id.vp_header);
        // Without a vp_header ViewGroup, the strip takes over the bar's row. When vp_header
        // already has a child, the strip is not added. When it is added there, it gets full width
        // and wrapped height whatever params were passed.
        if (!(header instanceof ViewGroup)) {
            addCenterView(v, params, l);
        } else if (((ViewGroup) header).getChildCount() == 0) {
            ((ViewGroup) header).addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setCustomView(View v) {
        // The same as addViewMid: the view spans the bar and gets no listener.
        addCenterView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), null);
    }

    // ---- right ----

    public ImageView addViewRight(int drawableId, OnClickListener l) {
        return addImage(layoutRight, drawableId, l);
    }

    public void addViewRight(View v, OnClickListener l) {
        addToArea(layoutRight, v, l);
    }

    public ImageView addImageRight(int drawableId, OnClickListener l) {
        return addImage(layoutRight, drawableId, l);
    }

    public ImageView addRightIcon(int drawableId, OnClickListener l) {
        return addImage(layoutRight, drawableId, l);
    }

    public ImageView setRightIcon(int drawableId, OnClickListener l) {
        // The set variants on the right clear the area first, so they replace what is there; the
        // add variants append after what is already shown.
        layoutRight.removeAllViews();
        return addImage(layoutRight, drawableId, l);
    }

    public void addRightView(View v, OnClickListener l) {
        addToArea(layoutRight, v, l);
    }

    public void setRightItem(View v, OnClickListener l) {
        layoutRight.removeAllViews();
        addToArea(layoutRight, v, l);
    }

    public TextView addTextRight(int textId, OnClickListener l) {
        return addText(layoutRight, getContext().getString(textId), l);
    }

    public TextView addTextViewRight(int textId, OnClickListener l) {
        return addText(layoutRight, getContext().getString(textId), l);
    }

    public TextView setRightAction(int textId, OnClickListener l) {
        layoutRight.removeAllViews();
        return addText(layoutRight, getContext().getString(textId), l);
    }

    /**
     * A string id gives a text, any other resource an icon.
     */
    public View setRightButton(int resId, OnClickListener l) {
        layoutRight.removeAllViews();
        return addItem(layoutRight, resId, l);
    }

    // ---- look ----

    public void hide() {
        // Clearing the flag means items added later do not bring the bar back, unlike a hide made
        // by hideIfEmpty.
        hiddenEmpty = false;
        setVisibility(GONE);
    }

    /**
     * Alpha of the background only (0-255); the items keep theirs.
     */
    public void setBackgroundAlpha(int alpha) {
        Drawable bg = getBackground();
        if (bg != null) {
            // mutate gives this bar its own drawable state, so a background shared with other
            // views keeps its alpha. Without a background, nothing changes.
            bg.mutate().setAlpha(alpha);
        }
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    // ---- helpers ----

    private View addItem(LinearLayout area, int resId, OnClickListener l) {
        // The resource type decides: a string becomes a text item and anything else is set as an
        // image. An id that names no resource throws Resources.NotFoundException.
        if ("string".equals(getResources().getResourceTypeName(resId))) {
            return addText(area, getContext().getString(resId), l);
        }
        return addImage(area, resId, l);
    }

    private ImageView addImage(LinearLayout area, int drawableId, OnClickListener l) {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(drawableId);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int size = TitleBarConfig.getIconSize();
        int pad = TitleBarConfig.getButtonPadding();
        // Padding is horizontal only; the icon's height follows the row through MATCH_PARENT.
        iv.setPadding(pad, 0, pad, 0);
        // With an icon size set, the width is the icon plus padding on both sides: size 48 with
        // padding 12 gives 72 px. Size 0 makes the icon wrap its drawable.
        area.addView(iv, new LayoutParams(size > 0 ? size + 2 * pad : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (l != null) {
            iv.setOnClickListener(l);
        }
        onItemAdded();
        return iv;
    }

    private TextView addText(LinearLayout area, CharSequence text, OnClickListener l) {
        TextView tv = newText(text, TitleBarConfig.getItemTextSize());
        int pad = TitleBarConfig.getButtonPadding();
        tv.setPadding(pad, 0, pad, 0);
        // Text items wrap their width and take the row's full height, so the centred text sits in
        // the middle vertically.
        area.addView(tv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (l != null) {
            tv.setOnClickListener(l);
        }
        onItemAdded();
        return tv;
    }

    private void addToArea(LinearLayout area, View v, OnClickListener l) {
        // A view without layout params gets wrapped width and the row's full height. A view the
        // caller already sized keeps its own params.
        if (v.getLayoutParams() == null) {
            area.addView(v, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            area.addView(v);
        }
        if (l != null) {
            v.setOnClickListener(l);
        }
        onItemAdded();
    }

    private TextView newText(CharSequence text, int sizePx) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // Single line, so a long title or label is cut off instead of making the row taller.
        tv.setSingleLine();
        // A size of 0 or less keeps the TextView's default size. Pixel units keep configured
        // values as exact pixels.
        if (sizePx > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
        // A colour of 0 keeps the TextView's default text colour.
        if (TitleBarConfig.getTextColor() != 0) {
            tv.setTextColor(TitleBarConfig.getTextColor());
        }
        return tv;
    }
}
