package yt.co.app.frag.consultation;

/**
 * The bookings that the current user made with experts (their fromId): the user cancels a
 * waiting one, enters the room once the expert is in, and evaluates a finished one.
 */
public class UserBookingFragment extends BookingListFragment {

    @Override
    protected int getRole() {
        return ROLE_USER;
    }
}
