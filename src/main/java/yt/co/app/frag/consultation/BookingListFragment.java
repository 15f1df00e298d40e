package yt.co.app.frag.consultation;

import android.content.Intent;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import lib.network.response.ApiResponse;
import lib.ut.activity.dialog.RefuseVideoExtraDialog;
import lib.ut.activity.dialog.RefuseVideoExtraViewDialog;
import lib.ut.activity.dialog.SetDateTimeDialog;
import lib.ut.adapter.VideoBookingAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.frag.base.BaseListFragment;
import lib.ut.model.Profile;
import lib.ut.model.VideoConsultation.VideoBooking;
import lib.ut.model.VideoConsultation.VideoBooking.VideoBookingField;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.config.SplashConfig;
import lib.ys.network.resp.ListResponse;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import yt.co.app.R;

/**
 * The video consultation bookings of the current user (/api/meeting/getMeetingList), drawn by
 * VideoBookingAdapter for the role of the subclass, with the actions of the rows: the expert sets
 * the time of a new booking (updateMeetingTime) or refuses it with a remark (refuseMeeting), the
 * user cancels it (cancelMeeting), either enters the room of a meeting in progress, and a booking
 * held outside the app (status 8) shows its link. Each done action reloads the list; a failed one
 * toasts the server's message.
 */
public abstract class BookingListFragment extends BaseListFragment<VideoBooking>
        implements VideoBookingAdapter.VideoBookingListener {

    /** The role numbers of VideoBookingAdapter. */
    protected static final int ROLE_EXPERT = 1;
    protected static final int ROLE_USER = 2;

    private static final int REQUEST_LIST = 0;
    private static final int REQUEST_SET_TIME = 1;
    private static final int REQUEST_CANCEL = 2;
    private static final int REQUEST_REFUSE = 3;
    private static final int REQUEST_ENTER_ROOM = 4;

    /**
     * The signal that tells the other side that the expert entered the room.
     */
    private static final int SIGNAL_ENTER_ROOM = 101;

    /**
     * ROLE_EXPERT or ROLE_USER.
     */
    protected abstract int getRole();

    @Override
    public AbstractAdapter<VideoBooking, ?> createAdapter() {
        VideoBookingAdapter adapter = new VideoBookingAdapter(getRole());
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public void loadData() {
        Long uid = Profile.getInstance().getLong(Profile.ProfileField.uid);
        // The expert's bookings are those made to them (toId), the user's those they made (fromId);
        // no status filter.
        if (getRole() == ROLE_EXPERT) {
            sendRequest(REQUEST_LIST, ApiRequests.meetingList(getPageNo(), getPageSize(), null, uid, 0));
        } else {
            sendRequest(REQUEST_LIST, ApiRequests.meetingList(getPageNo(), getPageSize(), uid, null, 0));
        }
    }

    @Override
    public ListResponse<VideoBooking> parseResponse(int id, String text) throws Exception {
        return ApiParser.parseListWithin(text, VideoBooking.class, "data");
    }

    @Override
    protected int getEmptyImageId() {
        return R.mipmap.ic_empty_no_information;
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.empty_tip_no_content;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A booking may have changed in the room or on the expert's page: shown again, the list
        // is reloaded (the first time it loads from setViews).
        if (getListView() != null && !isLoading()) {
            refresh();
        }
    }

    // ---- the actions of the rows ----

    @Override
    public void onAccept(final VideoBooking item) {
        SetDateTimeDialog dialog = new SetDateTimeDialog(getContext());
        dialog.setConfirmListener(new SplashConfig.ConfirmCallback() {
            @Override
            public void onConfirm(Object... rest) {
                Long timeMillis = (Long) rest[0];
                if (timeMillis == null) {
                    return;
                }
                VideoBooking booking = new VideoBooking();
                booking.put(VideoBookingField.id, item.getLong(VideoBookingField.id));
                booking.put(VideoBookingField.startTime, timeMillis);
                sendRequest(REQUEST_SET_TIME, ApiRequests.updateMeetingTime(booking));
            }
        });
        dialog.show();
    }

    @Override
    public void onRefuse(final VideoBooking item) {
        RefuseVideoExtraDialog dialog = new RefuseVideoExtraDialog(getContext());
        dialog.setConfirmListener(new SplashConfig.ConfirmCallback() {
            @Override
            public void onConfirm(Object... rest) {
                String remark = (String) rest[0];
                // The remark is required: without one nothing is sent.
                if (StringUtils.isNotEmpty(remark)) {
                    sendRequest(REQUEST_REFUSE, ApiRequests.refuseMeeting(item.getLong(VideoBookingField.id), remark));
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onCancel(VideoBooking item) {
        sendRequest(REQUEST_CANCEL, ApiRequests.cancelMeeting(item.getLong(VideoBookingField.id)));
    }

    @Override
    public void onEnterWhileWaiting(VideoBooking item) {
        // The row has told the user (expert_not_enter_video) that only the expert enters first.
    }

    @Override
    public void onEnterMeeting(VideoBooking item) {
        Profile profile = Profile.getInstance();
        if (!profile.isLogin()) {
            return;
        }
        Long uid = profile.getLong(Profile.ProfileField.uid);
        Long bookingId = item.getLong(VideoBookingField.id);
        if (uid == null || bookingId == null) {
            return;
        }
        // The room number is the booking id.
        int roomId = bookingId.intValue();
        String fromId = item.getString(VideoBookingField.fromId);
        String toId = item.getString(VideoBookingField.toId);
        // The expert (toId) tells the customer, through the signal, that the room is open.
        if (String.valueOf(uid).equals(toId)) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("roomId", roomId);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            sendRequest(REQUEST_ENTER_ROOM, ApiRequests.sendIm(SIGNAL_ENTER_ROOM, jo.toString()));
        }
        Intent intent = new Intent("lib.ut.im.video_room");
        intent.putExtra("uid", uid.toString());
        intent.putExtra("room_id", roomId);
        intent.putExtra("from_id", fromId);
        intent.putExtra("to_id", toId);
        startActivity(intent);
    }

    @Override
    public void onDetail(VideoBooking item) {
        // The rows have no detail view of their own (the adapter never calls this).
    }

    @Override
    public void onRebook(VideoBooking item) {
        // Status 8: the consultation is held outside the app, through the booking's link.
        String link = item.getString(VideoBookingField.videoUrl);
        if (StringUtils.isBlank(link)) {
            return;
        }
        try {
            link = URLDecoder.decode(link, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        new RefuseVideoExtraViewDialog(getContext(), link).show();
    }

    // ---- the answers ----

    @Override
    public Object onNetworkResponse(int id, ApiResponse response) throws Exception {
        if (id == REQUEST_LIST) {
            return super.onNetworkResponse(id, response);
        }
        return ApiParser.parseItem(response.getText(), VideoBooking.class);
    }

    @Override
    public void onNetworkSuccess(int id, Object result) {
        if (id == REQUEST_LIST) {
            super.onNetworkSuccess(id, result);
            return;
        }
        if (id == REQUEST_ENTER_ROOM) {
            return;
        }
        ApiResult r = (ApiResult) result;
        if (!r.isSuccess()) {
            ToastUtil.show(r.getMessage());
            return;
        }
        if (id == REQUEST_SET_TIME) {
            ToastUtil.show(getString(R.string.set_service_time_ok));
        } else if (id == REQUEST_CANCEL) {
            ToastUtil.show(getString(R.string.cancel_video_ok));
        } else if (id == REQUEST_REFUSE) {
            ToastUtil.show(getString(R.string.refuse_video_ok));
        }
        refresh();
    }
}
