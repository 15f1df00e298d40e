package yt.co.app.frag.consultation;

/**
 * The bookings made with the current user as the expert (their toId): the expert accepts (sets
 * the time), refuses or enters the room.
 */
public class ExpertBookingFragment extends BookingListFragment {

    @Override
    protected int getRole() {
        return ROLE_EXPERT;
    }
}
