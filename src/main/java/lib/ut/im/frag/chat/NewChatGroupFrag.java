package lib.ut.im.frag.chat;

/**
 * The page of a park group chat (DemandGroupChatActivity): the same page as a one-to-one chat.
 */
public class NewChatGroupFrag extends ChatBasicFrag {
}
