package lib.ut.item.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.ut.R;
import lib.ut.adapter.holder.FormItemHolder2;
import lib.ys.AppEx;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.form.FormItemEx;
import lib.ys.form.FormListener;
import lib.ys.form.SelectObserver;

/**
 * A row of the app's forms, drawn in a FormItemHolder2. Its type (getType) names its kind
 * (FormItemFactory gives each type its layout). The page builds a row with the chained setters
 * (name, text, intent, enable, related...). By default the row shows its name and text, shows its
 * arrow when a click opens something (an intent), and a click starts that intent.
 */
public abstract class FormItem extends FormItemEx<FormItemHolder2> {

    private static final long serialVersionUID = 1L;

    private boolean required;

    /**
     * The kind of row (see FormItemFactory).
     */
    public abstract int getType();

    @Override
    public int getContentViewId() {
        return FormItemFactory.layoutOf(getType());
    }

    // **************************
    // * building
    // **************************

    public FormItem name(String name) {
        put(FormField.name, name);
        return this;
    }

    public FormItem nameRes(int nameId) {
        return name(AppEx.getContext().getString(nameId));
    }

    public FormItem label(String name) {
        return name(name);
    }

    public FormItem setLabel(int nameId) {
        return nameRes(nameId);
    }

    public FormItem setName(int nameId) {
        return nameRes(nameId);
    }

    public FormItem setTitle(String name) {
        return name(name);
    }

    public FormItem setTitle(int nameId) {
        return nameRes(nameId);
    }

    public FormItem setTitleRes(int nameId) {
        return nameRes(nameId);
    }

    public FormItem text(CharSequence text) {
        put(FormField.text, text);
        return this;
    }

    public FormItem setText(CharSequence text) {
        return text(text);
    }

    public FormItem text(int textId) {
        return textRes(textId);
    }

    public FormItem textRes(int textId) {
        return text(AppEx.getContext().getString(textId));
    }

    public FormItem setTextRes(int textId) {
        return textRes(textId);
    }

    /**
     * A short text beside the row's name (a title row's note).
     */
    public FormItem tip(int textId) {
        return textRes(textId);
    }

    public FormItem setSummary(CharSequence text) {
        return text(text);
    }

    public FormItem setHint(String hint) {
        return hint(hint);
    }

    public FormItem setData(Object data) {
        return data(data);
    }

    public FormItem setIntent(Intent intent) {
        return intent(intent);
    }

    public FormItem setRelated(Object related) {
        return related(related);
    }

    /**
     * The key the page finds the row by (as related).
     */
    public FormItem setId(Object id) {
        return related(id);
    }

    /**
     * The key the page finds the row by (as related).
     */
    public FormItem extra(Object extra) {
        return related(extra);
    }

    public FormItem setClickable(boolean clickable) {
        return clickable(clickable);
    }

    public FormItem setEditable(boolean editable) {
        return enable(editable);
    }

    /**
     * How the row lets the user choose (e.g. 1: several entries).
     */
    public FormItem setEditable(int mode) {
        return mode(mode);
    }

    public FormItem setLimit(int limit) {
        return limit(limit);
    }

    /**
     * The most pictures (or entries) the row takes.
     */
    public FormItem setMaxCount(int limit) {
        return limit(limit);
    }

    public FormItem setIcon(int drawableId) {
        return drawable(drawableId);
    }

    public FormItem setSelectedData(Object selected) {
        return selectedData(selected);
    }

    /**
     * The entries chosen at first (kept as data2, like selectedData).
     */
    public FormItem setDefaultValue(Object selected) {
        return selectedData(selected);
    }

    /**
     * Whether the row must have a value before the form is sent (check).
     */
    public FormItem required(boolean required) {
        this.required = required;
        return this;
    }

    public FormItem setRequired(boolean required) {
        return required(required);
    }

    public boolean isRequired() {
        return required;
    }

    public String getFieldString(FormField f) {
        return getString(f);
    }

    /**
     * The page (or context) the row opens its editors from.
     */
    public FormItem setContext(Object context) {
        return host(context);
    }

    public FormItem setSubtitle(CharSequence text) {
        return text(text);
    }

    /**
     * A text on the row's right (as its text).
     */
    public FormItem rightText(int textId) {
        return textRes(textId);
    }

    /**
     * What the row shows while it has no value (as its hint).
     */
    public FormItem defaultText(String text) {
        return hint(text);
    }

    public FormItem hint(String hint) {
        put(FormField.hint, hint);
        return this;
    }

    public FormItem hintRes(int hintId) {
        return hint(AppEx.getContext().getString(hintId));
    }

    /**
     * The value the form sends.
     */
    public FormItem val(Object val) {
        put(FormField.val, val);
        return this;
    }

    public FormItem value(Object val) {
        return val(val);
    }

    public FormItem setValue(Object val) {
        return val(val);
    }

    /**
     * The row's state, kept as its value (e.g. 1 nothing filled in yet, 2 filled in).
     */
    public FormItem state(int state) {
        return val(state);
    }

    public FormItem data(Object data) {
        put(FormField.data, data);
        return this;
    }

    public FormItem setDetail(Object data) {
        return data(data);
    }

    public FormItem intent(Intent intent) {
        put(FormField.intent, intent);
        return this;
    }

    /**
     * The key the page finds the row by.
     */
    public FormItem related(Object related) {
        put(FormField.related, related);
        return this;
    }

    public FormItem enable(boolean enable) {
        put(FormField.enable, enable);
        return this;
    }

    public FormItem enabled(boolean enable) {
        return enable(enable);
    }

    /**
     * Whether a click on the row does something (the row is enabled).
     */
    public FormItem clickable(boolean clickable) {
        return enable(clickable);
    }

