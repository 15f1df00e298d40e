package lib.ut.im.frag.chat;

/**
 * The conversation tab of a demand's group chat (ChatActivity): the same page as a one-to-one chat.
 */
public class ChatFrag extends ChatBasicFrag {
}
