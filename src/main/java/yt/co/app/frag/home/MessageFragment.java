package yt.co.app.frag.home;

import lib.ut.im.frag.ConversationListFragment;

/**
 * The Messages tab of the main screen (tab 3 of NewMainActivity, and the page of MessageActivity):
 * the IM conversation list with its system, notice and demand entries.
 */
public class MessageFragment extends ConversationListFragment {
}
