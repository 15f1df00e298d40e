package lib.ut.frag.base;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.ut.R;
import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.api.result.ApiResult;
import lib.ut.item.base.FormItem;
import lib.ut.item.base.FormItemFactory;
import lib.ut.item.base.SimpleFormItem;
import lib.ut.stats.EventBus;
import lib.ys.decor.DecorViewEx.ViewState;
import lib.ys.form.FormItemEx;
import lib.ys.form.FormListener;

/**
 * A fragment of form rows (FormItem) under an optional header (createHeaderView): a page like
 * "me" whose rows open other pages. The rows go into the view R.id.content_base_layout_items of
 * the content layout (getContentViewId), or below the content when it has none; with
 * isScrollable the header and rows scroll. A click on a row that does not handle it itself goes
 * to onItemClick.
 */
public abstract class ContentBaseFragment extends BaseFrag implements FormListener {

    private final List<FormItem> items = new ArrayList<>();
    private final Map<Object, FormItem> itemsByRelated = new HashMap<>();
    private LinearLayout itemsLayout;
    private View headerView;
    private ScrollView scrollView;
    private View progressView;

    // ---- what subclasses give ----

    public View createHeaderView() {
        return null;
    }

    protected boolean isScrollable() {
        return false;
    }

    protected void onItemClick(View view, int position) {
    }

    /**
     * The answer to checkPermission: PackageManager.PERMISSION_GRANTED (0) when all that were
     * asked are granted.
     */
    public void onPermissionResult(int requestCode, int result) {
    }

    // ---- the content ----

    @Override
    public View createContentView() {
        itemsLayout = new LinearLayout(getContext());
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        headerView = createHeaderView();
        if (headerView != null) {
            itemsLayout.addView(headerView);
        }
        View form = itemsLayout;
        if (isScrollable()) {
            scrollView = new ScrollView(getContext());
            scrollView.addView(itemsLayout);
            form = scrollView;
        }

        if (getContentViewId() == 0) {
            return form;
        }
        View content = inflate(getContentViewId());
        View holder = content.findViewById(R.id.content_base_layout_items);
        if (holder instanceof ViewGroup) {
            ((ViewGroup) holder).addView(form, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return content;
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(form, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    public View getHeaderView() {
        return headerView;
    }

    // ---- rows ----

    protected FormItem createItem(int type) {
        return FormItemFactory.create(type);
    }

    /**
     * Adds a row at the end and returns it.
     */
    protected FormItem addItem(final FormItem item) {
        final int position = items.size();
        items.add(item);
        Object related = item.getFieldValue(FormItemEx.FormField.related);
        if (related != null) {
            itemsByRelated.put(related, item);
        }
        View view = inflate(item.getLayoutId());
        itemsLayout.addView(view);
        item.setField(FormItemEx.FormField.host, getActivity());
        item.bindHolder(new FormItemHolder2(view), position, this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.handleClick(ContentBaseFragment.this, v)) {
                    onItemClick(v, position);
                }
            }
        });
        return item;
    }

    /**
     * Removes every row (the header stays), so that the page can add its rows again.
     */
    protected void clearItems() {
        for (FormItem item : items) {
            itemsLayout.removeView(item.getHolder().getConvertView());
        }
        items.clear();
        itemsByRelated.clear();
    }

    protected FormItem getItem(int position) {
        return items.get(position);
    }

    protected FormItem getItemByRelated(Object related) {
        return itemsByRelated.get(related);
    }

    /**
     * The view of the page's row of this type (a section, such as 23, the tail of a group); the
     * row is added at the end when the page has none yet.
     */
    protected View getSection(int type) {
        for (FormItem item : items) {
            if (item.getType() == type) {
                return item.getHolder().getConvertView();
            }
        }
        return addItem(createItem(type)).getHolder().getConvertView();
    }

    /**
     * Shows v under the rows as the page's progress (one at a time: a new one replaces the
     * last); null shows none.
     */
    protected void setProgressView(View v) {
        if (progressView != null) {
            itemsLayout.removeView(progressView);
        }
        progressView = v;
        if (v != null && v.getParent() == null) {
            itemsLayout.addView(v);
        }
    }

    protected void refreshItem(Object related) {
        FormItem item = getItemByRelated(related);
        if (item != null) {
            item.refresh();
        }
    }

    @Override
    public void onItemEvent(View host, int field, Object value) {
    }

    // ---- title bar, events, sizes ----

    protected void setTitleText(int titleId) {
        getTitleBar().setTitleText(titleId);
    }

    protected void notifyEvent(int event) {
        EventBus.getInstance().post(event);
    }

    protected int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Fades the view in as the rows scroll up, fully shown after distance pixels: type 0 fades
     * only its background, any other type the whole view.
     */
    protected void bindTitleBarAlpha(final int distance, final View view, final int type) {
        if (scrollView == null) {
            return;
        }
        applyAlpha(view, type, 0f);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new android.view.ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                float fraction = distance <= 0 ? 1f : Math.min(1f, scrollView.getScrollY() / (float) distance);
                applyAlpha(view, type, fraction);
            }
        });
    }

    private static void applyAlpha(View view, int type, float fraction) {
        if (type == 0) {
            if (view.getBackground() != null) {
                view.getBackground().mutate().setAlpha((int) (255 * fraction));
            }
        } else {
            view.setAlpha(fraction);
        }
    }

    // ---- waiting ----

    /**
     * An answer that is not a failed ApiResult brings the page back from the error or loading
     * view, before the page handles it.
     */
    @Override
    public void onRequestSuccess(int id, Object result) {
        boolean failed = result instanceof ApiResult && !((ApiResult) result).isSuccess();
        if (!failed && (getViewState() == ViewState.failed || getViewState() == ViewState.loading)) {
            setViewState(ViewState.normal);
        }
        super.onRequestSuccess(id, result);
    }

    public void startRefresh() {
        setViewState(ViewState.loading);
    }

    public void stopRefresh() {
        if (getViewState() == ViewState.loading) {
            setViewState(ViewState.normal);
        }
    }

    // ---- permissions ----

    /**
     * True when every permission is granted; otherwise asks for the missing ones, and the answer
     * comes to onPermissionResult with this request code.
     */
    public boolean checkPermission(int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        requestPermissions(missing.toArray(new String[missing.size()]), requestCode);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int result = grantResults.length == 0 ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                result = PackageManager.PERMISSION_DENIED;
            }
        }
        onPermissionResult(requestCode, result);
    }
}
