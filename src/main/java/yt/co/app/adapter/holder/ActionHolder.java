/*
 * Holds a list row's views, exposing the action text view found by id and cast to TextView.
 */
package yt.co.app.adapter.holder;

import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;

import yt.co.app.R;

public class ActionHolder extends BaseViewHolder {
    public ActionHolder(View itemView) {
        super(itemView);
    }

    public TextView getActionText() {
        return (TextView) getView(R.id.item_action_tv);
    }
}
