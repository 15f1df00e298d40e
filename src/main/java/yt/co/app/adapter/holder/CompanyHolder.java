/*
 * Gives an adapter typed access to one company row's name text, logo image and check-state text,
 * each found by id in the row view passed to the constructor.
 */
package yt.co.app.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

import yt.co.app.R;

public class CompanyHolder extends BaseViewHolder {
    public CompanyHolder(@NonNull View itemView) {
        super(itemView);
    }

    public TextView getNameText() {
        return (TextView) findView(R.id.company_tv_name);
    }

    public NetworkImageView getLogo() {
        return (NetworkImageView) findView(R.id.company_logo);
    }

    /**
     * This id has a profile prefix instead of a company one, yet it is looked up in the same
     * company row view.
     */
    public TextView getCheckStateText() {
        return (TextView) findView(R.id.profile_tv_check_state);
    }
}