    /**
     * The key the page finds the row by (as related).
     */
    public FormItem tag(Object tag) {
        return related(tag);
    }

    public FormItem mode(int mode) {
        put(FormField.mode, mode);
        return this;
    }

    public FormItem limit(int limit) {
        put(FormField.limit, limit);
        return this;
    }

    public FormItem height(int height) {
        put(FormField.height, height);
        return this;
    }

    public FormItem setHeight(int height) {
        return height(height);
    }

    public FormItem backgroundColor(int color) {
        put(FormField.background, color);
        return this;
    }

    public FormItem bgColor(int color) {
        return backgroundColor(color);
    }

    public FormItem drawable(int drawableId) {
        put(FormField.drawable, drawableId);
        return this;
    }

    /**
     * The number of columns of a grid row.
     */
    public FormItem column(int column) {
        put(FormField.column, column);
        return this;
    }

    /**
     * The entries already chosen (kept as data2, beside the offered entries in data).
     */
    public FormItem selectedData(Object selected) {
        put(FormField.data2, selected);
        return this;
    }

    /**
     * Told when the row's selection changes.
     */
    public FormItem observer(SelectObserver observer) {
        put(FormField.observer, observer);
        return this;
    }

    public FormItem setObserver(SelectObserver observer) {
        return observer(observer);
    }

    public FormItem host(Object host) {
        put(FormField.host, host);
        return this;
    }

    // **************************
    // * values
    // **************************

    /**
     * Keeps a chosen value: what the form sends, its data and the text shown; redraws the row.
     */
    public void save(String val, String data, String text) {
        // the chosen entry's key (e.g. a picked country's id, which its city picker is scoped to)
        put(FormField.key, val);
        put(FormField.val, val);
        put(FormField.data, data);
        put(FormField.text, text);
        refresh();
    }

    /**
     * Forgets the chosen value (what the form sends, its data and the text shown); redraws the row.
     */
    public void reset() {
        put(FormField.val, null);
        put(FormField.data, null);
        put(FormField.text, null);
        refresh();
    }

    public void setValues(String val, String data, String text) {
        save(val, data, text);
    }

    /**
     * Keeps one value of the row and redraws it.
     */
    public void save(FormField key, Object value) {
        put(key, value);
        refresh();
    }

    /**
     * True when the row has a value; else tells the user to fill it in (onCheckFailed).
     */
    protected boolean checkVal() {
        if (TextUtils.isEmpty(getString(FormField.val))) {
            onCheckFailed();
            return false;
        }
        return true;
    }

    /**
     * A required row needs a value: what it sends, or its data (the pictures of a picture row);
     * else the user is told to fill it in. Any other row passes.
     */
    @Override
    public boolean check() {
        if (!isRequired()) {
            return true;
        }
        Object data = get(FormField.data);
        boolean hasData = data instanceof java.util.List ? !((java.util.List<?>) data).isEmpty()
                : data != null && data.toString().length() > 0;
        if (TextUtils.isEmpty(getString(FormField.val)) && !hasData) {
            onCheckFailed();
            return false;
        }
        return true;
    }

    public boolean checkValue() {
        return check();
    }

    /**
     * The row has no valid value: a toast asks for it, by the row's name.
     */
    protected void onCheckFailed() {
        showToast(AppEx.getContext().getString(R.string.toast_please_select) + getString(FormField.name));
    }

    // **************************
    // * drawing
    // **************************

    /**
     * The row's view exists: it is set up once (initView), then drawn.
     */
    @Override
    public void bindHolder(FormItemHolder2 holder, int position, FormListener listener) {
        initView(holder);
        super.bindHolder(holder, position, listener);
    }

    /**
     * Sets the row's views up once, before its first drawing (adapters, listeners, fixed images).
     */
    protected void initView(BaseViewHolder holder) {
        initHolder((FormItemHolder2) holder);
    }

    /**
     * What all rows set up once: the name they show.
     */
    protected void initHolder(FormItemHolder2 holder) {
        setText(holder.getName(), getString(FormField.name));
    }

    @Override
    protected void refreshView(BaseViewHolder holder) {
        refreshHolder((FormItemHolder2) holder);
    }

    /**
     * Draws what all rows share: the name, the text (or the hint while it is empty), and the arrow
     * of a row whose click opens something.
     */
    protected void refreshHolder(FormItemHolder2 holder) {
        TextView name = holder.getName();
        setText(name, getString(FormField.name));
        if (name != null) {
            // a row without a name starts with its text
            name.setVisibility(TextUtils.isEmpty(name.getText()) ? View.GONE : View.VISIBLE);
        }
        TextView text = holder.getText();
        if (text != null) {
            text.setHint(getString(FormField.hint));
            text.setText(getString(FormField.text));
        }
        showIcon(holder.getArrow(), get(FormField.intent) != null && isEnabled());
    }

    protected void setText(TextView tv, CharSequence text) {
        if (tv != null) {
            tv.setText(text);
        }
    }

    /**
     * Shows a text of the row as one that can be used (dark) or as one that cannot (grey).
     */
    protected void enableText(TextView tv) {
        if (tv != null) {
            tv.setTextColor(AppEx.getContext().getResources().getColor(R.color.text_333));
        }
    }

    protected void disableText(TextView tv) {
        if (tv != null) {
            tv.setTextColor(AppEx.getContext().getResources().getColor(R.color.text_999));
        }
    }

    protected void showIcon(ImageView icon, boolean show) {
        if (icon != null) {
            icon.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A click starts the row's intent, if it has one and is enabled.
     */
    @Override
    protected boolean onItemClick(Object host, View v) {
        Intent intent = (Intent) get(FormField.intent);
        if (intent == null || !isEnabled()) {
            return false;
        }
        startActivityForResult(intent, getRequestCode());
        return true;
    }
}
