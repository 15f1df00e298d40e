/*
 * Base activity for forms whose rows sit one under another in a scroll view, between an optional
 * header and footer built by createHeaderView and createFooterView. Rows enter through addItem:
 * before findViews has found the item layout they wait in a pending list that initData flushes;
 * afterwards each is inflated, bound to a holder whose class comes from the subclass's type
 * argument, and given the shared click listener at once. The items list, the item layout's
 * children and the view-to-position map stay in step, so one position indexes all three. Clicks
 * and row events reach overridable hooks, and a scroll fade links a view's alpha to scroll
 * distance.
 */
package lib.ut.activity.base;

import lib.ut.R;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.holder.DefaultHolder;
import lib.ys.activity.ActivityEx;
import lib.ys.form.FormHost;
import lib.ys.form.FormItemEx;
import lib.ys.form.FormListener;
import lib.ys.util.HolderUtil;
import lib.ys.util.TypeUtil;
import lib.ys.util.view.LayoutUtil;
import lib.ys.view.ObservableScrollView;
import lib.ys.view.StayScrollView;

public abstract class NewFormActivityEx<T extends FormItemEx<VH>, VH extends BaseViewHolder> extends ActivityEx
        implements FormListener, FormHost {

    private StayScrollView scrollView;
    private LinearLayout headerLayout, itemsLayout, footerLayout;
    private List<T> items, pendingItems; //pendingItems 尚未绑定父容器内容
    private Class<VH> holderClass;
    /**
     * Index from a row's related field to the row; a later row with the same related value
     * replaces the earlier one here.
     */
    private Map<Object, T> itemsByRelated;
    /**
     * Position of each bound row view, read by the shared click listener; removeItem shifts these
     * down so each stays equal to the view's index in the item layout.
     */
    private Map<View, Integer> viewPositions;
    private View.OnClickListener itemClickListener;

    @Override
    public int getContentViewId() {
        return R.layout.new_layout_form_items;
    }

    @Override
    public void initParams() {
        // Takes the holder class from the concrete subclass's type argument for BaseViewHolder;
        // addItemView creates one holder of this class per row view.
        holderClass = (Class<VH>) TypeUtil.resolveArgType(getClass(), BaseViewHolder.class);
        items = new ArrayList<>();
        viewPositions = new HashMap<>();
        itemsByRelated = new HashMap<>();
        pendingItems = new ArrayList<>();
        // One listener serves every row and finds the clicked row's position in viewPositions, so
        // only views entered there by addItemView lead to a dispatch.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchItemClick(v, viewPositions.get(v));
            }
        };
    }

    @Override
    @CallSuper
    public void findViews() {
        headerLayout = (LinearLayout) findView(R.id.base_form_layout_header);
        itemsLayout = (LinearLayout) findView(R.id.base_form_layout_items);
        footerLayout = (LinearLayout) findView(R.id.base_form_layout_footer);
        scrollView = (StayScrollView) findView(R.id.base_form_scroll_view);
        View headerView = createHeaderView();
        if (null != headerView) {
            // -1 and -2 are the standard match-parent and wrap-content sizes: the header spans the
            // full width and is as tall as its content; the footer below is sized the same way.
            headerLayout.addView(headerView, LayoutUtil.getLinearParams(-1, -2));
            fit(headerView);
        }
        View footerView = createFooterView();
        if (null != footerView) {
            footerLayout.addView(footerView, LayoutUtil.getLinearParams(-1, -2));
            fit(footerView);
        }
    }

    @CallSuper
    @Override
    public void initData() {
        // Flushes rows that addItem queued before the item layout existed, in queue order, using
        // the same steps addItem takes once the layout is there.
        for (T item : pendingItems) {
            items.add(item);

            Object related = item.getFieldValue(FormItemEx.FormField.related);
            if (null != related) {
                itemsByRelated.put(related, item);
            }

            // getLastPosition is read after the add, so it is this row's own index: with two rows
            // already present the new one gets 2.
            addItemView(item, getLayoutInflater().inflate(item.getLayoutId(), null), getLastPosition());
        }
        //让父视图先于子控件获得焦点, 避免输入框自动获得焦点
        ViewGroup vg = (ViewGroup) scrollView.getParent();
        vg.setFocusable(true);
        vg.setFocusableInTouchMode(true);
        vg.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    protected void addHeaderView(View view) {
        headerLayout.addView(view);
    }

    protected void addHeaderView(View view, int index) {
        headerLayout.addView(view, index);
    }

    protected void showHeader() {
        showView(headerLayout);
    }

    protected void hideHeader() {
        goneView(headerLayout);
    }

    /**
     * Holder creation may give null; such a row view stays in the layout but is never bound, made
     * clickable or entered in viewPositions.
     */
    private void addItemView(T item, View view, int position) {
        if (null != view) {
            itemsLayout.addView(view, LayoutUtil.getLinearParams(-1, -2));
            fit(view);
            BaseViewHolder holder = HolderUtil.createHolder(holderClass, view);
            if (null != holder) {
                item.bindHolder((VH) holder, position, this);
                view.setOnClickListener(itemClickListener);
                viewPositions.put(view, position);
            }
        }
    }

    protected int getItemCount() {
        return null == items ? 0 : items.size();
    }

    protected boolean isEmpty() {
        return 0 == getItemCount();
    }

    /**
     * Index of the last row, with an empty form clamped to 0 instead of -1; addItem calls it right
     * after appending to get the new row's index.
     */
    protected int getLastPosition() {
        int position = getItemCount() - 1;
        return position < 0 ? 0 : position;
    }

    @Override
    public T getItemByRelated(Object related) {
        return itemsByRelated.get(related);
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    protected List<T> getItems() {
        return items;
    }

    /**
     * 创建头部视图
     */
    protected View createHeaderView() {
        return null;
    }

    /**
     * 创建底部视图
     */
    protected View createFooterView() {
        return null;
    }

    protected final View getHeaderLayout() {
        return headerLayout;
    }

    protected final View getFooterLayout() {
        return footerLayout;
    }

    /**
     * Drops the current rows, the queued rows and the row views, then passes each new row through
     * addItem, which queues or attaches it depending on whether the item layout exists yet.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        pendingItems.clear();
        clearItems();
        for (T item : items) {
            addItem(item);
        }
    }

    public final T addItem(T item) {
        // Null rows and rows without a positive layout id are ignored, yet the argument is still
        // returned to the caller.
        if (null != item && item.getLayoutId() > 0) {
            // The host field is set to this activity before the row is stored, on both the queued
            // and the attached path.
            item.setField(FormItemEx.FormField.host, this);

            Object related = item.getFieldValue(FormItemEx.FormField.related);

            if (null == itemsLayout) {
                //此时findViews方法还未调用, 暂时将子项对象加入到待绑定队列, 在initData中完成绑定
                pendingItems.add(item);
            } else {
                items.add(item);
                if (null != related) {
                    itemsByRelated.put(related, item);
                }
                addItemView(item, getLayoutInflater().inflate(item.getLayoutId(), null), getLastPosition());
            }
        }
        return item;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes double as row positions: a successful result whose code is below the row
        // count goes to the row at that index, which is then refreshed. With five rows, code 3
        // reaches row 3 while code 7 is not handled here.
        if (resultCode == RESULT_OK && requestCode < getItemCount()) {
            getItem(requestCode).onActivityResult(requestCode, resultCode, data);
            refreshItem(requestCode);
        }
    }

    protected void refreshItem(int position) {
        getItem(position).refresh();
    }

    protected void refreshItem(Object related) {
        T item = getItemByRelated(related);
        if (null != item) {
            item.refresh();
        }
    }

    protected void refreshItems(T... items) {
        for (T item : items) {
            item.refresh();
        }
    }

    protected void showItem(int position) {
        getItem(position).show();
    }

    protected void hideItem(int position) {
        getItem(position).hide();
    }

    protected void showItems(T... items) {
        for (T item : items) {
            item.show();
        }
    }

    protected void hideItems(T... items) {
        for (T item : items) {
            item.hide();
        }
    }

    protected void showItem(Object related) {
        T item = getItemByRelated(related);
        if (null != item) {
            item.show();
        }
    }

    protected void hideItem(Object related) {
        T item = getItemByRelated(related);
        if (null != item) {
            item.hide();
        }
    }

    protected void removeItem(T item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            removeItem(position);
        }
    }

    /**
     * Row list indices, item layout children and viewPositions values must agree; removing
     * position 1 of rows 0 to 3 moves the views mapped to 2 and 3 down to 1 and 2.
     */
    protected void removeItem(int position) {
        items.remove(position);
        View view = itemsLayout.getChildAt(position);
        itemsLayout.removeViewAt(position);
        viewPositions.remove(view);
        for (Map.Entry<View, Integer> entry : viewPositions.entrySet()) {
            if (entry.getValue() > position) {
                entry.setValue(entry.getValue() - 1);
            }
        }
    }

    /**
     * Empties the row list and removes every row view from the item layout; queued rows are left
     * as they are.
     */
    public void clearItems() {
        items.clear();
        itemsLayout.removeAllViews();
    }

    protected BaseViewHolder getHolder(int position) {
        return getItem(position).getHolder();
    }

    protected BaseViewHolder getHolder(Object related) {
        return getItemByRelated(related).getHolder();
    }

    /**
     * Jumps to the top immediately, whereas scrollToTop and scrollToBottom post a full scroll to
     * run later through postRunnable.
     */
    public void resetScroll() {
        scrollView.scrollTo(0, 0);
    }

    public void scrollToTop() {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    public void scrollToBottom() {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    public StayScrollView getScrollView() {
        return scrollView;
    }

    /**
     * 子项的handleClick返回true时不再回调onItemClick
     */
    protected final void dispatchItemClick(View view, int position) {
        if (!getItem(position).handleClick(this, view)) {
            onItemClick(view, position);
        }
    }

    /**
     * Final, so every row event goes to handleItemEvent; subclasses override that hook instead.
     */
    @Override
    public final void onItemEvent(View host, int field, Object value) {
        handleItemEvent(host, field, value);
    }

    public void onItemClick(View view, int position) {
    }

    protected void handleItemEvent(View host, int field, Object value) {
    }

    /**
     * True only when the form has rows and each one is hidden or has no visible field; an empty
     * form counts as not all hidden. Rows that are hidden or lack the field give true, while one
     * shown row with a visible field gives false.
     */
    protected boolean isAllHidden() {
        if (!isEmpty()) {
            for (T item : getItems()) {
                if (item.isHidden() || !item.hasField(FormItemEx.FormField.visible)) {
                    continue;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    protected void setScrollBackgroundColor(@ColorInt int color) {
        scrollView.setBackgroundColor(color);
    }

    /**
     * @param totalOffset 总距离
     * @param view        产生效果的视图
     * @param type        0.背景(alpha 0-255)1.视图自身(alpha 0-1)
     */
    protected void attachScrollFade(final int totalOffset, final View view, final int type) {
        // With no height yet and the view not GONE, the height is taken on the first pre-draw pass
        // that reports one, and the listener removes itself after that; otherwise the current
        // height, possibly 0 for a gone view, is used right away.
        int efficientHeight = view.getHeight();
        if (0 == efficientHeight && View.GONE != view.getVisibility()) {
            addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int realHeight = view.getHeight();
                    if (0 != realHeight) {
                        //减去视图自身的高度
                        int offset = totalOffset - realHeight;
                        setupScrollFade(view, type, offset);
                        removeOnPreDrawListener(this);
                    }
                    return true;
                }
            });
        } else {
            // The fade spans the scroll distance left after the view's own height: totalOffset 600
            // and a 150-pixel view give an offset of 450.
            setupScrollFade(view, type, totalOffset - efficientHeight);
        }
    }

    private void setupScrollFade(final View view, final int type, final int offset) {
        scrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldL, int oldT) {
                // Continuing the example, a scroll of 225 gives alpha 0.5, so a type 0 background
                // gets alpha 127 and any other type sets the view's alpha to 0.5; from 450 on,
                // alpha stays at 1.
                float alpha = computeAlpha(t, offset);
                if (0 == type) {
                    view.getBackground().setAlpha((int) (alpha * 255));
                } else {
                    view.setAlpha(alpha);
                }
            }
        });
    }

    /**
     * Ratio of scroll position to offset, capped at 1.
     */
    private float computeAlpha(float t, float offset) {
        float alpha = t / offset;
        if (alpha > 1) {
            alpha = 1f;
        }
        return alpha;
    }

    /**
     * Drops the maps and lists after the parent's teardown; getItemCount then reports 0 because it
     * treats a null list as empty.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != itemsByRelated) {
            itemsByRelated.clear();
            itemsByRelated = null;
        }
        if (null != viewPositions) {
            viewPositions.clear();
            viewPositions = null;
        }
        if (null != items) {
            items.clear();
            items = null;
        }
        if (null != pendingItems) {
            pendingItems.clear();
            pendingItems = null;
        }
    }

}
