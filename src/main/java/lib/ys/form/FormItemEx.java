package lib.ys.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import lib.ys.AppEx;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.model.Entity;

/**
 * One row of a form: its values are kept under FormField, its view is held by VH once the page binds
 * it. refresh redraws the row from its values; the page hands clicks and activity results to it.
 */
public abstract class FormItemEx<VH extends BaseViewHolder> extends Entity<FormItemEx.FormField> {

    private static final long serialVersionUID = 1L;

    public enum FormField {
        /** the text shown */
        text,
        /** the text of several lines */
        text_multi,
        /** the value the form sends */
        val,
        /** any data of the row */
        data,
        data2,
        name,
        hint,
        /** the Intent a click starts */
        intent,
        /** the key the page finds the row by */
        related,
        key,
        /** false disables the row */
        enable,
        /** false hides the row */
        visible,
        limit,
        mode,
        drawable,
        column,
        background,
        height,
        /** the SelectObserver told of selection changes */
        observer,
        /** the page that holds the row */
        host,
    }

    private transient VH holder;
    private transient FormListener listener;
    private int position;

    /**
     * The row's layout.
     */
    public int getLayoutId() {
        return getContentViewId();
    }

    public abstract int getContentViewId();

    /**
     * Called by the page once the row's view exists; the row is drawn at once.
     */
    public void bindHolder(VH holder, int position, FormListener listener) {
        this.holder = holder;
        this.position = position;
        this.listener = listener;
        refresh();
    }

    public VH getHolder() {
        return holder;
    }

    /**
     * The request code of the activities the row starts: its position, so that the page hands
     * the result back to this row.
     */
    public int getRequestCode() {
        return position;
    }

    /**
     * Redraws the row from its values (nothing before it is bound).
     */
    public void refresh() {
        if (holder == null) {
            return;
        }
        View v = holder.getConvertView();
        if (isHidden()) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
            v.setEnabled(isEnabled());
            refreshView(holder);
        }
    }

    /**
     * Fills the row's views from its values.
     */
    protected void refreshView(BaseViewHolder holder) {
    }

    public boolean isEnabled() {
        Object e = get(FormField.enable);
        return e == null || Boolean.TRUE.equals(e) || "true".equals(e) || "1".equals(e.toString());
    }

    public void show() {
        put(FormField.visible, true);
        refresh();
    }

    public void hide() {
        put(FormField.visible, false);
        refresh();
    }

    public boolean isHidden() {
        return Boolean.FALSE.equals(get(FormField.visible));
    }

    public boolean hasField(FormField f) {
        return get(f) != null;
    }

    public Object getFieldValue(FormField f) {
        return get(f);
    }

    public void setField(FormField f, Object value) {
        put(f, value);
    }

    public String getProperty(FormField f) {
        return getString(f);
    }

    /**
     * A click on the row; true when the row handled it itself (the page then does not).
     */
    public boolean handleClick(Object host, View v) {
        return onItemClick(host, v);
    }

    protected boolean onItemClick(Object host, View v) {
        return false;
    }

    /**
     * The result of an activity the row started with its request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, data);
    }

    protected void onActivityResult(int requestCode, Intent data) {
    }

    /**
     * Whether the row's value may be sent.
     */
    public boolean check() {
        return true;
    }

    protected Context getContext() {
        Object host = get(FormField.host);
        if (host instanceof Context) {
            return (Context) host;
        }
        return holder != null ? holder.getConvertView().getContext() : AppEx.getContext();
    }

    protected void startActivity(Intent intent) {
        getContext().startActivity(intent);
    }

    protected void startActivityForResult(Intent intent, int requestCode) {
        ((Activity) getContext()).startActivityForResult(intent, requestCode);
    }

    protected void showToast(String msg) {
        AppEx.showToast(msg);
    }

    protected void showToast(int... ids) {
        AppEx.showResToast(ids);
    }

    /**
     * Tells the page that a value of this row changed.
     */
    protected void notifyItemEvent(View host, int field, Object value) {
        if (listener != null) {
            listener.onItemEvent(host, field, value);
        }
    }
}
