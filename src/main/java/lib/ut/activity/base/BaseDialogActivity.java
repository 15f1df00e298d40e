package lib.ut.activity.base;

import lib.ys.activity.DialogActivityEx;

/**
 * Base of the screens shown as dialogs (pickers, small forms). Views registered with
 * addClickListener or bindClick send their clicks to onClick.
 */
public abstract class BaseDialogActivity extends DialogActivityEx {

    protected void addClickListener(int viewId) {
        setOnClickListener(viewId);
    }

    protected void bindClick(int viewId) {
        setOnClickListener(viewId);
    }
}
