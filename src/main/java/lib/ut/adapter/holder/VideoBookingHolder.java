package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;
import lib.ys.view.RoundImageView;

/**
 * Exposes a video booking row's views: round background image, avatar, name, expert type, company,
 * business and time inside its own layout, and status. It also gives the evaluate, refuse and
 * booking buttons. Each getter fetches its view by id and casts it, so the layout's view types
 * must match.
 */
public class VideoBookingHolder extends BaseViewHolder {
    public VideoBookingHolder(View itemView) {
        super(itemView);
    }

    /**
     * The background cast needs a RoundImageView under this id; a plain ImageView there would
     * throw ClassCastException.
     */
    public RoundImageView getBackground() {
        return (RoundImageView) findView(R.id.item_video_booking_iv_bg);
    }

    public NetworkImageView getAvatar() {
        return (NetworkImageView) findView(R.id.item_video_booking_iv_avatar);
    }

    public TextView getNameText() {
        return (TextView) findView(R.id.item_video_booking_tv_name);
    }

    public TextView getExpertTypeText() {
        return (TextView) findView(R.id.item_video_booking_tv_expert_type);
    }

    public TextView getCompanyText() {
        return (TextView) findView(R.id.item_video_booking_tv_company);
    }

    public TextView getBusinessText() {
        return (TextView) findView(R.id.item_video_booking_tv_good_business);
    }

    /**
     * The time row is returned as a LinearLayout, so callers can hide it along with its text.
     */
    public LinearLayout getTimeLayout() {
        return (LinearLayout) findView(R.id.ll_time);
    }

    public TextView getTimeText() {
        return (TextView) findView(R.id.item_video_booking_tv_time);
    }

    public TextView getStatusText() {
        return (TextView) findView(R.id.item_video_booking_tv_status);
    }

    /**
     * The evaluate, refuse and booking buttons are typed as TextViews, so callers can set their
     * text and click listeners directly.
     */
    public TextView getEvaluateButton() {
        return (TextView) findView(R.id.item_evaluate_btn);
    }

    public TextView getRefuseButton() {
        return (TextView) findView(R.id.item_refuse_btn);
    }

    public TextView getBookingButton() {
        return (TextView) findView(R.id.item_video_booking_btn);
    }


}
