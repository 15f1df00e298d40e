package lib.ys.activity.form;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.ys.R;
import lib.ys.activity.ActivityEx;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.form.FormItemEx;
import lib.ys.form.FormListener;
import lib.ys.util.HolderUtil;
import lib.ys.util.TypeUtil;
import lib.ys.util.view.LayoutUtil;

/**
 * A page of form rows T (held by VH) in a scrolling column between an optional header
 * (createHeaderView) and footer (createFooterView). A page layout of its own
 * (getContentViewId, else createContentView) holds that column in its content_base_layout_items,
 * or else the rows in its base_form_layout_items (and the header in its
 * base_form_layout_header, if it has one). Rows are found by position or
 * by their related key; an activity result goes to the row at the request code's position.
 */
public abstract class FormActivityEx<T extends FormItemEx<VH>, VH extends BaseViewHolder> extends ActivityEx
        implements FormListener {

    private LinearLayout itemsLayout;
    private View headerView;
    private final List<T> items = new ArrayList<>();
    private final Map<Object, T> itemsByRelated = new HashMap<>();
    private Class<? extends BaseViewHolder> holderClass;

    @Override
    public void initParams() {
        holderClass = TypeUtil.resolveArgType(getClass(), BaseViewHolder.class);
    }

    @Override
    protected View createContent() {
        View content = getContentViewId() != 0 ? inflate(getContentViewId()) : createContentView();
        // a page layout with a content_base_layout_items holds the scrolling column there
        ViewGroup holder = content == null ? null : (ViewGroup) content.findViewById(R.id.content_base_layout_items);
        if (content != null && holder == null) {
            itemsLayout = (LinearLayout) content.findViewById(R.id.base_form_layout_items);
            if (itemsLayout == null) {
                throw new IllegalStateException(getClass().getSimpleName() + ": its layout has no base_form_layout_items");
            }
            // a page layout with a base_form_layout_header holds the header there
            ViewGroup headerLayout = (ViewGroup) content.findViewById(R.id.base_form_layout_header);
            if (headerLayout != null) {
                headerView = createHeaderView();
                if (headerView == null) {
                    // a page that gives its header by overriding getHeaderView
                    headerView = getHeaderView();
                }
                if (headerView != null) {
                    headerLayout.addView(headerView);
                }
            }
            return content;
        }
        ScrollView scroll = new ScrollView(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        headerView = createHeaderView();
        if (headerView != null) {
            column.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        itemsLayout = new LinearLayout(this);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        column.addView(itemsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View footer = createFooterView();
        if (footer != null) {
            column.addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        scroll.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The column takes the focus first, so that no input of a row opens the keyboard at start.
        column.setFocusable(true);
        column.setFocusableInTouchMode(true);
        column.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        if (holder != null) {
            holder.addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return content;
        }
        return scroll;
    }

    protected View createHeaderView() {
        return null;
    }

    /**
     * Fades v in while the form scrolls: hidden at the top, fully shown once the form has
     * scrolled distance pixels. A TitleBarEx fades its background only (its icons and title stay),
     * unless the page hid the whole bar (alpha below 1); any other view fades whole. mode 1 (the
     * one the pages use) starts hidden.
     */
    public void setTitleBarFade(final int distance, final View v, int mode) {
        final ScrollView scroll = LayoutUtil.findFirst(getLayoutRoot(), ScrollView.class);
        final boolean whole = v.getAlpha() < 1f;
        applyFade(v, 0, distance, whole);
        if (scroll == null) {
            return;
        }
        scroll.getViewTreeObserver().addOnScrollChangedListener(new android.view.ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                applyFade(v, scroll.getScrollY(), distance, whole);
            }
        });
    }

    private static void applyFade(View v, int scrolled, int distance, boolean whole) {
        float f = distance <= 0 ? 1f : Math.max(0f, Math.min(1f, scrolled / (float) distance));
        if (v instanceof lib.ys.ex.TitleBarEx && !whole) {
            ((lib.ys.ex.TitleBarEx) v).setBackgroundAlpha((int) (f * 255));
        } else {
            v.setAlpha(f);
        }
    }

    protected View createFooterView() {
        return null;
    }

    /**
     * The view that createHeaderView gave.
     */
    public View getHeaderView() {
        return headerView;
    }

    /**
     * Adds the row at the end of the form and draws it; a row without a layout is not added.
     */
    @SuppressWarnings("unchecked")
    public T addItem(T item) {
        if (item == null || item.getLayoutId() <= 0) {
            return item;
        }
        item.setField(FormItemEx.FormField.host, this);
        items.add(item);
        final int position = items.size() - 1;
        Object related = item.getFieldValue(FormItemEx.FormField.related);
        if (related != null) {
            itemsByRelated.put(related, item);
        }
        View v = getLayoutInflater().inflate(item.getLayoutId(), itemsLayout, false);
        itemsLayout.addView(v);
        VH holder = (VH) HolderUtil.createHolder(holderClass, v);
        if (holder != null) {
            item.bindHolder(holder, position, this);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!getItem(position).handleClick(FormActivityEx.this, view)) {
                        onItemClick(view, position);
                    }
                }
            });
        }
        return item;
    }

    /**
     * Replaces every row.
     */
    public void setItems(T... newItems) {
        clearItems();
        for (T item : newItems) {
            addItem(item);
        }
    }

    public void clearItems() {
        items.clear();
        itemsByRelated.clear();
        itemsLayout.removeAllViews();
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * The row at position; null outside the form.
     */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public T getItemByRelated(Object related) {
        return itemsByRelated.get(related);
    }

    public T getRelatedItem(Object related) {
        return getItemByRelated(related);
    }

    /**
     * The row whose related key is this id.
     */
    protected T findItem(int related) {
        return getItemByRelated(related);
    }

    /**
     * Adds the row built by the page (as addItem) and gives it back.
     */
    protected T findItem(T item) {
        return addItem(item);
    }

    protected T findItemView(int related) {
        return getItemByRelated(related);
    }

    /**
     * The row that started the activity with this request code (its position).
     */
    public T findItemByRequestCode(int requestCode) {
        return getItem(requestCode);
    }

    public void refreshItem(int position) {
        T item = getItem(position);
        if (item != null) {
            item.refresh();
        }
    }

    public void refreshItem(T item) {
        item.refresh();
    }

    public void refreshItems(T... toRefresh) {
        for (T item : toRefresh) {
            item.refresh();
        }
    }

    /**
     * Whether every row's value may be sent (each row's check, in order; the first failing row
     * stops the check).
     */
    public boolean checkItems() {
        for (T item : items) {
            if (!item.check()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Redraws every row.
     */
    public void notifyItems() {
        for (T item : items) {
            item.refresh();
        }
    }

    /**
     * Sets the page's ViewState.
     */
    protected void setPage(int viewState) {
        setViewState(viewState);
    }

    /**
     * A click on the row at position that the row did not handle itself.
     */
    public void onItemClick(View v, int position) {
    }

    @Override
    public void onItemEvent(View host, int field, Object value) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        T item = getItem(requestCode);
        if (resultCode == RESULT_OK && item != null) {
            item.onActivityResult(requestCode, resultCode, data);
            item.refresh();
        }
    }
}
