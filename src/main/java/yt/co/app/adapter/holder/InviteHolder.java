/*
 * Gives an adapter the name and phone texts of one invite row, both looked up by id in the row
 * view passed in.
 */
package yt.co.app.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;

import yt.co.app.R;

public class InviteHolder extends BaseViewHolder {

    public InviteHolder(@NonNull View itemView) {
        super(itemView);
    }

    public TextView getNameText() {
        return (TextView) findView(R.id.item_invite_name);
    }

    /**
     * Cast to TextView like the name, so both ids must hold TextView instances.
     */
    public TextView getTelText() {
        return (TextView) findView(R.id.item_invite_tel);
    }
}
