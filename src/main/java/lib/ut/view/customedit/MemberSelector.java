package lib.ut.view.customedit;

import lib.ut.model.Profile;

/**
 * Picking a chat member to mention (@) in a message.
 */
public class MemberSelector {

    public interface OnSelectListener {

        void onCancel();

        void onSelect(Profile profile);

        void onError(int errCode, String msg);
    }
}
