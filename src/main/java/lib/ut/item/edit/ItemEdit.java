/*
 * A text-input form row whose value stays in step with the box. initHolder seeds the value and
 * hooks the box, refreshHolder redraws the row on each rebind, and check decides whether the form
 * may go on. Both val and text are kept in step with each keystroke, and refreshHolder relies on
 * that.
 */
package lib.ut.item.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import lib.ut.R;
import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.item.base.FormItem;
import lib.ys.AppEx;

/**
 * 输入Item: the row's name and a box the user types its value in. The box starts with the row's
 * text; what is typed is the value the form sends. A required row must have one.
 */
public class ItemEdit extends FormItem {

    private static final long serialVersionUID = 1L;

    private final int type;

    public ItemEdit(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getContentViewId() {
        return R.layout.form_item_edit;
    }

    @Override
    protected void initHolder(FormItemHolder2 holder) {
        super.initHolder(holder);
        // Seeded before any typing, so a box the user never touches still sends the initial text.
        put(FormField.val, getString(FormField.text));
        EditText et = holder.getEditText();
        // The watcher is added after this line, so this first fill does not run it.
        et.setText(getString(FormField.text));
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                put(FormField.val, s.toString());
                // text follows the typing too, so the comparison in refreshHolder matches the box
                // and does not write it back.
                put(FormField.text, s.toString());
            }
        });
    }

    @Override
    protected void refreshHolder(FormItemHolder2 holder) {
        setText(holder.getName(), getString(FormField.name));
        EditText et = holder.getEditText();
        et.setHint(getString(FormField.hint));
        et.setEnabled(isEnabled());
        String text = getString(FormField.text);
        // Only text changed from outside the box is written into it. The user's own edits already
        // equal text, so the box is not rewritten while they type.
        if (!text.equals(et.getText().toString())) {
            et.setText(text);
        }
    }

    @Override
    public boolean check() {
        // An optional row always passes; a required one passes only when checkVal does.
        return !isRequired() || checkVal();
    }

    @Override
    protected void onCheckFailed() {
        // The toast names the failing row, e.g. "Name: " followed by the empty-content message.
        showToast(getString(FormField.name) + ": " + AppEx.getContext().getString(R.string.enter_content_null));
    }
}
