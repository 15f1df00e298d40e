/*
 * Gives typed access to a user card's views: name, logo, verify state and captioned fields such as
 * service type, service area, address and park introduction. It also covers a generic set of
 * first, second, third and bottom rows. Each getter fetches its view by id and casts it on every
 * call. Several ids also appear in NewsItemHolder, so both holders can bind the same card markup.
 */
package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

public class UserHolder extends BaseViewHolder {
    public UserHolder(View itemView) {
        super(itemView);
    }

    public TextView getNameText() {
        return (TextView) findView(R.id.utou_user_tv_name);
    }

    public NetworkImageView getLogo() {
        return (NetworkImageView) findView(R.id.utou_user_logo);
    }

    /**
     * Wrapper layouts are returned as plain Views so a binder can hide a whole captioned field in
     * one call.
     */
    public View getParkIntroLayout() {
        return findView(R.id.park_intro_layout);
    }

    public View getServiceAreaLayout() {
        return findView(R.id.service_area_layout);
    }

    public TextView getServiceTypeText() {
        return (TextView) findView(R.id.utou_user_service_type);
    }

    public TextView getServiceAreaText() {
        return (TextView) findView(R.id.utou_user_service_area);
    }

    public TextView getAddressText() {
        return (TextView) findView(R.id.utou_user_address);
    }

    public TextView getParkIntroText() {
        return (TextView) findView(R.id.utou_user_park_intro);
    }

    public TextView getParkIntroTitle() {
        return (TextView) findView(R.id.utou_user_tv_park_intro);
    }

    public TextView getCheckStateText() {
        return (TextView) findView(R.id.header_tv_check_state);
    }


    /**
     * These label getters return the caption half of a field, and the value half comes from the
     * matching Text getter.
     */
    public TextView getServiceTypeLabel() {
        return (TextView) findView(R.id.utou_user_tv_service_type);
    }

    public TextView getServiceAreaLabel() {
        return (TextView) findView(R.id.utou_user_tv_service_area);
    }

    public View getMiddleLayout() {
        return findView(R.id.middle_layout);
    }

    public View getAddressLayout() {
        return findView(R.id.address_layout);
    }

    public TextView getAddressLabel() {
        return (TextView) findView(R.id.utou_user_tv_address);
    }

    /**
     * The first, second and third layouts each wrap a title view and a text view, fetched by the
     * getters below. A binder can fill them with any field and hide unused rows.
     */
    public View getFirstLayout() {
        return findView(R.id.first_layout);
    }

    public View getSecondLayout() {
        return findView(R.id.second_layout);
    }

    public View getThirdLayout() {
        return findView(R.id.third_layout);
    }

    public TextView getFirstTitle() {
        return (TextView) findView(R.id.first_tv);
    }

    public TextView getFirstText() {
        return (TextView) findView(R.id.first_text);
    }

    public TextView getSecondTitle() {
        return (TextView) findView(R.id.second_tv);
    }

    public TextView getSecondText() {
        return (TextView) findView(R.id.second_text);
    }

    public TextView getThirdTitle() {
        return (TextView) findView(R.id.third_tv);
    }

    public TextView getThirdText() {
        return (TextView) findView(R.id.third_text);
    }

    /**
     * The bottom row is a fourth title and text pair outside the numbered three, with its own
     * wrapper layout.
     */
    public View getBottomLayout() {
        return findView(R.id.bottom_layout);
    }

    public TextView getBottomTitle() {
        return (TextView) findView(R.id.bottom_tv);
    }

    public TextView getBottomText() {
        return (TextView) findView(R.id.bottom_text);
    }
}
