/*
 * Holds a service type row and returns its single text view by id, cast to TextView, for binding
 * the type label.
 */
package yt.co.app.adapter.holder;

import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;

import yt.co.app.R;

public class ServiceTypeHolder extends BaseViewHolder {
    public ServiceTypeHolder(View itemView) {
        super(itemView);
    }
    public TextView getServiceTypeText(){
        return (TextView) getView(R.id.service_type_text);
    }

}
