/*
 * Builds the custom extension payloads attached to outgoing IM messages and the call info handed
 * to the audio/video layer. The profile builders pair the current user's Profile, as sender, with
 * the receiver values the caller passes in, and serialize the pair to bytes. Those bytes are then
 * attached to a message through attachExt or attachSystemExt.
 */
package lib.ut.im.util;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import lib.av.model.AVInfo;
import lib.ut.im.model.ProfileElem;
import lib.ut.im.model.ProfileUnit;
import lib.ut.im.model.Signal;
import lib.ut.model.Profile;
import lib.ut.ui.UiUtil;

public class ChatMessageFactory extends UiUtil {

    /**
     * Adds a custom element that carries only the ext bytes, with no data or description set.
     */
    public static void attachExt(TIMMessage message, byte[] ext) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setExt(ext);
        message.addElement(elem);
    }

    /**
     * Same as attachExt, but the description "yt_system=1" marks the element so it can be told
     * apart from a plain extension.
     */
    public static void attachSystemExt(TIMMessage message, byte[] ext) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setExt(ext);
        elem.setDesc("yt_system=1");
        message.addElement(elem);
    }
    /**
     * The receiver unit holds only name and header url. Only the sender gets id and type, which
     * come from the logged-in Profile.
     */
    public static byte[] buildProfileExt(String name,String headerUrl){
        ProfileElem we = new ProfileElem();
        ProfileUnit sender = new ProfileUnit();
        sender.put(ProfileUnit.ProfileUnitField.user_name, (Object) Profile.getInstance().getRealName());
        sender.put(ProfileUnit.ProfileUnitField.header_url, (Object) Profile.getInstance().getHeaderUrl());
        sender.put(ProfileUnit.ProfileUnitField.user_id, (Object) Profile.getInstance().getUid());
        sender.put(ProfileUnit.ProfileUnitField.user_type, Integer.valueOf(Profile.getInstance().getUserType()));

        we.put(ProfileElem.ProfileElemField.sender_profile, sender);

        ProfileUnit receiver = new ProfileUnit();
        receiver.put(ProfileUnit.ProfileUnitField.user_name, (Object) name);
        receiver.put(ProfileUnit.ProfileUnitField.header_url, (Object) headerUrl);
        we.put(ProfileElem.ProfileElemField.receiver_profile, receiver);
        // Encoded with the platform default charset.
        return we.toString().getBytes();
    }

    /**
     * Same as buildProfileExt, but the receiver also gets user_id and user_type. The receiver's
     * type is stored as the passed String, while the sender's is stored as an Integer.
     */
    public static byte[] buildProfileExtWithIds(String name,String headerUrl,String userId,String userType){
        ProfileElem we = new ProfileElem();
        ProfileUnit sender = new ProfileUnit();
        sender.put(ProfileUnit.ProfileUnitField.user_name, (Object) Profile.getInstance().getRealName());
        sender.put(ProfileUnit.ProfileUnitField.header_url, (Object) Profile.getInstance().getHeaderUrl());
        sender.put(ProfileUnit.ProfileUnitField.user_id, (Object) Profile.getInstance().getUid());
        sender.put(ProfileUnit.ProfileUnitField.user_type, Integer.valueOf(Profile.getInstance().getUserType()));

        we.put(ProfileElem.ProfileElemField.sender_profile, sender);

        ProfileUnit receiver = new ProfileUnit();
        receiver.put(ProfileUnit.ProfileUnitField.user_name, (Object) name);
        receiver.put(ProfileUnit.ProfileUnitField.header_url, (Object) headerUrl);
        receiver.put(ProfileUnit.ProfileUnitField.user_id, (Object) userId);
        receiver.put(ProfileUnit.ProfileUnitField.user_type, (Object) userType);
        we.put(ProfileElem.ProfileElemField.receiver_profile, receiver);
        return we.toString().getBytes();
    }


    /**
     * Own id and name come from Profile. The peer's id, name and avatar and the room id are copied
     * from the incoming signal, so all four come from its payload.
     */
    public static AVInfo buildAVInfo(Signal signal){
        AVInfo info = new AVInfo();
        info.put(AVInfo.InfoKey.user_id,(Object) Profile.getInstance().getUid());
        info.put(AVInfo.InfoKey.user_name,(Object) Profile.getInstance().getRealName());
        info.put(AVInfo.InfoKey.other_id,(Object) signal.getString(Signal.SignalField.user_id));
        info.put(AVInfo.InfoKey.other_name,(Object) signal.getString(Signal.SignalField.user_name));
        info.put(AVInfo.InfoKey.other_avatar,(Object) signal.getString(Signal.SignalField.header_url));
        info.put(AVInfo.InfoKey.room_id,(Object) signal.getString(Signal.SignalField.room_id));
        return  info;
    }
}
